package server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The replacement server's endpoints for the app's start: the install report (act=inst) and the
 * update check (the XML at R.string.serverurl and the APK it names).
 */
final class StartApi {

	private final ReplacementServer server;
	private final Map<String, Object> update;
	private final byte[] apk;

	@SuppressWarnings("unchecked")
	StartApi(ReplacementServer server) {
		this.server = server;
		update = (Map<String, Object>) server.seed.get("update");
		apk = String.valueOf(update.get("apkContent")).getBytes(StandardCharsets.UTF_8);
		server.on("/api?act=inst", this::install);
		server.on("/update.xml", this::updateXml);
		server.on("/" + update.get("apk"), request -> new ReplacementServer.Reply("application/vnd.android.package-archive", apk));
	}

	/** SplashActivity's first-run report: {channel, manchineCode, devId, deviceId}, all DES. */
	private Object install(ReplacementServer.Request request) {
		server.log("install channel=" + request.des("channel") + " manchineCode=" + request.des("manchineCode")
				+ " devId=" + request.des("devId") + " deviceId=" + request.des("deviceId"));
		return Collections.singletonMap("msg", "2");
	}

	/** What VersionParser reads: version, url (the APK on the host asked), description, size. */
	private Object updateXml(ReplacementServer.Request request) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
				+ "  <version>" + update.get("version") + "</version>\n"
				+ "  <url>http://" + request.host + "/" + update.get("apk") + "</url>\n"
				+ "  <description>" + update.get("description") + "</description>\n"
				+ "  <size>" + (apk.length + 1023) / 1024 + "K</size>\n</info>\n";
		return new ReplacementServer.Reply("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}

package server;

import com.common.util.CryptoUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The replacement server's lock-screen endpoints: the ad list (Core's adl) in the form the lock
 * screen parses, each ad's picture, the slide report (Core's actlog), which credits an ad's points
 * to the account at most "limit" times a day, and the web pages the lock screen and the in-app
 * browser open (each host's "/", the ads' pages and TransWebViewActivity's page, with their share
 * data; the share thumbnail).
 */
final class LockApi {

	private final ReplacementServer server;
	private final List<Map<String, Object>> ads;
	/** Credits given today, by "account:ad:day". */
	private final Map<String, Integer> credits = new HashMap<>();

	@SuppressWarnings("unchecked")
	LockApi(ReplacementServer server) {
		this.server = server;
		ads = (List<Map<String, Object>>) server.seed.get("lockAds");
		server.on("core:/api?act=adl", this::adList);
		server.on("core:/api?act=actlog", this::slide);
		for (Map<String, Object> ad : ads) {
			int id = (Integer) ad.get("id");
			server.on(URI.create((String) ad.get("image")).getPath(),
					request -> new ReplacementServer.Reply("image/png", image("png", Color.getHSBColor(id / 5f, 0.6f, 0.8f))));
			if (String.valueOf(ad.get("link")).startsWith("http")) {
				server.on(URI.create((String) ad.get("link")).getPath(), this::page);
			}
		}
		server.on("/", this::page);
		server.on("/magazine/wechat/20151210/zhujiang/index.html", this::page);
		server.on("/image/ic_launcher.png", request -> new ReplacementServer.Reply("image/png", image("png", Color.ORANGE)));
	}

	/** adl: {account ("youke" when logged out), isInit, ...}; every ad as LockView reads it. */
	private Object adList(ReplacementServer.Request request) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, Object> ad : ads) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("adid", CryptoUtil.encrypt(String.valueOf(ad.get("id"))));
			item.put("img", ad.get("image"));
			item.put("leftlink", ad.get("link"));
			item.put("leftnum", ad.get("leftScore"));
			item.put("rightnum", ad.get("rightScore"));
			item.put("adType", ad.get("adType"));
			data.add(item);
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("data", data);
		return reply;
	}

	/**
	 * actlog: {account, pwd, userkey, type (1 right, 2 left, 4 a task's left), aduuid, aw, ...}.
	 * Credits the ad's points for that side, unless the account had them "limit" times today;
	 * answers the account's total from slides in yuan, 100 points a yuan (actnum, DES), and its
	 * invite code.
	 */
	private Object slide(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Map<String, Object> ad = null;
		for (Map<String, Object> candidate : ads) {
			if (String.valueOf(candidate.get("id")).equals(request.get("aduuid"))) {
				ad = candidate;
			}
		}
		if (ad == null) {
			return AccountApi.msg("-1");
		}
		String key = account.phone + ":" + ad.get("id") + ":" + LocalDate.now();
		int given = credits.getOrDefault(key, 0);
		if (given >= (Integer) ad.get("limit")) {
			return AccountApi.msg("1");
		}
		credits.put(key, given + 1);
		int points = (Integer) ad.get("1".equals(request.get("type")) ? "rightScore" : "leftScore");
		account.add("ad", points);
		server.log("ad " + ad.get("id") + " slid by " + account.phone + ": +" + points);
		int total = 0;
		for (AccountApi.PointRecord record : account.points) {
			total += "ad".equals(record.kind) ? record.num : 0;
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("ivcode", account.ivcode);
		reply.put("actnum", CryptoUtil.encrypt(new BigDecimal(total).divide(new BigDecimal(100)).toPlainString()));
		return reply;
	}

	/**
	 * A web page of the host asked for; its getShare() hands the app the page's share data (0: show
	 * the share button; title, text, picture).
	 */
	private Object page(ReplacementServer.Request request) {
		String html = "<html><head><title>" + request.host + "</title><script>\n"
				+ "function getShare() { __a__.share(0, '" + request.host + "', 'Offers of " + request.host
				+ "', 'http://" + request.host + "/image/ic_launcher.png'); }\n</script></head><body><h1>"
				+ request.host + request.path + "</h1></body></html>\n";
		return new ReplacementServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A small picture of one colour. */
	static byte[] image(String format, Color color) {
		BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}

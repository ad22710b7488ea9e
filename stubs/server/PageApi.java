package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The replacement server's web pages: the small HTML pages it keeps (seed.json "pages", by path),
 * which the app's web screens fetch and show (e.g. the agreement at /pages/xieyi.html).
 */
final class PageApi {

	@SuppressWarnings("unchecked")
	PageApi(ReplacementServer server) {
		for (Map.Entry<String, Object> page : ((Map<String, Object>) server.seed.get("pages")).entrySet()) {
			byte[] html = String.valueOf(page.getValue()).getBytes(StandardCharsets.UTF_8);
			server.on(page.getKey(), request -> new ReplacementServer.Reply("text/html; charset=utf-8", html));
		}
	}
}

package server;

import com.common.util.CryptoUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that does the work on in-memory state seeded from seed.json beside it.
 *
 * It serves every host the app names: the JVM's proxy properties (http.proxyHost, http.proxyPort)
 * aimed at it send the app's requests here (see pointHostsHere), and it reads the host from the
 * absolute URL or the Host header. It dispatches on the path and the act parameter. It reads the
 * app's forms: query and form parameters, HttpClient2's single-quoted pseudo-JSON bodies, and
 * Core's DES-encrypted bodies (com.common.core.Core), whose replies it encrypts the same way. The
 * SMS it would send are lines of its log.
 *
 * Alone: java -cp target/classes server.ReplacementServer [port]
 */
public class ReplacementServer {

	/** Answers one request: a Map or List (sent as JSON), or a Reply. */
	interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	/** A reply that is not JSON. */
	static final class Reply {
		final String type;
		final byte[] body;

		Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		/** The HTTP status (206 for a range) and extra headers, for the task APKs. */
		int status = 200;
		final Map<String, String> headers = new LinkedHashMap<>();
	}

	/** A file of a multipart form (PictureUploader's screenshots). */
	static final class Part {
		final String name;
		final String filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	/** What the app sent: the query, form and body parameters in one map. */
	static final class Request {
		final String host;
		final String path;
		final Map<String, String> params;
		/** Sent by Core: the body was DES-encrypted JSON and the reply is encrypted too. */
		final boolean core;

		Request(String host, String path, Map<String, String> params, boolean core) {
			this.host = host;
			this.path = path;
			this.params = params;
			this.core = core;
		}

		String get(String name) {
			return params.get(name);
		}

		/** A parameter the app DES-encrypted (CryptoUtil), in plain text; null when absent. */
		String des(String name) {
			String value = params.get(name);
			return value == null ? null : CryptoUtil.decrypt(value);
		}

		/** The request's headers (Range) and the files of a multipart form. */
		Headers headers;
		final List<Part> files = new ArrayList<>();

		String key() {
			String act = params.get("act");
			return (core ? "core:" : "") + path + (act == null ? "" : "?act=" + act);
		}
	}

	final Map<String, Object> seed;
	/** The accounts, which every area's endpoints look up (AccountApi.signedIn). */
	final AccountApi accounts;
	/** The other version's mall, "Me" and invitation state (MallApi). */
	final MallApi mall;
	/** The mall's specs and orders (OrderApi), whose specs the goods page names. */
	final OrderApi orders;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final List<String> log = new CopyOnWriteArrayList<>();
	private final HttpServer http;
	private final HttpsTunnel https;

	private ReplacementServer(int port) throws IOException {
		seed = loadSeed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
		http.createContext("/", this::handle);
		new StartApi(this);
		accounts = new AccountApi(this);
		new PageApi(this);
		new EarningsApi(this);
		new StatsApi(this);
		new TaskApi(this);
		mall = new MallApi(this);
		new ShopApi(this);
		new MoreApi(this);
		new StockApi(this);
		https = new HttpsTunnel(port());
		new GoodsApi(this);
		new LockApi(this);
		new LockStockApi(this);
		orders = new OrderApi(this);
	}

	/** Starts on the port, or on a free one for 0. */
	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer server = new ReplacementServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points every http:// host of this JVM at this server (the standard proxy properties). */
	public void pointHostsHere() {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		https.pointHere();
	}

	public void stop() {
		http.stop(0);
		https.stop();
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** The log: each request, each SMS ("SMS <phone> code <code>") and each install. */
	public List<String> log() {
		return log;
	}

	/** The last SMS code sent to the phone, read from the log; null if none. */
	public String lastCode(String phone) {
		for (int i = log.size() - 1; i >= 0; i--) {
			if (log.get(i).startsWith("SMS " + phone + " code ")) {
				return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
			}
		}
		return null;
	}

	void on(String key, Endpoint endpoint) {
		endpoints.put(key, endpoint);
	}

	void log(String line) {
		log.add(line);
		System.out.println("[server] " + line);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> loadSeed() throws IOException {
		try (InputStream in = ReplacementServer.class.getResourceAsStream("seed.json")) {
			return (Map<String, Object>) Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Request request = read(exchange);
			log(exchange.getRequestMethod() + " " + request.host + " " + request.key() + " " + request.params);
			// a key may name the host too ("games.example/"), for paths that several hosts serve
			Endpoint endpoint = endpoints.getOrDefault(request.host + request.key(), endpoints.get(request.key()));
			if (endpoint == null) {
				status = 404;
				type = "text/plain; charset=utf-8";
				body = ("no endpoint " + request.key()).getBytes(StandardCharsets.UTF_8);
			} else {
				Object answer = endpoint.answer(request);
				if (answer instanceof Reply) {
					type = ((Reply) answer).type;
					body = ((Reply) answer).body;
					status = ((Reply) answer).status;
					for (Map.Entry<String, String> header : ((Reply) answer).headers.entrySet()) {
						exchange.getResponseHeaders().set(header.getKey(), header.getValue());
					}
				} else {
					String json = Json.write(answer);
					if (request.core) {
						json = CryptoUtil.encrypt(json);
						type = "text/plain; charset=utf-8";
					}
					body = json.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 400;
			type = "text/plain; charset=utf-8";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Request read(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		Map<String, String> params = new LinkedHashMap<>();
		decodeForm(uri.getRawQuery(), params);
		byte[] raw = readAll(exchange.getRequestBody());
		String body = new String(raw, StandardCharsets.UTF_8).trim();
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		boolean core = false;
		List<Part> files = new ArrayList<>();
		if (contentType.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(body, params);
		} else if (contentType.startsWith("multipart/form-data")) {
			readMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), raw, params, files);
		} else if (!body.isEmpty()) {
			core = !body.startsWith("{");
			Map<?, ?> json = (Map<?, ?>) Json.parse(core ? CryptoUtil.decrypt(body) : body);
			for (Map.Entry<?, ?> e : json.entrySet()) {
				if (e.getValue() != null) {
					Object value = e.getValue();
					params.put(String.valueOf(e.getKey()), value instanceof Map || value instanceof List ? Json.write(value) : String.valueOf(value));
				}
			}
		}
		Request request = new Request(host, uri.getPath(), params, core);
		request.headers = exchange.getRequestHeaders();
		request.files.addAll(files);
		return request;
	}

	/** Reads a multipart form: its fields into params, its files into files. */
	private static void readMultipart(String boundary, byte[] raw, Map<String, String> params, List<Part> files) {
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.replace("\"", "");
		for (int start = text.indexOf(delimiter); start >= 0;) {
			int next = text.indexOf(delimiter, start + delimiter.length());
			int headersEnd = text.indexOf("\r\n\r\n", start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String head = text.substring(start, headersEnd);
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			byte[] data = Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
			if (filename != null) {
				files.add(new Part(name, filename, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String head, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static void decodeForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Replacement server on localhost:" + server.port()
				+ "; point an app JVM at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.port());
	}
}

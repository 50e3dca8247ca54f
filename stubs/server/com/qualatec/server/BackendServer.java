/*
 * Stands in for the backend servers the SDKs call (the hosts written in their code): one small
 * HTTP server on the loopback, port 0, for tests and launchers. Requests arrive as
 * /<original host>/<path>?<query> (the `qualatec.server` setting); each is routed on its host and
 * the longest matching path prefix. State is kept in memory, seeded from the files in dataDir():
 * data/files/<host>/<path> is served as it is (config, version and flag files) for any request no
 * route takes; the SDKs' route classes read their own seed files (e.g. data/redeem.txt).
 */
package com.qualatec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** The system property the SDKs read; set while a server runs. */
	public static final String PROPERTY = "qualatec.server";

	/** A route's answer: the body sent with 200, or null for 404. */
	public interface Handler {
		String handle(Request r) throws Exception;
	}

	public static final class Request {
		public final String method, host, path, query, body;
		private final boolean formBody;

		Request(String method, String host, String path, String query, String body, boolean formBody) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
			this.formBody = formBody;
		}

		/** The query's and the form body's fields, URL-decoded; a later field wins. */
		public Map<String, String> params() {
			Map<String, String> map = new LinkedHashMap<String, String>();
			decode(query, map);
			if (formBody) {
				decode(body, map);
			}
			return map;
		}

		private static void decode(String text, Map<String, String> map) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(urlDecode(name), urlDecode(value));
			}
		}

		private static String urlDecode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (IllegalArgumentException | UnsupportedEncodingException e) {
				// the client code sends some values unencoded; keep those as they came
				return s;
			}
		}
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Map<String, Handler>> routes = new HashMap<String, Map<String, Handler>>();
	private final Map<String, List<String>> records = new HashMap<String, List<String>>();
	private final List<String> log = new ArrayList<String>();
	private final Map<String, String> files = new HashMap<String, String>();

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(executor);
	}

	/** Starts a server with the SDKs' routes and points the `qualatec.server` setting at it. */
	public static BackendServer start() throws IOException {
		BackendServer s = new BackendServer();
		s.loadFiles();
		s.route("*", "/", r -> s.file(r.host + r.path));
		OfflineRoutes.register(s);
		GameLogRoutes.register(s);
		s.server.start();
		System.setProperty(PROPERTY, s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Stops the server and clears the setting, so the SDKs' own URLs are used again. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		if (url().equals(System.getProperty(PROPERTY))) {
			System.clearProperty(PROPERTY);
		}
	}

	/** Routes requests for host (without port; "*" = any host no own route matches) under pathPrefix. */
	public synchronized void route(String host, String pathPrefix, Handler h) {
		Map<String, Handler> byPrefix = routes.get(host);
		if (byPrefix == null) {
			byPrefix = new HashMap<String, Handler>();
			routes.put(host, byPrefix);
		}
		byPrefix.put(pathPrefix, h);
	}

	public synchronized void record(String kind, String data) {
		List<String> list = records.get(kind);
		if (list == null) {
			list = new ArrayList<String>();
			records.put(kind, list);
		}
		list.add(data);
		log.add(kind + " " + data);
	}

	/** Everything recorded, oldest first, each as "<kind> <data>" (for launchers to print). */
	public synchronized List<String> records() {
		return new ArrayList<String>(log);
	}

	/** What was recorded under kind, oldest first (empty if nothing). */
	public synchronized List<String> records(String kind) {
		List<String> list = records.get(kind);
		return list == null ? Collections.<String>emptyList() : new ArrayList<String>(list);
	}

	/** The folder of the data files that seed the server (tests and launchers run in the project folder). */
	public static Path dataDir() {
		return Paths.get("stubs", "server", "data");
	}

	/** The file served at host/path (data/files/<host>/<path>), or null. */
	public synchronized String file(String hostPath) {
		return files.get(hostPath);
	}

	/** Serves content at host/path from now on (null removes it), e.g. to change a flag file. */
	public synchronized void putFile(String hostPath, String content) {
		if (content == null) {
			files.remove(hostPath);
		} else {
			files.put(hostPath, content);
		}
	}

	private void loadFiles() throws IOException {
		Path root = dataDir().resolve("files");
		if (!Files.isDirectory(root)) {
			return;
		}
		try (java.util.stream.Stream<Path> walk = Files.walk(root)) {
			for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
				files.put(root.relativize(p).toString().replace('\\', '/'),
						new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
			}
		}
	}

	static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
	}

	private synchronized Handler find(String host, String path) {
		Handler h = longestPrefix(routes.get(host), path);
		return h != null ? h : longestPrefix(routes.get("*"), path);
	}

	private static Handler longestPrefix(Map<String, Handler> byPrefix, String path) {
		if (byPrefix == null) {
			return null;
		}
		String best = null;
		for (String prefix : byPrefix.keySet()) {
			if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? null : byPrefix.get(best);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 404;
		String answer = null;
		try {
			String raw = ex.getRequestURI().getRawPath();
			int slash = raw.indexOf('/', 1);
			String hostPort = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
			String path = slash < 0 ? "/" : Request.urlDecode(raw.substring(slash));
			int colon = hostPort.indexOf(':');
			String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			Request r = new Request(ex.getRequestMethod(), host, path, ex.getRequestURI().getRawQuery(),
					readAll(ex.getRequestBody()),
					contentType != null && contentType.contains("application/x-www-form-urlencoded"));
			Handler h = find(host, path);
			answer = h == null ? null : h.handle(r);
			status = answer == null ? 404 : 200;
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		String trimmed = answer == null ? "" : answer.trim();
		ex.getResponseHeaders().set("Content-Type", trimmed.startsWith("{") || trimmed.startsWith("[")
				? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}

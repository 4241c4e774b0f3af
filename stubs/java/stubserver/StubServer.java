package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers (news, car data, comments, car tools API, update check, ads,
 * violation query, feedback), which can't be had here. One HTTP server on 127.0.0.1; start()
 * points the JVM's http.proxyHost/http.proxyPort at it, so every request of the app reaches it
 * unchanged and it answers by the host and path of the absolute request URI. Each area registers
 * its paths in its own class and answers from small data files in stubs/data, keeping what is
 * posted in memory so that a later read shows it. Unknown paths answer 404; image paths answer a
 * placeholder PNG.
 */
public class StubServer {

	/** One request: host, path, query and form parameters (still URL-encoded), body bytes. */
	public static class Request {
		public String method, host, path, query;
		public byte[] body;

		/** The parameter from the query or a form body, decoded with the given charset; null if absent. */
		public String param(String name, String charset) {
			String v = find(query, name, charset);
			return v != null ? v : find(new String(body, Charset.forName("ISO-8859-1")), name, charset);
		}

		public String param(String name) {
			return param(name, "UTF-8");
		}

		private static String find(String q, String name, String charset) {
			if (q == null) return null;
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				if (k.equals(name)) {
					try {
						return URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), charset);
					} catch (Exception e) {
						return pair.substring(i + 1);
					}
				}
			}
			return null;
		}
	}

	/** Answers one path; returns the body, or null for 404. */
	public interface Handler {
		byte[] handle(Request r) throws Exception;
	}

	private static HttpServer server;
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();

	/** Registers a handler for host + path (path without query), e.g. "203.0.113.10/interface/x.php". */
	public static void route(String hostAndPath, Handler h) {
		routes.put(hostAndPath, h);
	}

	/** Starts the server once, on a free port, and points the JVM's HTTP proxy at it; returns the port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			News.register();
			Update.register();
			Tools.register();
			CarTypes.register();
			Ads.register();
			Series.register();
			Comments.register();
			Fuel.register();
			More.register();
			Violations.register();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::serve);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Request r = new Request();
		URI uri = ex.getRequestURI();
		r.method = ex.getRequestMethod();
		r.host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		r.path = uri.getRawPath();
		r.query = uri.getRawQuery();
		r.body = ex.getRequestBody().readAllBytes();
		byte[] out = null;
		int status = 200;
		try {
			Handler h = routes.get(r.host + r.path);
			if (h != null) {
				out = h.handle(r);
			} else if (r.path.matches("(?i).*\\.(png|jpe?g|gif|bmp)$")) {
				out = placeholderPng(r.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		if (out == null) {
			out = status == 500 ? "error".getBytes() : "not found".getBytes();
			status = status == 500 ? 500 : 404;
		}
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A photo-sized solid PNG whose colour follows the path, so that images tell apart. */
	public static byte[] placeholderPng(String key) throws IOException {
		BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x808080 | (key.hashCode() & 0x7f7f7f);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** Reads a data file of stubs/data as text. */
	public static String data(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name);
		return new String(in.readAllBytes(), "UTF-8");
	}
}

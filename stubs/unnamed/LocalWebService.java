// Stand-in for the web services the player calls, which can't be reached from here: Bing image
// search (XML), Google image search (JSON), the Discogs API (search, release and artist XML), the
// image hosts their results point at, the update and message servers, and the crash-report upload.
// It runs on 127.0.0.1 and answers from one folder: searches list the pictures whose file names hold
// every query word (paged by the request's offset and count), any other path serves the file of that
// name (pictures, update.xml, message.xml, an APK), and a POST is stored under crash/. start() points
// AppConfig.serviceBase at it.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalWebService implements HttpHandler {

	private static HttpServer server;

	private final File folder;
	private final String base;
	/**
	 * The pictures as the request being answered found them (one request at a time).
	 */
	private List<File> all;

	private LocalWebService(File folder, String base) {
		this.folder = folder;
		this.base = base;
	}

	public static int start(File folder) throws IOException {
		return start(folder, 0);
	}

	/**
	 * Serves folder on the given port (0: any free one) and returns the port.
	 */
	public static synchronized int start(File folder, int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		port = server.getAddress().getPort();
		AppConfig.serviceBase = "http://127.0.0.1:" + port;
		server.createContext("/", new LocalWebService(folder, AppConfig.serviceBase));
		server.start();
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		all = images();
		Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
		String type = "text/xml; charset=utf-8";
		int status = 200;
		String text = null;
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod())) {
			File dir = new File(folder, "crash");
			dir.mkdirs();
			Files.copy(exchange.getRequestBody(), new File(dir, "report-" + System.nanoTime() + ".txt").toPath());
			type = "text/plain";
			text = "OK";
		} else if (path.equals("/xml.aspx")) {
			text = bing(page(find(q.get("query")), q.get("image.offset"), q.get("image.count")));
		} else if (path.equals("/ajax/services/search/images")) {
			type = "application/json";
			text = google(page(find(q.get("q")), q.get("start"), q.get("rsz")));
		} else if (path.equals("/search")) {
			text = discogsSearch(find(q.get("q")));
		} else if (path.startsWith("/release/") || path.startsWith("/artist/")) {
			text = discogsImages(path);
		}
		if (text != null) {
			body = text.getBytes("UTF-8");
		} else {
			File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = typeOf(file.getName());
			} else {
				body = "Not found".getBytes();
				type = "text/plain";
				status = 404;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// -1 sends "Content-length: 0"; 0 would mean chunked.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/**
	 * The pictures of the folder, by name; a search result's id is its index here.
	 */
	private List<File> images() {
		List<File> list = new ArrayList<File>();
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (typeOf(f.getName()).startsWith("image/")) {
					list.add(f);
				}
			}
		}
		return list;
	}

	/**
	 * Indexes (in images()) of the pictures whose names hold every word of the query.
	 */
	private List<Integer> find(String query) {
		String[] words = (query == null ? "" : query).toLowerCase().split("[^\\p{L}\\p{N}]+");
		List<Integer> found = new ArrayList<Integer>();
		for (int i = 0; i < all.size(); i++) {
			boolean match = true;
			for (String w : words) {
				match &= all.get(i).getName().toLowerCase().contains(w);
			}
			if (match) {
				found.add(i);
			}
		}
		return found;
	}

	private static List<Integer> page(List<Integer> found, String offset, String count) {
		int from = Math.min(found.size(), offset == null ? 0 : Integer.parseInt(offset));
		int to = Math.min(found.size(), from + (count == null ? 10 : Integer.parseInt(count)));
		return found.subList(from, to);
	}

	private String url(int index) throws IOException {
		return base + "/" + URLEncoder.encode(all.get(index).getName(), "UTF-8").replace("+", "%20");
	}

	private String title(int index) {
		String name = all.get(index).getName();
		return esc(name.substring(0, name.lastIndexOf('.')));
	}

	private String bing(List<Integer> found) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<SearchResponse xmlns=\"http://schemas.microsoft.com/LiveSearch/2008/04/XML/element\""
				+ " xmlns:mms=\"http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia\"><mms:Image><mms:Results>");
		for (int i : found) {
			String u = url(i);
			sb.append("<mms:ImageResult><mms:Title>").append(title(i)).append("</mms:Title><mms:MediaUrl>").append(u)
					.append("</mms:MediaUrl><mms:Url>").append(u).append("</mms:Url><mms:Thumbnail><mms:Url>").append(u)
					.append("</mms:Url></mms:Thumbnail></mms:ImageResult>");
		}
		return sb.append("</mms:Results></mms:Image></SearchResponse>").toString();
	}

	private String google(List<Integer> found) throws IOException {
		StringBuilder sb = new StringBuilder("{\"responseData\":{\"results\":[");
		for (int i : found) {
			String u = url(i);
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"unescapedUrl\":\"").append(u)
					.append("\",\"url\":\"").append(u).append("\",\"tbUrl\":\"").append(u).append("\",\"title\":\"")
					.append(title(i).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
		}
		return sb.append("]},\"responseStatus\":200}").toString();
	}

	/**
	 * Each picture found is one release and one artist, both with the picture's index as id.
	 */
	private String discogsSearch(List<Integer> found) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resp stat=\"ok\"><searchresults>");
		for (int i : found) {
			for (String type : new String[] { "release", "artist" }) {
				sb.append("<result type=\"").append(type).append("\"><title>").append(title(i)).append("</title><uri>")
						.append(base).append('/').append(type).append('/').append(i).append("</uri><summary>")
						.append(title(i)).append("</summary><thumb>").append(url(i)).append("</thumb></result>");
			}
		}
		return sb.append("</searchresults></resp>").toString();
	}

	/**
	 * An id that is not a number is a name (the app asks for aliases by name): every picture holding its
	 * words. An artist's aliases are the lines of "<picture name>.aliases" beside its picture.
	 */
	private String discogsImages(String path) throws IOException {
		String type = path.substring(1, path.lastIndexOf('/'));
		String id = path.substring(path.lastIndexOf('/') + 1);
		List<Integer> found = id.matches("\\d+") ? new ArrayList<Integer>() : find(id);
		if (id.matches("\\d+") && Integer.parseInt(id) < all.size()) {
			found.add(Integer.parseInt(id));
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resp stat=\"ok\"><")
				.append(type).append("><images>");
		StringBuilder names = new StringBuilder();
		for (int i : found) {
			String u = url(i);
			sb.append("<image type=\"primary\" uri=\"").append(u).append("\" uri150=\"").append(u).append("\"/>");
			File aliases = new File(folder, all.get(i).getName().replaceFirst("\\.[^.]*$", ".aliases"));
			for (String n : aliases.isFile() ? Files.readAllLines(aliases.toPath()) : new ArrayList<String>()) {
				names.append("<name>").append(esc(n)).append("</name>");
			}
		}
		sb.append("</images>");
		if (type.equals("artist")) {
			sb.append("<aliases>").append(names).append("</aliases><members/><groups/>");
		}
		return sb.append("</").append(type).append("></resp>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String typeOf(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif") || n.endsWith(".bmp") || n.endsWith(".webp")) {
			return "image/" + n.substring(n.lastIndexOf('.') + 1);
		} else if (n.endsWith(".xml")) {
			return "text/xml; charset=utf-8";
		}
		return "application/octet-stream";
	}
}

/*
 * Stand-in for the app's own server and its download site, which cannot be had here. JDK only.
 * It answers the queries that the net classes send (GetAllSubject, GetMainPage, GetSubjectTitles,
 * GetTopAd), /apk/version.txt, a placeholder image and a plain page for each article and ad, all
 * from the plain data files in stubs/data. Run it alone with
 *   java stubs/server/SkincareServer.java PORT
 * and point the app at it with -Dskincare.server=http://127.0.0.1:PORT/ and
 * -Dskincare.downloads=http://127.0.0.1:PORT/apk/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkincareServer {
	private final Path data;
	private final HttpServer http;

	public SkincareServer(int port, Path data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SkincareServer server = new SkincareServer(Integer.parseInt(args[0]), Path.of("stubs", "data"));
		System.out.println("Skincare stand-in server on http://127.0.0.1:" + server.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			if (path.equals("/apk/version.txt")) {
				send(exchange, 200, "text/plain", Files.readAllBytes(data.resolve("version.txt")));
			} else if (path.equals("/img/placeholder.png")) {
				send(exchange, 200, "image/png", Files.readAllBytes(data.resolve("placeholder.png")));
			} else if (path.startsWith("/page/")) {
				page(exchange, path.substring("/page/".length()));
			} else if (path.equals("/")) {
				query(exchange, base);
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A query is a bare name such as GetMainPage followed by key=value parameters. */
	private void query(HttpExchange exchange, String base) throws IOException {
		String name = "";
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String part : (raw == null ? "" : raw).split("&")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				name = part;
			} else {
				params.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		List<String> items = new ArrayList<>();
		switch (name) {
		case "GetAllSubject":
			List<String> subjects = lines("subjects.txt");
			for (int i = 0; i < subjects.size(); i++) {
				items.add("{\"subjectId\":" + (i + 1) + ",\"strSubjectName\":" + quote(subjects.get(i)) + "}");
			}
			break;
		case "GetTopAd":
			List<String> ads = lines("topads.txt");
			for (int i = 0; i < ads.size(); i++) {
				items.add("{\"topadId\":" + (i + 1) + ",\"strAd\":" + quote(ads.get(i))
						+ ",\"strTargetUrl\":" + quote(base + "page/ad/" + (i + 1))
						+ ",\"strImageUrl\":" + quote(base + "img/placeholder.png") + "}");
			}
			break;
		case "GetMainPage":
		case "GetSubjectTitles":
			String subject = name.equals("GetMainPage") ? null : params.get("subjectId");
			List<String> articles = lines("articles.txt");
			List<String> chosen = new ArrayList<>();
			for (int i = 0; i < articles.size(); i++) {
				String[] fields = articles.get(i).split("\\|");
				if (subject == null || fields[0].equals(subject)) {
					chosen.add("{\"articleId\":" + (i + 1) + ",\"strTitle\":" + quote(fields[1])
							+ ",\"strSubTitle\":" + quote(fields[2])
							+ ",\"strSmallImageUrl\":" + quote(base + "img/placeholder.png")
							+ ",\"strArticlePageUrl\":" + quote(base + "page/article/" + (i + 1)) + "}");
				}
			}
			int from = Integer.parseInt(params.get("fromIndex"));
			int amount = Integer.parseInt(params.get("amount"));
			items = chosen.subList(Math.min(from, chosen.size()), Math.min(from + amount, chosen.size()));
			break;
		default:
			send(exchange, 404, "text/plain", ("unknown query " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/json; charset=utf-8",
				("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
	}

	/** A plain page for /page/article/N or /page/ad/N, N counting lines from 1. */
	private void page(HttpExchange exchange, String which) throws IOException {
		String[] parts = which.split("/");
		List<String> rows = lines(parts[0].equals("ad") ? "topads.txt" : "articles.txt");
		int index = Integer.parseInt(parts[1]) - 1;
		if (index < 0 || index >= rows.size()) {
			send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] fields = rows.get(index).split("\\|");
		String title = fields.length > 1 ? fields[1] : fields[0];
		String body = fields.length > 2 ? fields[2] : "";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>";
		send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private List<String> lines(String file) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

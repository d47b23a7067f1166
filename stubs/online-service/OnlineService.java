// Stand-in for the online league service that the app talks to at telemetry.online.*.url, which can't be had.
// A single-file JDK program: java stubs/online-service/OnlineService.java [port] (default 8090), on localhost.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /link {mail, psw} answers {"code":0,"data":[[id,name,season,league,group],...]} for the
 * account in league.properties, {"code":1} otherwise. POST /live and POST /report keep the posted
 * JSON and answer {"code":0}; GET /live and GET /report return the last body kept.
 */
public class OnlineService {

	private static final Map<String, String> kept = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		Properties league = new Properties();
		Path file = Path.of(System.getProperty("league.file", "stubs/online-service/league.properties"));
		try (FileReader reader = new FileReader(file.toFile(), StandardCharsets.UTF_8)) {
			league.load(reader);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/link", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean ok = league.getProperty("mail").equals(field(body, "mail"))
				&& league.getProperty("psw").equals(field(body, "psw"));
			answer(exchange, ok ? "{\"code\":0,\"data\":" + events(league) + "}" : "{\"code\":1}");
		});
		for (String path : new String[] { "/live", "/report" }) {
			server.createContext(path, exchange -> {
				if ("POST".equals(exchange.getRequestMethod())) {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					kept.put(path, body);
					System.out.println("POST " + path + " " + body.length() + " bytes");
					answer(exchange, "{\"code\":0}");
				} else {
					answer(exchange, kept.getOrDefault(path, "{}"));
				}
			});
		}
		server.start();
		System.out.println("Online league service stand-in on http://localhost:" + port);
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static String events(Properties league) {
		Map<Integer, String> rows = new TreeMap<>();
		for (String key : league.stringPropertyNames()) {
			if (key.startsWith("event.")) {
				StringBuilder row = new StringBuilder("[");
				for (String value : league.getProperty(key).split("\\|")) {
					row.append(row.length() > 1 ? "," : "").append('"').append(value.replace("\"", "\\\"")).append('"');
				}
				rows.put(Integer.parseInt(key.substring(6)), row.append(']').toString());
			}
		}
		return "[" + String.join(",", rows.values()) + "]";
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

}

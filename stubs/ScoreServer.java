/*
 * Stand-in for the game's score server (scores.circusgame.example), which cannot be had here.
 * It serves /OtarieGame/InsererOtarieScore.php, the address that OtarieMIDlet.sendRequest calls,
 * and appends each score sent there to FILE as one line: name, email, score and info, tab-separated.
 * It needs the JDK alone:
 *
 *     java stubs/ScoreServer.java PORT FILE
 *
 * The game reaches it through the standard JVM properties http.proxyHost=localhost and
 * http.proxyPort=PORT, which the emulator's HttpConnection (java.net) follows.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path file = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// GET, or POST with an empty body: the game opens an output stream, so java.net posts
		server.createContext("/OtarieGame/InsererOtarieScore.php", exchange -> {
			exchange.getRequestBody().readAllBytes();
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
			boolean valid = query.keySet().containsAll(Arrays.asList("name", "email", "score", "info"))
					&& query.get("score").matches("-?[0-9]{1,9}");
			if (valid) {
				String line = String.join("\t", query.get("name"), query.get("email"), query.get("score"),
						query.get("info")) + "\n";
				Files.write(file, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			}
			byte[] body = (valid ? "OK\n" : "Bad request\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(valid ? 200 : 400, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("ScoreServer on port " + port + ", writing to " + file);
	}
}

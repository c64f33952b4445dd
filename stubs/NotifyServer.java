/*
 * Stand-in for the app's notify server, not the real one: it keeps in memory the phones
 * registered for push. Start it with: java stubs/NotifyServer.java
 * It listens on port 8086 and serves /client.php?client_id=…&type=REGISTER|UNREGISTER[&old_id=…],
 * answering OK when it did what was asked and ERROR when it did not.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotifyServer {
	// the registration ids of the phones it holds
	public static final Set<String> phones = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		start(8086);
		System.out.println("Notify server stand-in on port 8086");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/client.php", NotifyServer::serve);
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String id = query.getOrDefault("client_id", "");
		String type = query.get("type");
		boolean done = false;
		if (!id.isEmpty() && "REGISTER".equals(type)) {
			if (query.containsKey("old_id"))
				phones.remove(query.get("old_id"));
			phones.add(id);
			done = true;
		} else if (!id.isEmpty() && "UNREGISTER".equals(type)) {
			done = phones.remove(id);
		}
		String answer = done ? "OK" : "ERROR";
		System.out.println(exchange.getRequestURI() + " -> " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

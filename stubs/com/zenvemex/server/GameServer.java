// Stand-in for the game's servers: one HTTP server on 127.0.0.1 (a free port) with the avatar
// upload path, which answers with what it received and refuses a wrong sign, and the charge path,
// which keeps each form it gets.
package com.zenvemex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdetor.util.GlobalConsts;
import com.zenvemex.common.MD5;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	private final HttpServer server;

	/** The answers given to accepted uploads. */
	public final List<String> uploads = new CopyOnWriteArrayList<String>();

	/** The forms of the charge reports, as sent. */
	public final List<String> charges = new CopyOnWriteArrayList<String>();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rs/updown/up_image", this::upload);
		server.createContext("/web/tencent/charge", exchange -> {
			charges.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer(exchange, 200, "ok");
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void upload(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		int bytes = exchange.getRequestBody().readAllBytes().length;
		String playerId = query.get("playerId");
		if (!MD5.encodeMD5String(playerId + GlobalConsts.EXTRAL_MD5).equals(query.get("sign"))) {
			answer(exchange, 403, "wrong sign");
			return;
		}
		String text = "playerId=" + playerId + ",serverId=" + query.get("serverId") + ",bytes=" + bytes;
		uploads.add(text);
		answer(exchange, 200, text);
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

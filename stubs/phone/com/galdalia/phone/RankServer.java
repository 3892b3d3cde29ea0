/*
 * Stand-in for the leaderboard server (test scope), which can't be had here. It listens on
 * 127.0.0.1 and the JVM's http proxy settings point the game's HTTP at it, so no URL in the game
 * changes. It keeps the names and scores that clients post and ranks them, checks names, and
 * answers every other request with a 404 whose Date header the game's clock reads.
 */
package com.galdalia.phone;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RankServer {
	/** Words a name may not contain. */
	static final String[] REFUSED = { "admin", "fuck", "管理员", "客服" };
	/** How many top entries an answer holds before the player's own. */
	static final int TOP = 10;

	/** Entries by device id: name, score and level, as posted. */
	final Map<String, JSONObject> players = new LinkedHashMap<String, JSONObject>();
	private HttpServer server;

	/** Starts the server and points the JVM's HTTP proxy at it. */
	public static RankServer start() throws IOException {
		RankServer rank = new RankServer();
		rank.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		rank.server.createContext("/", rank::handle);
		rank.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(rank.server.getAddress().getPort()));
		return rank;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer = null;
		try {
			if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/checkname.jsp"))
				answer = checkName(read(exchange));
			else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/notify.jsp"))
				answer = rank(read(exchange));
		} catch (JSONException e) {
			answer = null;
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static JSONObject read(HttpExchange exchange) throws IOException, JSONException {
		return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** ifmul: 0 the name is free (or already this device's), 1 taken, -1 refused. */
	String checkName(JSONObject ask) throws JSONException {
		String name = ask.getString("name");
		String ifmul = "0";
		for (String word : REFUSED)
			if (name.toLowerCase().contains(word))
				ifmul = "-1";
		for (Map.Entry<String, JSONObject> e : players.entrySet())
			if (ifmul.equals("0") && e.getValue().getString("name").equals(name) && !e.getKey().equals(ask.optString("imei")))
				ifmul = "1";
		return new JSONArray().put(new JSONObject().put("ifmul", ifmul)).toString();
	}

	/** Keeps the posted entry, then answers the top entries by score and the player's own last. */
	String rank(JSONObject post) throws JSONException {
		String imei = post.optString("imei");
		JSONObject entry = new JSONObject().put("name", post.getString("name"))
				.put("score", post.getString("score")).put("ptype", post.getString("ptype"));
		players.put(imei, entry);
		List<Map.Entry<String, JSONObject>> order = new ArrayList<Map.Entry<String, JSONObject>>(players.entrySet());
		order.sort((a, b) -> Integer.compare(Integer.parseInt(b.getValue().optString("score")),
				Integer.parseInt(a.getValue().optString("score"))));
		JSONArray answer = new JSONArray();
		JSONObject own = null;
		for (int i = 0; i < order.size(); i++) {
			JSONObject row = new JSONObject(order.get(i).getValue().toString()).put("id", i + 1);
			if (i < TOP)
				answer.put(row);
			if (order.get(i).getKey().equals(imei))
				own = row;
		}
		return answer.put(own).toString();
	}
}

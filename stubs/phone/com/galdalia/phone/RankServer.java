/*
 * Stand-in for the leaderboard server (test scope), which can't be had here. It listens on
 * 127.0.0.1 and the JVM's http proxy settings point the game's HTTP at it, so no URL in the game
 * changes. It keeps the names and scores that clients post and ranks them, checks names, and
 * answers every other request with a 404 whose Date header the game's clock reads.
 */
package com.galdalia.phone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankServer {
	/** Words a name may not contain. */
	static final String[] REFUSED = { "admin", "fuck", "管理员", "客服" };
	/** How many top entries an answer holds. */
	static final int TOP = 10;

	/** Entries by device id: name, score and level, as posted. */
	final Map<String, JSONObject> players = new LinkedHashMap<String, JSONObject>();
	/**
	 * A plain socket, not the JDK's HttpServer: a proxied request for a bare host
	 * ("http://host", as the game's clock asks) has an empty path, which HttpServer answers itself
	 * with no Date header.
	 */
	private ServerSocket server;

	/** Starts the server and points the JVM's HTTP proxy at it. */
	public static RankServer start() throws IOException {
		final RankServer rank = new RankServer();
		rank.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!rank.server.isClosed()) {
				try (Socket socket = rank.server.accept()) {
					rank.handle(socket.getInputStream(), socket.getOutputStream());
				} catch (IOException | RuntimeException e) {
					// closed by stop(), a client gone, or a request that is no HTTP
				}
			}
		}, "RankServer");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(rank.server.getLocalPort()));
		return rank;
	}

	/**
	 * Stops the server. The proxy settings stay, pointing at the closed port, so the game's HTTP
	 * then fails as with no server, and nothing goes out to the real hosts.
	 */
	public void stop() throws IOException {
		server.close();
	}

	/** Keeps another player's entry, as that player's own client would post it. */
	public synchronized void player(String imei, String name, int score, int level) throws JSONException {
		rank(new JSONObject().put("imei", imei).put("name", name).put("score", String.valueOf(score))
				.put("ptype", String.valueOf(level)));
	}

	/** One request, answered with Connection: close. */
	private synchronized void handle(InputStream in, OutputStream out) throws IOException {
		String[] request = line(in).split(" ");
		int length = 0;
		for (String header = line(in); !header.isEmpty(); header = line(in))
			if (header.toLowerCase(Locale.ROOT).startsWith("content-length:"))
				length = Integer.parseInt(header.substring(15).trim());
		String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
		String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
		String answer = null;
		try {
			if ("POST".equals(request[0]) && path.endsWith("/checkname.jsp"))
				answer = checkName(new JSONObject(body));
			else if ("POST".equals(request[0]) && path.endsWith("/notify.jsp"))
				answer = rank(new JSONObject(body));
		} catch (JSONException | RuntimeException e) {
			answer = null;
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("GMT"));
		byte[] data = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		String head = (answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nDate: "
				+ date.format(new Date()) + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
				+ data.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0)
				throw new IOException("request cut short");
			if (b != '\r')
				line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1);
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

	/** Keeps the posted entry, then answers the top entries by score. */
	String rank(JSONObject post) throws JSONException {
		String imei = post.optString("imei");
		Integer.parseInt(post.getString("score")); // a score that is no number is refused
		JSONObject entry = new JSONObject().put("name", post.getString("name"))
				.put("score", post.getString("score")).put("ptype", post.getString("ptype"));
		players.put(imei, entry);
		List<Map.Entry<String, JSONObject>> order = new ArrayList<Map.Entry<String, JSONObject>>(players.entrySet());
		order.sort((a, b) -> Integer.compare(Integer.parseInt(b.getValue().optString("score")),
				Integer.parseInt(a.getValue().optString("score"))));
		JSONArray answer = new JSONArray();
		for (int i = 0; i < order.size() && i < TOP; i++)
			answer.put(new JSONObject(order.get(i).getValue().toString()).put("id", i + 1));
		return answer.toString();
	}
}

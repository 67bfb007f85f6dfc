/*
 * Stand-in for the game's hi-score server, which can't be reached from here: a small HTTP server
 * on 127.0.0.1. It stores, per game id, each score posted to /site/android/postscore.php, and
 * answers /site/android/scorexml.php?id=... with that game's scores in the XML that HiScores
 * reads. The game keeps its fixed address; the JVM's http.proxyHost and http.proxyPort settings
 * point it here (see proxy()). Started by Phone and the tests, or alone with the port as argument.
 */
package com.quavevel.android.wavedefence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	private final Map<String, List<Map<String, String>>> scores = new HashMap<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/site/android/postscore.php", this::post);
		server.createContext("/site/android/scorexml.php", this::list);
		server.start();
	}

	/** Points this JVM's HTTP connections at this server. */
	public ScoreServer proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void post(HttpExchange ex) throws IOException {
		Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		synchronized (scores) {
			scores.computeIfAbsent(form.get("id"), id -> new ArrayList<>()).add(form);
		}
		reply(ex, "OK");
	}

	private void list(HttpExchange ex) throws IOException {
		StringBuilder xml = new StringBuilder("<HiScores>");
		synchronized (scores) {
			for (Map<String, String> s : scores.getOrDefault(parse(ex.getRequestURI().getRawQuery()).get("id"), List.of())) {
				xml.append("<Score name=\"").append(s.get("name").replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"))
						.append("\" score=\"").append(s.get("score")).append("\" level=\"").append(s.get("level"))
						.append("\" version=\"").append(s.get("version")).append("\" tick=\"").append(s.get("ts")).append("\" />");
			}
		}
		reply(ex, xml.append("</HiScores>").toString());
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : (form == null ? "" : form).split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static void reply(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("hi-score server on 127.0.0.1:" + args[0]);
	}
}

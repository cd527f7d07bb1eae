/*
 * Stand-in for the app's own server, which can't be had here. A small HTTP server on 127.0.0.1
 * (the shipped setting_*.properties point every host at it) that answers each endpoint the app
 * calls from its in-memory Store, computing each answer from the request.
 */
package com.pingan.carowner.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StubServer {

	public static final int PORT = 8765;

	/** One endpoint: computes the answer to a request from the store. */
	public interface Endpoint {
		Object handle(Request request, Store store) throws Exception;
	}

	/** What a request carries: path, query and form/JSON fields, raw body. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(String method, String path, byte[] body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	private static final String OWNER = "stubserver.owner";
	private static final String STOP = "stubserver.stop";
	private static StubServer running;

	private final Object token = new Object();

	private final HttpServer http;
	private final Store store;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	public StubServer(int port, Store store) throws IOException {
		this.store = store;
		Endpoints.registerAll(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		// a request per thread, so that a waiting poll (the chat's) holds up no other request
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "stub-server");
			thread.setDaemon(true);
			return thread;
		}));
	}

	/**
	 * Starts the server for the calling test's sandbox. Robolectric loads this class once per
	 * sandbox, so the one that serves is remembered in the system properties (shared by every
	 * class loader): a sandbox that doesn't own the running server stops it and starts its own.
	 */
	public static synchronized StubServer startShared() throws IOException {
		if (running != null && System.getProperties().get(OWNER) == running.token) {
			return running;
		}
		Object stop = System.getProperties().get(STOP);
		if (stop instanceof Runnable) {
			((Runnable) stop).run();
		}
		running = new StubServer(PORT, Store.load());
		running.http.start();
		final HttpServer started = running.http;
		System.getProperties().put(OWNER, running.token);
		System.getProperties().put(STOP, (Runnable) () -> started.stop(0));
		return running;
	}

	public Store store() {
		return store;
	}

	/** Registers an endpoint under its path (without the host, without a leading slash). */
	public void on(String path, Endpoint endpoint) {
		if (endpoints.put(path, endpoint) != null) {
			throw new IllegalStateException("endpoint registered twice: " + path);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		// a path that starts with "//" (a host name ending in "/" before it) reads as an authority: it is part of the path
		java.net.URI uri = ex.getRequestURI();
		String path = ((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath()).replaceAll("/+", "/");
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		byte[] body = readAll(ex.getRequestBody());
		Request req = new Request(ex.getRequestMethod(), path, body);
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String text = new String(body, StandardCharsets.UTF_8);
		if (type != null && type.contains("json") || text.startsWith("{")) {
			try {
				JSONObject json = new JSONObject(text);
				for (java.util.Iterator<String> it = json.keys(); it.hasNext();) {
					String k = it.next();
					req.params.put(k, json.get(k).toString());
				}
			} catch (Exception ignored) {
				// not JSON after all
			}
		} else if (type == null || type.contains("form-urlencoded")) {
			parseForm(text, req.params);
		} else if (type.contains("multipart")) {
			parseMultipart(text, req.params);
		}
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			// an endpoint registered with a trailing "/" answers every path under it (the chat's sessions)
			endpoint = endpoints.get(path.substring(0, path.lastIndexOf('/') + 1));
		}
		int status = 200;
		String answer;
		byte[] raw = null;
		if (endpoint == null) {
			status = 404;
			answer = "{\"resultCode\":\"404\",\"resultMsg\":\"no such endpoint: " + path + "\"}";
		} else {
			try {
				synchronized (store) {
					Object result = endpoint.handle(req, store);
					// an endpoint may answer bytes (an image) instead of JSON
					raw = result instanceof byte[] ? (byte[]) result : null;
					answer = String.valueOf(result);
				}
			} catch (Exception e) {
				status = 500;
				answer = "{\"resultCode\":\"500\",\"resultMsg\":" + JSONObject.quote(String.valueOf(e)) + "}";
			}
		}
		byte[] out = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", raw != null ? "image/png"
				: answer.startsWith("<!DOCTYPE html>") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
			// a download in parts (the hybrid frame's Downloader): answer the asked slice
			String[] r = range.substring(6).split("-", -1);
			int from = Math.min(Integer.parseInt(r[0]), out.length);
			int to = r[1].isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(r[1]), out.length - 1);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
			out = java.util.Arrays.copyOfRange(out, from, Math.max(from, to + 1));
			status = 206;
		}
		if ("HEAD".equals(ex.getRequestMethod())) {
			// the size the GET would send, without the body
			ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
			ex.sendResponseHeaders(status, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception ignored) {
				into.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	private static void parseMultipart(String text, Map<String, String> into) {
		for (String part : text.split("\r\n--")) {
			int name = part.indexOf("name=\"");
			int head = part.indexOf("\r\n\r\n");
			if (name < 0 || head < 0) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4);
			into.put(key, part.contains("filename=\"") ? "file:" + value.length() : value.trim());
		}
	}

	public static void main(String[] args) throws Exception {
		startShared();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
	}
}

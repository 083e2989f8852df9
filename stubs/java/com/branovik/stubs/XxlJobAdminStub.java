package com.branovik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the xxl-job admin that XxlJobUtil talks to (a job scheduler is not rebuilt here):
 * it stores the jobs it is sent and runs none of them.
 * <ul>
 * <li>POST /jobinfo/addAndStart (multipart form of the job's fields): stores the job under a new
 * id and answers {"code":200,"msg":null,"content":"&lt;id&gt;"};</li>
 * <li>POST /jobinfo/stopAndRemove (multipart form with id): removes the job; code 500 for an
 * unknown id;</li>
 * <li>GET /jobinfo/list: the stored jobs, one line each, id then fields.</li>
 * </ul>
 * With an access token given, requests whose accessToken header differs get code 500.
 * Start: {@code java stubs/java/com/branovik/stubs/XxlJobAdminStub.java [port] [accessToken]}
 * (port 8089 by default, on 127.0.0.1).
 */
public class XxlJobAdminStub {

	private final Map<Integer, Map<String, String>> jobs = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();
	private final String accessToken;
	private final HttpServer server;

	public XxlJobAdminStub(int port, String accessToken) throws IOException {
		this.accessToken = accessToken;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/jobinfo/addAndStart", ex -> handle(ex, this::add));
		server.createContext("/jobinfo/stopAndRemove", ex -> handle(ex, this::remove));
		server.createContext("/jobinfo/list", ex -> reply(ex, list()));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		XxlJobAdminStub stub = new XxlJobAdminStub(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : null);
		System.out.println("xxl-job admin stand-in on http://127.0.0.1:" + stub.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public Map<Integer, Map<String, String>> getJobs() {
		return jobs;
	}

	public void stop() {
		server.stop(0);
	}

	private interface Action {
		String apply(Map<String, String> form);
	}

	private void handle(HttpExchange ex, Action action) throws IOException {
		if (accessToken != null && !accessToken.equals(ex.getRequestHeaders().getFirst("accessToken"))) {
			reply(ex, result(500, "The access token is wrong.", null));
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		reply(ex, action.apply(parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body)));
	}

	private String add(Map<String, String> form) {
		int id = ids.incrementAndGet();
		jobs.put(id, form);
		return result(200, null, String.valueOf(id));
	}

	private String remove(Map<String, String> form) {
		String id = form.get("id");
		if (id == null || jobs.remove(Integer.valueOf(id.trim())) == null) {
			return result(500, "No job " + id, null);
		}
		return result(200, null, null);
	}

	private String list() {
		StringBuilder sb = new StringBuilder();
		jobs.forEach((id, form) -> sb.append(id).append(' ').append(form).append('\n'));
		return sb.toString();
	}

	private static String result(int code, String msg, String content) {
		return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"content\":" + quote(content) + "}";
	}

	private static String quote(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * The form fields of a multipart body, by name, each value as text (a JSON-written part keeps
	 * its quotes removed).
	 */
	static Map<String, String> parseMultipart(String contentType, String body) {
		Map<String, String> form = new LinkedHashMap<>();
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return form;
		}
		String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (split < 0 || nameAt < 0 || nameAt > split) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			form.put(name, value);
		}
		return form;
	}

	private static void reply(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}

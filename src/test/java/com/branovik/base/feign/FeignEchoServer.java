/*
 * Starts one loopback HTTP server when the class is first touched and routes every path to a
 * single handler. The handler stores the request's headers, URI and method in static volatile
 * fields before answering JSON, so tests can aim clients at url() and read those fields afterwards
 * from their own thread.
 */
package com.branovik.base.feign;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * A local service the Feign tests call: it keeps the last request; /status/{code} answers that
 * status, with a JSON message on 500.
 */
class FeignEchoServer {

	static final HttpServer SERVER;
	static volatile Headers lastHeaders;
	static volatile URI lastUri;
	static volatile String lastMethod;

	static {
		try {
			// Port 0 lets the system pick a free port, which url() reads back from the server
			// address.
			SERVER = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		SERVER.createContext("/", exchange -> {
			lastHeaders = exchange.getRequestHeaders();
			lastUri = exchange.getRequestURI();
			lastMethod = exchange.getRequestMethod();
			String path = lastUri.getPath();
			// "/status/404" gives 404 once the eight-character "/status/" prefix is cut off; every
			// other path answers 200.
			int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
			byte[] body = (status == 500 ? "{\"state\":false,\"message\":\"boom\"}" : "{\"ok\":true}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			// The length sent here is the exact byte count of the body written below, so the two
			// must stay in step.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		SERVER.start();
	}

	static String url() {
		return "http://127.0.0.1:" + SERVER.getAddress().getPort();
	}
}

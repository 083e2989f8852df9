/*
 * Stand-in for Aliyun OSS, for the file-upload part's aliyunoss store in tests and local runs: a small
 * HTTP server (JDK com.sun.net.httpserver) that keeps buckets and objects in memory and answers the
 * calls the OSS Java SDK makes there, path-style (http://127.0.0.1:port/bucket/key): bucket exists
 * (GET ?acl) and create, object put, get, exists (HEAD), delete, and multipart init / upload part /
 * complete. Signatures are not checked. Start it standalone with FileStoreStandIns (README).
 */
package com.branovik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pending uploads are looked up by uploadId alone, so the bucket and key of a part or complete
 * request are not checked against the upload, unlike OSS.
 */
public class OssStandIn {

	private static final Pattern PART = Pattern.compile(
			"<PartNumber>(\\d+)</PartNumber>\\s*<ETag>(?:&quot;|\")?([0-9A-Fa-f]+)(?:&quot;|\")?</ETag>");

	private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
	/** uploadId -> part number -> bytes */
	private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
	private final HttpServer server;

	public OssStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, error("InternalError", String.valueOf(e)));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring(1);
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		int slash = path.indexOf('/');
		String bucket = slash < 0 ? path : path.substring(0, slash);
		String key = slash < 0 || slash == path.length() - 1 ? null : path.substring(slash + 1);
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, byte[]> objects = buckets.get(bucket);
		// Any request on a bucket other than PUT, whatever its query, gets this fixed private ACL,
		// whereas OSS lists objects for a GET and deletes the bucket for a DELETE.
		if (key == null) {
			if ("PUT".equals(method)) {
				buckets.putIfAbsent(bucket, new ConcurrentHashMap<>());
				send(ex, 200, null);
			} else if (objects == null) {
				send(ex, 404, error("NoSuchBucket", "The specified bucket does not exist."));
			} else {
				send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccessControlPolicy><Owner><ID>0</ID>"
						+ "<DisplayName>0</DisplayName></Owner><AccessControlList><Grant>private</Grant>"
						+ "</AccessControlList></AccessControlPolicy>").getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		if (objects == null) {
			send(ex, 404, error("NoSuchBucket", "The specified bucket does not exist."));
			return;
		}
		if (key.startsWith("/")) {
			// as OSS, which takes no object name starting with "/"
			send(ex, 400, error("InvalidObjectName", "The specified object is not valid."));
			return;
		}
		if ("POST".equals(method) && query.containsKey("uploads")) {
			String uploadId = UUID.randomUUID().toString().replace("-", "");
			uploads.put(uploadId, new ConcurrentHashMap<>());
			send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>" + bucket
					+ "</Bucket><Key>" + key + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>")
					.getBytes(StandardCharsets.UTF_8));
		} else if ("PUT".equals(method) && query.containsKey("uploadId")) {
			Map<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
			if (parts == null) {
				send(ex, 404, error("NoSuchUpload", "The specified upload does not exist."));
				return;
			}
			parts.put(Integer.parseInt(query.get("partNumber")), body);
			ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
			send(ex, 200, null);
		} else if ("POST".equals(method) && query.containsKey("uploadId")) {
			Map<Integer, byte[]> parts = uploads.remove(query.get("uploadId"));
			if (parts == null) {
				send(ex, 404, error("NoSuchUpload", "The specified upload does not exist."));
				return;
			}
			// the parts the request lists, in its order, each checked against the ETag it was given
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			Matcher m = PART.matcher(new String(body, StandardCharsets.UTF_8));
			// Parts are joined in the order the request lists them, without OSS's checks that part
			// numbers ascend and that every part but the last is at least 100 KB.
			while (m.find()) {
				byte[] part = parts.get(Integer.parseInt(m.group(1)));
				if (part == null || !md5(part).equalsIgnoreCase(m.group(2))) {
					send(ex, 400, error("InvalidPart", "One or more of the specified parts could not be found."));
					return;
				}
				whole.writeBytes(part);
			}
			objects.put(key, whole.toByteArray());
			send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>/" + bucket
					+ "/" + key + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\""
					+ md5(whole.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>").getBytes(StandardCharsets.UTF_8));
		} else if ("PUT".equals(method)) {
			objects.put(key, body);
			ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
			send(ex, 200, null);
		} else if ("DELETE".equals(method)) {
			objects.remove(key);
			send(ex, 204, null);
		} else {
			byte[] data = objects.get(key);
			if (data == null) {
				send(ex, 404, "HEAD".equals(method) ? null : error("NoSuchKey", "The specified key does not exist."));
				return;
			}
			ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
			ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
			// Fixed for every object because no metadata from the put is kept; OSS returns the
			// stored type and upload time, not the current time.
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			if ("HEAD".equals(method)) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
				ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
				ex.sendResponseHeaders(200, -1);
			} else {
				// A Range header is ignored and the whole object is sent, whereas OSS answers a
				// range with 206 and only those bytes.
				send(ex, 200, data);
			}
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static byte[] error(String code, String message) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
				+ "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
		if (body != null && body.length > 0 && !ex.getResponseHeaders().containsKey("Content-Type")) {
			ex.getResponseHeaders().set("Content-Type", "application/xml");
		}
		ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String md5(byte[] data) {
		try {
			return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

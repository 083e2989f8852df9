/*
 * Sends GET and POST requests through the JDK HttpClient and returns the response body as a
 * String, either blocking or as a CompletableFuture. The short overloads supply 30-second read and
 * connect timeouts and delegate to the full ones. Each full method builds a fresh client with
 * createClient, which uses the one SSL context set up in the static block. It then builds the
 * request with createBuilder, which sets the URI and copies the header map, and applies the read
 * timeout. Exceptions thrown inside these methods are logged with their stack trace and rethrown
 * as BaseException naming the URL.
 */
package com.branovik.base.dataset.utils;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Stateless static helpers; the only shared state is the SSL context, written once in the static
 * initializer and read by every client.
 */
@Slf4j
public class HttpUtils {

    /**
     * 定制SSL上下文
     */
    private static SSLContext SSL_CONTEXT = null;

    /**
     * 默认的JSON类型
     */
    public static final String DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8";
    /**
     * 默认的超时时间
     */
    private final static int READ_TIME_OUT = 30;
    /**
     * 默认连接超时时间
     */
    private final static int CONNECT_TIME_OUT = 30;

    /**
     * 接受任意证书管理器
     */
    public static final X509TrustManager X509_TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    static {
        try {
            // Runs once at class load, so every client from createClient shares this one context.
            SSL_CONTEXT = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            SSL_CONTEXT.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为请求增加请求头
     *
     * @param builder Http请求构建器
     * @param header  请求头
     */
    private static void addHeader(HttpRequest.Builder builder, Map<String, String> header) {
        // A null or empty map adds no headers. builder.header appends values rather than replacing
        // them, and it rejects restricted names such as Host with IllegalArgumentException, which
        // the callers' catch turns into BaseException.
        if (header != null && header.size() > 0) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * Returns a builder with no method or timeout set. URI.create throws IllegalArgumentException
     * for a malformed url, and the callers catch it.
     */
    private static HttpRequest.Builder createBuilder(String url, Map<String, String> header) {
        HttpRequest.Builder builder = HttpRequest.newBuilder()
            .uri(URI.create(url));
        // 增加请求头
        addHeader(builder, header);
        return builder;
    }

    /**
     * Builds a new client on each call, so connections are not pooled across requests.
     * connectTimeOut is in seconds, so 30 allows 30 seconds to establish the connection.
     */
    private static HttpClient createClient(int connectTimeOut) {
        return HttpClient.newBuilder()
            .connectTimeout(Duration.of(connectTimeOut, ChronoUnit.SECONDS))
            .sslContext(SSL_CONTEXT)
            .build();
    }

    /**
     * 发送POST请求，更灵活的自定义超时时间
     *
     * @param url         请求url
     * @param readTimeOut 读取超时时间，单位秒
     * @param connectTimeOut 连接超时时间，单位秒
     * @param header      请求头
     * @param body        请求体
     * @return HTTP Response
     */
    public static HttpResponse<String> post(String url, int readTimeOut, int connectTimeOut, Map<String, String> header, String body) {
        try {
            HttpClient client = createClient(connectTimeOut);
            HttpRequest.Builder builder = createBuilder(url, header);
            // The read timeout becomes the request timeout: if no response arrives within
            // readTimeOut seconds, send throws HttpTimeoutException, which is reported as
            // BaseException.
            builder.timeout(Duration.of(readTimeOut, ChronoUnit.SECONDS));
            // BodyPublishers.ofString encodes the body as UTF-8; a null body throws
            // NullPointerException, which the catch below also converts.
            return client.send(builder.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            // This catches checked IOException and InterruptedException as well as runtime errors.
            // The caller sees only the URL in the message, while the cause goes to the log.
            log.error(ExceptionUtils.getStackTrace(e));
            throw new BaseException("发送请求失败: " + url);
        }
    }

    /**
     * 发送GET请求，默认超时时间
     *
     * @param url    请求url
     * @param header 请求头
     * @return HTTP Response
     */
    public static HttpResponse<String> get(String url, Map<String, String> header) {
        // Uses the defaults of 30 seconds for reading and 30 seconds for connecting, as do the
        // other short overloads.
        return HttpUtils.get(url, READ_TIME_OUT, CONNECT_TIME_OUT, header);
    }

    /**
     * 异步发送GET请求，默认超时时间
     * @param url URL
     * @param header 请求头
     * @return 返回CompletableFuture
     */
    public static CompletableFuture<HttpResponse<String>> getAsync(String url, Map<String, String> header) {
        return HttpUtils.getAsync(url, READ_TIME_OUT, CONNECT_TIME_OUT, header);
    }

    /**
     * 发送POST请求，默认超时时间
     *
     * @param url    请求url
     * @param header 请求头
     * @param body   请求体
     * @return HTTP Response
     */
    public static HttpResponse<String> post(String url, Map<String, String> header, String body) {
        return HttpUtils.post(url, READ_TIME_OUT, CONNECT_TIME_OUT, header, body);
    }

    /**
     * 异步发送POST请求，默认超时时间
     *
     * @param url    请求url
     * @param header 请求头
     * @param body   请求体
     * @return 返回CompletableFuture
     */
    public static CompletableFuture<HttpResponse<String>> postAsync(String url, Map<String, String> header, String body) {
        return HttpUtils.postAsync(url, READ_TIME_OUT, CONNECT_TIME_OUT, header, body);
    }


    /**
     * 发送POST异步请求，更灵活的自定义超时时间
     *
     * @param url         请求url
     * @param readTimeOut 读取超时时间，单位秒
     * @param connectTimeOut 连接超时时间，单位秒
     * @param header      请求头
     * @param body        请求体
     * @return HTTP Response，采用异步非阻塞IO模式实现
     */
    public static CompletableFuture<HttpResponse<String>> postAsync(String url, int readTimeOut, int connectTimeOut, Map<String, String> header, String body) {
        try {
            HttpClient client = createClient(connectTimeOut);
            HttpRequest.Builder builder = createBuilder(url, header);
            builder.timeout(Duration.of(readTimeOut, ChronoUnit.SECONDS));
            // sendAsync returns at once. Connection, timeout and I/O failures complete the future
            // exceptionally instead of reaching the catch, which sees only errors raised while
            // building the client or request.
            return client.sendAsync(builder.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            log.error(ExceptionUtils.getStackTrace(e));
            throw new BaseException("发送请求失败: " + url);
        }
    }

    /**
     * 发送GET请求，更灵活的自定义超时时间
     *
     * @param url         请求url
     * @param readTimeOut 读取超时时间，单位秒
     * @param connectTimeOut 连接超时时间，单位秒
     * @param header      请求头
     * @return HTTP Response
     */
    public static HttpResponse<String> get(String url, int readTimeOut, int connectTimeOut, Map<String, String> header) {
        try {
            HttpClient client = createClient(connectTimeOut);
            HttpRequest.Builder builder = createBuilder(url, header);
            builder.timeout(Duration.of(readTimeOut, ChronoUnit.SECONDS));
            // Same steps as the blocking post, but the GET request carries no body.
            return client.send(builder.GET().build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            log.error(ExceptionUtils.getStackTrace(e));
            throw new BaseException("发送请求失败: " + url);
        }
    }

    /**
     * 发送GET异步请求，更灵活的自定义超时时间
     *
     * @param url         请求url
     * @param readTimeOut 读取超时时间，单位秒
     * @param connectTimeOut 连接超时时间，单位秒
     * @param header      请求头
     * @return HTTP Response，采用异步非阻塞IO模式实现
     */
    public static CompletableFuture<HttpResponse<String>> getAsync(String url, int readTimeOut, int connectTimeOut, Map<String, String> header) {
        try {
            HttpClient client = createClient(connectTimeOut);
            HttpRequest.Builder builder = createBuilder(url, header);
            builder.timeout(Duration.of(readTimeOut, ChronoUnit.SECONDS));
            // As in postAsync, only setup errors are caught here; network failures surface through
            // the returned future.
            return client.sendAsync(builder.GET().build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            log.error(ExceptionUtils.getStackTrace(e));
            throw new BaseException("发送请求失败: " + url);
        }
    }
}

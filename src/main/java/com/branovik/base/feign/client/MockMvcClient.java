/*
 * Runs Feign requests in-process through MockMvc. execute turns a Feign Request into a MockMvc
 * request builder (method, path, query parameters, headers and body), performs it against the
 * application's controllers, and turns the resulting MockHttpServletResponse back into a Feign
 * Response. The delegate Client is only stored and handed out by getDelegate; no request goes
 * through it in this class. A second converter reads an Apache HttpResponse into a Feign Response
 * whose body streams from the entity.
 */
package com.branovik.base.feign.client;

import feign.Client;
import feign.Request;
import feign.Response;
import feign.Util;

import jakarta.servlet.ServletException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Feign Client Implementation for MockMvc
 *
 */
public final class MockMvcClient implements Client {

    private static final String ACCEPT_HEADER_NAME = "Accept";

    /**
     * Set once in the constructor; MockMvcClientWrapper passes the MockMvc it builds for its web
     * application context, which every client it creates shares.
     */
    private MockMvc mockMvc;

    private final Client delegate;

    public MockMvcClient(MockMvc mockMvc, Client delegate) {
        this.mockMvc = mockMvc;
        this.delegate = delegate;
    }

    public Client getDelegate() {
        return delegate;
    }

    /**
     * Building and performing share one try, so any failure there, checked or not, reaches the
     * Feign caller as a RuntimeException that keeps the original cause; an error status that a
     * controller sets on the response is not a failure and comes back as a normal Response.
     */
    @Override
    public Response execute(Request request, Request.Options options) throws IOException {
        MockHttpServletResponse mockHttpResponse = null;
        try {
            RequestBuilder requestBuilder = null;
            requestBuilder = getRequestBuilder(request, options);
            final MvcResult mvcResult = mockMvc.perform(requestBuilder).andReturn();
            mockHttpResponse = mvcResult.getResponse();
        } catch (ServletException | IOException e) {
            throw new RuntimeException("调用feign方法异常", e);
        } catch (Exception e) {
            throw new RuntimeException("调用feign方法异常", e);
        }
        // Reached only after perform succeeds, so mockHttpResponse is non-null here.
        return toFeignResponse(mockHttpResponse, request);
    }

    /**
     * 获取Request请求方式
     *
     * @param request 请求体
     * @param options 属性
     * @return {@link MockHttpServletRequestBuilder}
     * @throws Exception 异常
     */
    private RequestBuilder getRequestBuilder(Request request, Request.Options options) throws Exception {
        return createRequestBuilder(request, options);
    }

    /**
     * Repeated header names are merged into one list in arrival order; for example, two Set-Cookie
     * headers become one entry holding two values.
     */
    Response toFeignResponse(HttpResponse httpResponse, Request request) throws IOException {
        final StatusLine statusLine = httpResponse.getStatusLine();
        final int statusCode = statusLine.getStatusCode();
        final String reason = statusLine.getReasonPhrase();
        final Map<String, Collection<String>> headers = new HashMap<>();
        for (Header header : httpResponse.getAllHeaders()) {
            final String name = header.getName();
            final String value = header.getValue();
            Collection<String> headerValues = headers.get(name);
            if (headerValues == null) {
                headerValues = new ArrayList<>();
                headers.put(name, headerValues);
            }
            headerValues.add(value);
        }
        return Response.builder().status(statusCode).reason(reason).headers(headers).request(request)
                .body(toFeignBody(httpResponse)).build();
    }

    /**
     * An entity-less response gives a null body. Otherwise the body reads the entity lazily: the
     * stream is opened when asInputStream is called, not copied here.
     */
    Response.Body toFeignBody(final HttpResponse httpResponse) {
        final HttpEntity entity = httpResponse.getEntity();
        if (entity == null) {
            return null;
        }
        return new Response.Body() {
            @Override
            public Integer length() {
                // Apache reports an unknown length as a negative number, and sizes above int range
                // can't be expressed, so both give null; for example, 2048 gives 2048 and -1 gives
                // null.
                return entity.getContentLength() >= 0 && entity.getContentLength() <= Integer.MAX_VALUE
                        ? (int) entity.getContentLength() : null;
            }

            @Override
            public boolean isRepeatable() {
                return entity.isRepeatable();
            }

            @Override
            public InputStream asInputStream() throws IOException {
                return entity.getContent();
            }

            @Override
            public Reader asReader() throws IOException {
                return new InputStreamReader(asInputStream(), Util.UTF_8);
            }

            @Override
            public Reader asReader(Charset charset) throws IOException {
                Util.checkNotNull(charset, "charset should not be null");
                return new InputStreamReader(asInputStream(), charset);
            }

            @Override
            public void close() throws IOException {
                // Closing consumes whatever remains of the entity so that its stream is released.
                EntityUtils.consume(entity);
            }
        };
    }

    /**
     * 调用服务转变返回对象
     *
     * @param response 返回值
     * @param request  请求内容
     * @return {@link Response}
     */
    private Response toFeignResponse(MockHttpServletResponse response, Request request) {
        final int statusCode = response.getStatus();
        // The reason is the servlet error message, which is set only through sendError, so a
        // response written normally carries a null reason.
        final String reason = response.getErrorMessage();
        final Map<String, Collection<String>> headers = new HashMap<>();
        for (String name : response.getHeaderNames()) {
            // getHeaders returns every value for a name, e.g. each Set-Cookie.
            final List<String> values = response.getHeaders(name);
            Collection<String> headerValues = headers.get(name);
            if (headerValues == null) {
                headerValues = new ArrayList<>();
                headers.put(name, headerValues);
            }
            headerValues.addAll(values);
        }
        // The whole content is read into a byte array now, so unlike the Apache path this body can
        // be read more than once.
        Response.Builder builder = Response.builder().body(response.getContentAsByteArray());
        return builder.status(statusCode).reason(reason).headers(headers).request(request).build();
    }

    /**
     * 请求体转变
     *
     * @param request 请求内容
     * @param options 请求属性
     * @return {@link RequestBuilder}
     */
    private RequestBuilder createRequestBuilder(Request request, Request.Options options) throws URISyntaxException {
        // The Apache builder serves only to split the URL: its scheme, authority and raw path form
        // the request URI, and its charset is handed to the query parser.
        org.apache.http.client.methods.RequestBuilder requestBuilder = org.apache.http.client.methods.RequestBuilder
                .create(request.httpMethod().name());
        URI uri = new URIBuilder(request.url()).build();
        requestBuilder.setUri(uri.getScheme() + "://" + uri.getAuthority() + uri.getRawPath());

        // 请求方式
        MockHttpServletRequestBuilder mockMvcRequestBuilders = createRequestBuilder(request.httpMethod().name(),
                request.url());

        // Each query pair becomes a request parameter, so the URL above gives param id=5 and param
        // tag=a. A repeated name is added again, so every one of its values is kept.
        List<NameValuePair> queryParams = URLEncodedUtils.parse(uri, requestBuilder.getCharset());
        for (NameValuePair queryParam : queryParams) {
            mockMvcRequestBuilders.param(queryParam.getName(), queryParam.getValue());
        }

        // Headers
        boolean hasAcceptHeader = false;
        boolean hasContentTypeHeader = false;
        // Every value of every header is copied. Accept and Content-Type are matched
        // case-insensitively only to record that they are present, because the defaults below are
        // added only when they are missing.
        for (Map.Entry<String, Collection<String>> headerEntry : request.headers().entrySet()) {
            final String headerName = headerEntry.getKey();
            if (headerName.equalsIgnoreCase(ACCEPT_HEADER_NAME)) {
                hasAcceptHeader = true;
            }
            if (headerName.equalsIgnoreCase(HttpHeaders.CONTENT_TYPE)) {
                hasContentTypeHeader = true;
            }
            // Content-Length is not copied, so the content set below is the only thing that
            // defines the body.
            if (headerName.equalsIgnoreCase(HttpHeaders.CONTENT_LENGTH)) {
                continue;
            }
            for (String headerValue : headerEntry.getValue()) {
                mockMvcRequestBuilders.header(headerName, headerValue);
            }
        }
        if (!hasAcceptHeader) {
            mockMvcRequestBuilders.header(ACCEPT_HEADER_NAME, MediaType.ALL_VALUE);
        }

        // Body
        // The content type is the request's own, copied with the headers, else application/json.
        if (!hasContentTypeHeader) {
            mockMvcRequestBuilders.contentType(MediaType.APPLICATION_JSON);
        }
        if (request.body() != null) {
            // A request charset decodes the bytes to a String first; otherwise the raw bytes are
            // passed.
            if (request.charset() != null) {
                final String content = new String(request.body(), request.charset());
                mockMvcRequestBuilders.content(content);
            } else {
                mockMvcRequestBuilders.content(request.body());
            }
        } else {
            // Without a Feign body the content is still set, to zero bytes, so the request carries
            // an empty body rather than none.
            mockMvcRequestBuilders.content(new byte[0]);
        }
        return mockMvcRequestBuilders;
    }

    /**
     * Methods other than the seven listed return null. The caller's first call on it then throws
     * NullPointerException, which execute wraps in a RuntimeException.
     */
    private MockHttpServletRequestBuilder createRequestBuilder(String httpMethod, String url)
            throws URISyntaxException {
        MockHttpServletRequestBuilder mockHttpServletRequestBuilder = null;
        // Upper-casing lets lower-case names such as "get" match the cases below.
        httpMethod = httpMethod.toUpperCase();
        // The query is cut off because the caller adds it back as parameters; for example,
        // /api/users?id=5 becomes /api/users.
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        switch (httpMethod) {
            case "GET":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.get(url);
                break;
            case "POST":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.post(url);
                break;
            case "HEAD":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.head(url);
                break;
            case "PUT":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.put(url);
                break;
            case "PATCH":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.patch(url);
                break;
            case "DELETE":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.delete(url);
                break;
            case "OPTIONS":
                mockHttpServletRequestBuilder = MockMvcRequestBuilders.options(url);
                break;
            default:
                break;
        }

        return mockHttpServletRequestBuilder;
    }

}

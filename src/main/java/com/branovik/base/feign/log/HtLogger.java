/*
 * Extends Feign logging so that each call also fills a FeignLogBean. logRequest gathers the
 * request metadata and parks the bean in a ThreadLocal. logAndRebufferResponse, logIOException or
 * the error branch of log then finish the same bean on the same thread, so logRequest has to run
 * first. For targets annotated with ExternalApi, the finished bean is sent as JSON to
 * "externalApiLogQueue" through a JmsProducer that is injected or fetched lazily from AppUtil.
 */
package com.branovik.base.feign.log;

import com.branovik.base.annotation.ExternalApi;
import com.branovik.base.jms.JmsProducer;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.time.TimeUtil;

import feign.Logger;
import feign.Request;
import feign.Response;
import feign.Util;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.annotation.Resource;

import org.slf4j.LoggerFactory;

public class HtLogger extends Logger {
    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(HtLogger.class);
    /**
     * Holds one bean per thread, from logRequest until the response or error callback. Nothing
     * removes it, so it stays until the next request on the thread replaces it.
     */
    private ThreadLocal<FeignLogBean> threadLocal = new ThreadLocal<FeignLogBean>();
    /**
     * This stays null when the logger is not built by the container. Every sending path therefore
     * fetches it through AppUtil.getBean when it is empty.
     */
    @Resource
    JmsProducer jmsProducer;

    @Override
    protected void logRequest(String configKey, Level logLevel, Request request) {
        try {
            // The parent writes Feign's standard request lines, which go through the log override
            // below.
            super.logRequest(configKey, logLevel, request);
            FeignLogBean bean = new FeignLogBean();
            bean.setId(UniqueIdUtil.getSuid());
            bean.setMethodTag(methodTag(configKey));
            bean.setHttpMethod(request.httpMethod().name());
            bean.setUrl(request.url());
            bean.setStartTime(TimeUtil.getCurrentTime());
            try {
                // The annotation is read from the Feign target interface. This inner try means a
                // failure here, such as missing template metadata, still lets the headers and body
                // be recorded.
                ExternalApi externalApi = request.requestTemplate().feignTarget().type().getAnnotation(ExternalApi.class);
                if (BeanUtils.isNotEmpty(externalApi)) {
                    bean.setExternalApi(true);
                    bean.setModuleName(externalApi.moduleName());
                } else {
                    bean.setExternalApi(false);
                }
                ApiOperation apiOperation = request.requestTemplate().methodMetadata().method().getAnnotation(ApiOperation.class);
                if (BeanUtils.isNotEmpty(apiOperation)) {
                    bean.setMethodDesc(String.valueOf(apiOperation.value()));
                }

                // Without a logged-in full name, the default label is kept. Otherwise the label
                // becomes "Full Name[username]".
                String executor = "系统[无用户登录系统]";
                if(StringUtil.isNotEmpty(AuthenticationUtil.getCurrentUserFullname())) {
                    executor = String.format("%s[%s]", AuthenticationUtil.getCurrentUserFullname(), AuthenticationUtil.getCurrentUsername());
                }
                bean.setExecutor(executor);
            } catch (Exception e) {
                logger.error("获取请求中的attributes失败：{}", e.getMessage());
            }

            // Adds one Header per value, so a header that carries several values appears several
            // times.
            for (String field : request.headers()
                    .keySet()) {
                for (String value : Util.valuesOrEmpty(request.headers(), field)) {
                    FeignLogBean.Header header = new FeignLogBean.Header(field, value);
                    bean.getReqHeaders().add(header);
                }
            }

            // The body is decoded only when the request declares a charset. Otherwise it is
            // recorded as "Binary data", together with its length.
            int bodyLength = 0;
            if (request.body() != null) {
                bodyLength = request.length();
                String bodyText =
                        request.charset() != null ? new String(request.body(), request.charset())
                                : null;
                bean.setReqBodyBytes(bodyLength);
                bean.setReqBody(null != bodyText ? bodyText : "Binary data");
            }

            // The bean is stored only when no exception reached the outer catch. If one did, this
            // thread keeps its previous bean.
            threadLocal.set(bean);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Reading the body stream consumes it, so this method returns a response rebuilt over the
     * bytes it read.
     */
    protected Response logAndRebufferResponse(String configKey, Level logLevel, Response response,
                                              long elapsedTime) throws IOException {
        byte[] bodyData = null;
        try {
            // With no bean for this thread this throws, the catch below logs it and the response
            // is returned as it was, or over the body bytes once they were read.
            FeignLogBean bean = threadLocal.get();
            bean.setStatus(response.status());
            bean.setReason(response.reason());
            bean.setElapsedTime(elapsedTime);
            int status = response.status();
            String reason = response.reason();
            // Follows Feign's status line format. For example, status 200 with reason OK after 35
            // ms logs "<--- HTTP/1.1 200 OK (35ms)".
            log(configKey, "<--- HTTP/1.1 %s %s (%sms)", status, reason, elapsedTime);
            if (BeanUtils.isEmpty(jmsProducer)) {
                jmsProducer = AppUtil.getBean(JmsProducer.class);
            }

            for (String field : response.headers()
                    .keySet()) {
                for (String value : Util.valuesOrEmpty(response.headers(), field)) {
                    // Headers go to the log only at HEADERS or FULL, but they are always collected
                    // into the bean.
                    if (logLevel.ordinal() >= Level.HEADERS.ordinal()) {
                        log(configKey, "%s: %s", field, value);
                    }
                    FeignLogBean.Header header = new FeignLogBean.Header(field, value);
                    bean.getResHeaders().add(header);
                }
            }
            bean.setEndTime(TimeUtil.getCurrentTime());
            int bodyLength = 0;
            // 204 and 205 responses are treated as bodiless. For other statuses, the whole body is
            // read into memory.
            if (response.body() != null && !(status == 204 || status == 205)) {
                // HTTP 204 No Content "...response MUST NOT include a message-body"
                // HTTP 205 Reset Content "...response MUST NOT include an entity"
                bodyData = Util.toByteArray(response.body().asInputStream());
                bodyLength = bodyData.length;
                if (logLevel.ordinal() >= Level.FULL.ordinal() && bodyLength > 0) {
                    log(configKey, "%s", Util.decodeOrDefault(bodyData, Util.UTF_8, "Binary data"));
                }
                log(configKey, "<--- END HTTP (%s-byte body)", bodyLength);
                // Decodes as UTF-8, or stores "Binary data" when decoding fails.
                bean.setResBody(Util.decodeOrDefault(bodyData, Util.UTF_8, "Binary data"));
                bean.setResBodyBytes(bodyLength);
                if (bean.isExternalApi()) {
                    jmsProducer.sendToQueue(JsonUtil.toJson(bean), "externalApiLogQueue");
                }
                // The consumed stream is replaced by the buffered bytes so the caller can still
                // read the body.
                return response.toBuilder()
                        .body(bodyData)
                        .build();
            } else {
                log(configKey, "<--- END HTTP (%s-byte body)", bodyLength);
                bean.setResBodyBytes(bodyLength);
                if (bean.isExternalApi()) {
                    jmsProducer.sendToQueue(JsonUtil.toJson(bean), "externalApiLogQueue");
                }
                // The bean's JSON goes to the application log only on this bodiless branch.
                logger.info(JsonUtil.toJson(bean));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // Reached after an exception. If the body was already read, the response is rebuilt over
        // those bytes; otherwise it is returned unchanged.
        return bodyData == null ? response : response.toBuilder().body(bodyData).build();
    }

    @Override
    protected IOException logIOException(String configKey, Level logLevel, IOException ioe,
                                         long elapsedTime) {
        // Feign's error line passes the exception's simple class name as the first argument, so
        // the log override below also marks the bean as failed.
        super.logIOException(configKey, logLevel, ioe, elapsedTime);
        StringWriter sw = new StringWriter();
        ioe.printStackTrace(new PrintWriter(sw));
        FeignLogBean bean = threadLocal.get();
        bean.setException(sw.toString());
        try {
            if (BeanUtils.isEmpty(jmsProducer)) {
                jmsProducer = AppUtil.getBean(JmsProducer.class);
            }
            // Sent only for ExternalApi targets.
            if (bean.isExternalApi()) {
                jmsProducer.sendToQueue(JsonUtil.toJson(bean), "externalApiLogQueue");
            }

        } catch (IOException e) {
            // A queue send failure is only printed, and the original IOException is still returned
            // for Feign to handle.
            e.printStackTrace();
        }
        return ioe;
    }

    /**
     * Debug output is prefixed with methodTag(configKey) and written only when debug logging is
     * on.
     */
    protected void log(String configKey, String format, Object... args) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug(String.format(methodTag(configKey) + format, args));
            }
            // Catches the error line. For example, arguments ("SocketTimeoutException", "Read
            // timed out", 5000) set status 500, reason and exception "Read timed out", and an
            // elapsed time of 5000.
            if (null != args && args.length > 2 && args[0].toString().contains("Exception")){
                FeignLogBean bean = threadLocal.get();
                if (BeanUtils.isEmpty(jmsProducer)) {
                    jmsProducer = AppUtil.getBean(JmsProducer.class);
                }
                bean.setStatus(500);
                bean.setReason(args[1].toString());
                bean.setEndTime(TimeUtil.getCurrentTime());
                if (args.length > 2){
                    // The elapsed time is parsed from its text with Integer.valueOf, so it has to
                    // fit in an int.
                    bean.setElapsedTime(Integer.valueOf(args[2].toString()));
                }
                bean.setException(args[1].toString());
                if (bean.isExternalApi()) {
                    jmsProducer.sendToQueue(JsonUtil.toJson(bean), "externalApiLogQueue");
                }
            }
        } catch (Exception e) {
            // Failures are swallowed, so recording a log can never break the HTTP call.
            logger.error("异常日志记录失败：{{}}", e.getMessage());
        }
    }
}

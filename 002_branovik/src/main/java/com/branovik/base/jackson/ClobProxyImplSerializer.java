package com.branovik.base.jackson;

import com.alibaba.druid.proxy.jdbc.ClobProxyImpl;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class ClobProxyImplSerializer extends JsonSerializer<ClobProxyImpl> {

    @Override
    public void serialize(ClobProxyImpl value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException {
        // The ASCII stream is closed after copying; UTF-8 decoding leaves ASCII bytes unchanged.
        try (InputStream inputStream = value.getAsciiStream()) {
            StringWriter writer = new StringWriter();
            IOUtils.copy(inputStream, writer, StandardCharsets.UTF_8.name());
            String str = writer.toString();
            gen.writeString(str);
        } catch (Exception ex) {
            // Any failure, such as a SQLException from reading the clob, is rethrown as
            // IOException, the only checked type serialize may throw.
            throw new IOException(ex);
        }
    }

}

/*
 * Jackson serializer that reads the whole character stream of a Druid NClob proxy and writes it as
 * one JSON string.
 */
package com.branovik.base.mybatisplus.autoconfigure;

import cn.hutool.core.io.IoUtil;

import com.alibaba.druid.proxy.jdbc.NClobProxyImpl;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.io.Reader;

/**
 * 将 NClob 内容读出并序列化为 Json 字符串
 */
public class NClobProxyImplSerializer extends JsonSerializer<NClobProxyImpl> {

    @Override
    public void serialize(NClobProxyImpl value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The reader closes after reading. Any failure, including a SQLException, surfaces as
        // IOException.
        try (Reader characterStream = value.getCharacterStream()) {
            String content = IoUtil.read(characterStream);
            gen.writeString(content);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}

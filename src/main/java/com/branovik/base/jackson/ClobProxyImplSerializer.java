/*
 * Serializes a Druid CLOB proxy as one JSON string by reading its whole character stream into
 * memory, then writing it through the generator.
 */
package com.branovik.base.jackson;

import com.alibaba.druid.proxy.jdbc.ClobProxyImpl;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

public class ClobProxyImplSerializer extends JsonSerializer<ClobProxyImpl> {

    @Override
    public void serialize(ClobProxyImpl value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException {
        // The character stream keeps text outside ASCII, and is closed after copying.
        try (Reader reader = value.getCharacterStream()) {
            StringWriter writer = new StringWriter();
            // The full text is buffered before writing, so memory use grows with the CLOB's
            // length.
            IOUtils.copy(reader, writer);
            gen.writeString(writer.toString());
        } catch (Exception ex) {
            // Wrapping lets JDBC SQLExceptions reach Jackson under the declared IOException.
            throw new IOException(ex);
        }
    }

}

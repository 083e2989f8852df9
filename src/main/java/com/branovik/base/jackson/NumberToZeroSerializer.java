/*
 * Writes every Number, null included, as a JSON number, putting 0 where the value is null.
 */
package com.branovik.base.jackson;

import cn.hutool.core.util.NumberUtil;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Objects;

/**
 * @Description null 转为 0
 */
public class NumberToZeroSerializer extends JsonSerializer<Number> {

    @Override
    public void serialize(Number value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if(Objects.isNull(value)){
            gen.writeNumber(0);
            return;
        }
        // Each Number subtype is first turned into a BigDecimal with hutool, so the generator
        // always writes it through its BigDecimal form.
        gen.writeNumber(NumberUtil.toBigDecimal(value));
    }
}

package com.branovik.base.jackson.time;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * 请求时区感知的 LocalDate 反序列化器
 * 
 */
public class TimeZoneAwareLocalDateDeserializer extends JsonDeserializer<LocalDate> {

  private final DateTimeFormatter formatter;

  public TimeZoneAwareLocalDateDeserializer(DateTimeFormatter formatter) {
      this.formatter = formatter;
  }

  @Override
  public LocalDate deserialize(JsonParser p, DeserializationContext ctxt)
      throws IOException {
      String text = p.getText();
      // Blank or whitespace-only text gives null rather than a parse error.
      if (text == null || text.trim().isEmpty()) {
          return null;
      }

      // A calendar date is the same day in every zone, so the entered date is kept: shifted to the
      // default zone, 00:00 in UTC+8 would fall on the previous day in UTC.
      return LocalDate.parse(text.trim(), formatter);
  }
}

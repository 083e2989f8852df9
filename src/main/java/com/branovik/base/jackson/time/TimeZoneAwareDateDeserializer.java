/*
 * Reads a date-time string written in the request's zone and returns a java.util.Date. The text is
 * parsed as a LocalDateTime with the injected formatter, given the zone from
 * TimeZoneContextHolder, and converted to an instant. Null or blank text gives null, and text the
 * formatter rejects throws DateTimeParseException.
 */
package com.branovik.base.jackson.time;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.branovik.base.context.TimeZoneContextHolder;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * 请求时区感知的 Date 反序列化器
 * 解析前端传来的 Date 字符串时，按请求时区解析，转换为数据库时区的 Date
 *
 */
public class TimeZoneAwareDateDeserializer extends JsonDeserializer<Date> {
  
  private final DateTimeFormatter formatter;
  
  public TimeZoneAwareDateDeserializer(DateTimeFormatter formatter) {
      this.formatter = formatter;
  }

  @Override
  public Date deserialize(JsonParser p, DeserializationContext ctxt)
          throws IOException {
      String text = p.getText();
      if (text == null || text.trim().isEmpty()) {
          return null;
      }
      
      // 前端传来的是请求时区的时间字符串，按请求时区解析
      LocalDateTime requestLocal = LocalDateTime.parse(text.trim(), formatter);
      ZoneId requestZone = TimeZoneContextHolder.getZoneId();
      // In a daylight-saving gap, atZone moves the time later by the length of the gap; in an
      // overlap it uses the earlier offset.
      ZonedDateTime requestZoned = requestLocal.atZone(requestZone);
      
      // 按数据库时区的时间解析出Date
      ZonedDateTime dbZoned = requestZoned.withZoneSameInstant(TimeZoneContextHolder.DEFAULT_ZONE_ID);
      // A Date holds only an instant, so the shift to DEFAULT_ZONE_ID does not change the result:
      // 10:00 at UTC+8 gives the same Date as 02:00 UTC.
      return Date.from(dbZoned.toInstant());
  }
}

/*
 * Reads a date-time string written in the request's zone and returns the wall-clock time it shows
 * in DEFAULT_ZONE_ID, as a LocalDateTime with no zone attached. The text is parsed with the
 * injected formatter, placed in the zone from TimeZoneContextHolder, and moved to the same instant
 * in the default zone. Null or blank text gives null.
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

/**
 * 请求时区感知的 LocalDateTime 反序列化器
 * 将前端传来的时间按请求时区解析
 * 
 */
public class TimeZoneAwareLocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {
  
  private final DateTimeFormatter formatter;
  
  public TimeZoneAwareLocalDateTimeDeserializer(DateTimeFormatter formatter) {
      this.formatter = formatter;
  }

  @Override
  public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt)
          throws IOException {
      String text = p.getText();
      if (text == null || text.trim().isEmpty()) {
          return null;
      }
      
      // 前端传来的是请求时区的时间
      LocalDateTime localValue = LocalDateTime.parse(text.trim(), formatter);
      // The request zone is read afresh on each call, so one instance can serve requests from
      // different zones.
      ZoneId requestZone = TimeZoneContextHolder.getZoneId();
      
      // 按请求时区解析
      ZonedDateTime requestTime = localValue.atZone(requestZone);
      
      // 按数据库时区的时间解析出LocalDateTime
      ZonedDateTime dbTime = requestTime.withZoneSameInstant(TimeZoneContextHolder.DEFAULT_ZONE_ID);
      // Only the local fields are kept: if the request zone is UTC+8 and DEFAULT_ZONE_ID is UTC,
      // 2024-03-01 10:00 becomes 2024-03-01 02:00, and 05:00 would fall on the previous day.
      return dbTime.toLocalDateTime();
  }
}

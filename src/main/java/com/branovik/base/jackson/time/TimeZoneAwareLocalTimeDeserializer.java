/*
 * Reads a bare time written in the request's zone and returns the time it shows in
 * DEFAULT_ZONE_ID. A zone offset needs a date, so the parsed time is attached to a fixed calendar
 * day, shifted between zones, and the date is then dropped. Null or blank text gives null.
 */
package com.branovik.base.jackson.time;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.branovik.base.context.TimeZoneContextHolder;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 请求时区感知的 LocalTime 反序列化器
 * 将前端传来的请求时区的时间转换为数据库时区的时间
 * 
 * 实现方式：
 * 1. 从请求上下文获取请求时区ID（用户时区ID）
 * 2. 将解析出的 LocalTime 应用到一个固定日期，按请求时区解析
 * 3. 转换到数据库时区，取其本地时间
 * 
 */
public class TimeZoneAwareLocalTimeDeserializer extends JsonDeserializer<LocalTime> {
  
  private final DateTimeFormatter formatter;
  
  public TimeZoneAwareLocalTimeDeserializer(DateTimeFormatter formatter) {
      this.formatter = formatter;
  }

  @Override
  public LocalTime deserialize(JsonParser p, DeserializationContext ctxt)
          throws IOException {
      String text = p.getText();
      if (text == null || text.trim().isEmpty()) {
          return null;
      }
      // 前端传来的是请求时区的时间，转换为数据库时区的时间
      ZoneId zoneId = TimeZoneContextHolder.getZoneId();
      // The fixed day only carries the time through the shift, so any daylight-saving offset used
      // is the one in force on that day, whatever the date of the real value.
      LocalDateTime localDateTime = LocalDate.of(2025, 12, 17).atTime(LocalTime.parse(text.trim(), formatter));
      
      ZonedDateTime zonedDateTime = localDateTime.atZone(zoneId);
      ZonedDateTime dbTime = zonedDateTime.withZoneSameInstant(TimeZoneContextHolder.DEFAULT_ZONE_ID);
      // The date is discarded, so a shift across midnight wraps: 01:30 at UTC+8 with UTC as the
      // default zone gives 17:30.
      return dbTime.toLocalTime();
  }
}

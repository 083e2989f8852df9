/*
 * Describes one backend endpoint: its application, handler class and method, description, URL,
 * HTTP method and tag. Lombok's builder and both constructors allow field-by-field construction or
 * deserialization.
 */
package com.branovik.base.auth.param;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <pre>
 * desc: 接口地址vo
 *
 * </pre>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "UrlVo对象", description = "后端接口地址")
public class UrlVo implements Serializable {

    @Schema(description = "应用名称")
    private String applicationName;

    @Schema(description = "请求类名、方法")
    private String handlerMethodStr;

    @Schema(description = "接口描述")
    private String desc;

    @Schema(description = "请求地址")
    private String url;


    /**
     * A plain String, so any method name is accepted without validation.
     */
    @Schema(description = "请求类型")
    private String requestMethod;


    @Schema(description = "标签分组")
    private String tag;
}

/*
 * Holds one sort instruction: the property to sort by and the sort direction, as free text.
 */
package com.branovik.base.dataset.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * <pre>
 * 功能描述: 排序实体
 * </pre>
 */
@Data
@Schema(name = "排序",description = "排序实体")
public class SortField {
    @Schema(description = "待排序的属性")
    private String fieldName;
    @Schema(description = "排序的方式")
    private String order;
}

/*
 * Identifies a business system by its code. It is serializable because it is kept inside a
 * signed-in user's extra attributes.
 */
package com.branovik.base.auth.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <pre>
 * desc: 业务系统
 * </pre>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BusSystem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 业务系统编码
     */
    private String systemCode;
}

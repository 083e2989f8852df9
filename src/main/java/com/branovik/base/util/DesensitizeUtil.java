package com.branovik.base.util;

import cn.hutool.core.util.DesensitizedUtil;

/**
 * The masking functions that masking formulas call ({@code DesensitizeUtil.mobilePhone(target)},
 * {@code idCardNum}, {@code chineseName}, {@code email}, {@code bankCard}, ...): hutool's.
 */
public class DesensitizeUtil extends DesensitizedUtil {
}

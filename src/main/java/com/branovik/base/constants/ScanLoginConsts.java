/*
 * Fixed string codes that identify the scan-login types dingtalk, wechatWork and flyBook.
 */
package com.branovik.base.constants;

/**
 * 扫码
 */
public interface ScanLoginConsts {
    String SCAN_TYPE_DING="dingtalk";

    String SCAN_TYPE_WE_CHAT="wechatWork";
    String SCAN_TYPE_FLY_BOOK="flyBook";

}

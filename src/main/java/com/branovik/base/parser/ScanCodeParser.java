package com.branovik.base.parser;

import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.IBarcode;

/**
 * 扫码关系解析器接口
 *
 */
public interface ScanCodeParser {

    /**
     * 获取解析器类型标识
     */
    String getParserType();

    /**
     * 获取解析器名称
     */
    String getParserName();

    /**
     * 解析条码
     *
     * @param barcode 条码内容
     * @return 解析后的条码信息
     */
    BarcodeInfo parse(String barcode);

    /**
     * 生成条码
     *
     * @param barcodeInfo 解析的条码信息
     * @return 条码
     */
    String generate(IBarcode barcodeInfo);
}

/*
 * Parses scanned barcodes into BarcodeInfo by choosing one of three formats from the shape of the
 * text, and builds long-format barcodes from barcode data. Text with both "_" and "#" is read as
 * owner, goods, two batch candidates and unique code followed by "#" and a quantity. Text with
 * five or six underscores is read by fixed positions, and anything else as a goods code plus an
 * optional quantity. Long-code parsing asks the portal service which owners keep their batch in
 * the earlier candidate. Owner codes "*L" and "VGQSL" are mapped between external and internal
 * form in each direction.
 */
package com.branovik.base.parser.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Sets;
import com.branovik.base.enums.BarcodeFromEnums;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.generator.BatchNoGenerator;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.IBarcode;
import com.branovik.base.parser.ScanCodeParser;

import java.util.Set;
import java.util.regex.Pattern;

import jakarta.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class CommonScanCodeParser implements ScanCodeParser {

    @Resource
    private BatchNoGenerator batchNoGenerator ;

    @Resource
    private PortalFeignService portalFeignService ;

    private static final String BARCODE_PATTERN =
            "^([^_]+)_(.+?)_([^_]+)_([^_]+)_([^#]+)#(\\d+)$";

    private static final Pattern pattern = Pattern.compile(BARCODE_PATTERN);

    @Override
    public String getParserType() {
        return "common";
    }

    @Override
    public String getParserName() {
        return "通用条码解析器";
    }

    @Override
    public BarcodeInfo parse(String barcode) {
        // Blank input is rejected before any format check.
        if(StrUtil.isBlank(barcode)){
            throw new RuntimeException("条码不能为空");
        }

        // 同时含有下划线和#时按长条码解析
        if(barcode.contains("_") && barcode.contains("#")){
            return parseLongCode(barcode);
        }else if(StrUtil.count(barcode, "_") == 6 || StrUtil.count(barcode, "_") == 5){
            // This branch is reached only for text without "#", so underscore-separated text with
            // exactly five or six underscores is taken as the fixed-position format.
            return parseTlCode(barcode);
        }
       return parseShortCode(barcode);
    }

    private BarcodeInfo parseTlCode(String barcode) {
        try {
            // Fields are taken by position: index 1 is the goods code, index 3 the quantity and
            // index 4 the box number, while index 0, index 2 and any later fields are ignored. For
            // "0010000475_11745972_B060501_100.0_B20366060_A100", goods is "11745972" and box is
            // "B20366060".
            String[] split = barcode.split("_");
            final Long snp;
            try {
                snp = NumberUtil.parseLong(split[3]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("数量格式错误: " + split[3]);
            }
            BarcodeInfo info = new BarcodeInfo();
            info.setGoodsCode(split[1]);
            info.setSnp(snp);
            info.setBoxNo(split[4]);
            info.setSource(barcode);
            info.setFrom(BarcodeFromEnums.DEFAULT);
            return info;
        } catch (Exception e) {
            // Any failure, including a bad quantity, is rethrown as one unchecked error that names
            // the barcode but drops the original cause.
            throw new RuntimeException("条码解析出错：" + barcode);
        }
    }
    private BarcodeInfo parseShortCode(String barcode) {
        try {
            String goodsCode = barcode;
            // 取最后一个空格之前的部分作为货物编号
            int lastSpaceIndex = barcode.lastIndexOf(" ");
            // A space after the first character separates the goods code from the quantity, so
            // "ABC 12" gives goods "ABC" and quantity 12. Failing that, a trailing "0001" is
            // dropped, so "X1230001" gives goods "X123".
            if(lastSpaceIndex > 0){
                goodsCode = StrUtil.subPre(barcode, lastSpaceIndex);
            }else if(barcode.endsWith("0001")){
                goodsCode = barcode.substring(0, barcode.length() - 4);
            }
            if(StrUtil.isBlank(goodsCode)){
                throw new RuntimeException("条码解析不出货物编号信息");
            }
            goodsCode = goodsCode.trim();

            BarcodeInfo barcodeInfo = new BarcodeInfo();
            barcodeInfo.setFrom(BarcodeFromEnums.DEFAULT);

            // The quantity is what remains after removing the goods code: for "X1230001" that is
            // "0001", read as 1. A non-numeric or empty remainder leaves the quantity unset.
            String snp = new String(barcode).replace(goodsCode, "").trim();
            if(NumberUtil.isNumber(snp)){
                barcodeInfo.setSnp(NumberUtil.parseLong(snp));
            }
            barcodeInfo.setGoodsCode(goodsCode);

            barcodeInfo.setSource(barcode);
            return barcodeInfo;

        } catch (Exception e) {
            throw new RuntimeException("条码解析出错：" + barcode);
        }
    }

    private BarcodeInfo parseLongCode(String barcode) {
        try {
            // 取到 # 后面的数字
            int hashIndex = barcode.lastIndexOf("#");
            final String snpStr = barcode.substring(hashIndex + 1, barcode.length());
            final Long snp;
            try {
                snp = Long.parseLong(snpStr.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("数量格式错误: " + snpStr);
            }

            // 取到 # 前面的部分
            String mainPart = barcode.substring(0, hashIndex).trim();
            // At least five parts are needed: the owner first and, at the end, two batch
            // candidates and the unique code. Every part in between is joined back with "_" as the
            // goods code. For "TTG_AB_CD_B1_B2_U9#10" this gives goods "AB_CD", candidates "B1"
            // and "B2", unique code "U9" and quantity 10.
            String[] mainParts = mainPart.split("_");

            if (mainParts.length < 5) {
                throw new IllegalArgumentException("条码格式错误，除数量外其他的不足5个元素：" + barcode);
            }

            // 处理货主编号
            String owner = mainParts[0];
            String field3 = mainParts[mainParts.length - 3];
            String field4 = mainParts[mainParts.length - 2];
            String uniqueCode = mainParts[mainParts.length - 1];  // 条码编号
            // 货物编号可能含下划线，将中间部分重新拼接
            StringBuilder goodsNoBuilder = new StringBuilder();
            for (int i = 1; i <= mainParts.length - 4; i++) {
                if (i > 1) {
                    goodsNoBuilder.append("_");
                }
                goodsNoBuilder.append(mainParts[i]);
            }
            String goodsNo = goodsNoBuilder.toString();
            // 返回组装的
            BarcodeInfo barcodeInfo = new BarcodeInfo();
            barcodeInfo.setFrom(BarcodeFromEnums.DEFAULT);
            barcodeInfo.setSource(barcode);
            barcodeInfo.setOwnerCode(convertInnerOwnerCode(owner));

            // When non-blank, the portal property is a comma-separated owner list that replaces
            // the default set; it is fetched on every long-code parse.
            String batchInThird = portalFeignService.getPropertyByAlias("batchInThird");
            Set<String> ownerSet = Sets.newHashSet("TTG", "*L");
            if (StrUtil.isNotBlank(batchInThird)) {
                String[] split = batchInThird.split(",");
                ownerSet = Sets.newHashSet(split);
            }

            String batchNo = null;
            // Membership is checked on the raw owner before conversion, so "*L" matches here even
            // though the stored owner becomes "VGQSL". Owners in the set take the third-from-last
            // part and others the second-from-last, so "TTG" above gets batch "B1".
            if (CollUtil.contains(ownerSet, owner)) {
                batchNo = field3;
            }else{
                batchNo = field4;
            }
            barcodeInfo.setOwnerBatchNo(batchNo);
            barcodeInfo.setUniqueCode(uniqueCode);
            barcodeInfo.setGoodsCode(goodsNo);
            barcodeInfo.setSnp(snp);
            return barcodeInfo;
        } catch (Exception e) {
            throw new RuntimeException("条码解析出错：" + barcode);
        }
    }

    @Override
    public String generate(IBarcode barcodeInfo) {
        // The batch is written into both candidate positions, so parseLongCode reads it back
        // whichever owner set applies. When the batch is blank, each position calls the generator
        // separately. Owner "VGQSL" is written as "*L", the inverse of the mapping applied when
        // parsing.
        return String.format("%s_%s_%s_%s_%s#%s",
                convertOutOwnerCode(barcodeInfo.getOwnerCode()),
                barcodeInfo.getGoodsCode(),
                StrUtil.isNotBlank(barcodeInfo.getOwnerBatchNo()) ? barcodeInfo.getOwnerBatchNo() : batchNoGenerator.generate(),
                StrUtil.isNotBlank(barcodeInfo.getOwnerBatchNo()) ? barcodeInfo.getOwnerBatchNo() : batchNoGenerator.generate(),
                barcodeInfo.getUniqueCode(),
                barcodeInfo.getSnp());
    }

    private String convertInnerOwnerCode(String ownerCode){
        if("*L".equals(ownerCode)){
            return "VGQSL";
        }
        return ownerCode;
    }

    private String convertOutOwnerCode(String ownerCode){
        if("VGQSL".equals(ownerCode)){
            return "*L";
        }
        return ownerCode;
    }

    public static void main(String[] args) {
        CommonScanCodeParser commonScanCodeParser = new CommonScanCodeParser();
        // Both samples lack "#" and have six and five underscores respectively, so both go to
        // parseTlCode, which uses neither injected field.
        commonScanCodeParser.parse("0010007029_10904378_SACBS3C4_120.0_B19427968_2400_");
        commonScanCodeParser.parse("0010000475_11745972_B060501_100.0_B20366060_A100");
    }
}

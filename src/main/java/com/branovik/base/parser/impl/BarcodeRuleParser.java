/*
 * Builds and parses barcodes from a JSON layout of ordered items, where "param" items name fields
 * of a barcode object and "delimiter" items carry literal separators. generate walks the items in
 * order, reading each param field by reflection and appending each delimiter value. parse works
 * the other way: it picks one param as a split point, cuts params to its left at the first
 * following delimiter and params to its right at the last preceding delimiter, then gives the
 * split-point param whatever text is left. The list overload tries several rule definitions in
 * turn, and main with buildBarcodeConfig runs a sample round trip.
 */
package com.branovik.base.parser.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ReflectUtil;

import com.branovik.base.model.BarcodeConfig;
import com.branovik.base.model.BarcodeConfigItem;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.BarcodeRuleDef;
import com.branovik.base.model.IBarcode;
import com.branovik.base.core.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class BarcodeRuleParser {

    /**
     * 生成条码
     *
     * @param configJson 配置JSON
     * @param data       条码数据
     * @return 条码
     */
    public String generate(String configJson, IBarcode data) {
        try {
            BarcodeConfig config = JsonUtil.toBean(configJson, BarcodeConfig.class);

            StringBuilder sb = new StringBuilder();
            for (BarcodeConfigItem item : config.getContent()) {
                if ("param".equals(item.getType())) {
                    // The field is looked up by the item's name on the concrete object, so item
                    // names must match its field names; a null field adds nothing to the barcode.
                    Object val = ReflectUtil.getFieldValue(data, item.getName());
                    sb.append(val != null ? val : "");
                } else if ("delimiter".equals(item.getType())) {
                    // 分隔符直接拼接
                    sb.append(item.getValue());
                }
            }

            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as malformed JSON or an unknown field name, is rethrown unchecked
            // with the original cause attached.
            throw new RuntimeException("生成条码失败", e);
        }
    }

    /**
     * 从条码中解析出参数
     *
     * @param ruleDefList 规则定义
     * @param barcode     待解析的条码码
     * @return 解析出的条码信息
     */
    public BarcodeInfo parse(List<BarcodeRuleDef> ruleDefList, String barcode) {
        // A null or empty rule list yields null rather than an exception.
        if(CollUtil.isEmpty(ruleDefList)){
            return null;
        }
        // Rules are tried in list order and the first non-null result wins; a rule that throws is
        // skipped, so a barcode that matches no rule gives null instead of an error.
        for (BarcodeRuleDef ruleDef : ruleDefList) {
            try{
                BarcodeInfo parse = parse(ruleDef.getContent(), barcode);
                if (parse == null) continue;
                return parse;
            }catch (Exception e){
                continue;
            }
        }
        return null;
    }

    /**
     * 从条码中解析出参数
     *
     * @param configJson JSON配置字符串
     * @param barcode    待解析的条码码
     * @return 解析出的条码信息
     */
    public BarcodeInfo parse(String configJson, String barcode) {
        try {
            BarcodeConfig config = JsonUtil.toBean(configJson, BarcodeConfig.class);
            List<BarcodeConfigItem> items = config.getContent();

            // 找出显式标记的最后一个param或最后一个param
            BarcodeConfigItem lastConfigItem = null;
            // The final item is the default split point, even if it is a delimiter. The loop then
            // moves the split point to the first param flagged as last, so with the sample layout
            // it becomes ownerCode at index 0.
            int lastParamIndex = items.size() - 1;
            lastConfigItem = items.get(lastParamIndex);
            for (int i = 0; i < items.size(); i++) {
                BarcodeConfigItem item = items.get(i);
                if ("param".equals(item.getType()) && item.isLast()) {
                    lastConfigItem = item;
                    lastParamIndex = i;
                    break;
                }
            }

            // 将items分为左侧和右侧两部分
            List<BarcodeConfigItem> leftItems = new ArrayList<>(); // 最后一个param之前的项
            List<BarcodeConfigItem> rightItems = new ArrayList<>(); // 最后一个param之后的项

            // The split-point item itself goes into neither list.
            for (int i = 0; i < items.size(); i++) {
                BarcodeConfigItem item = items.get(i);
                if (i < lastParamIndex) {
                    leftItems.add(item);
                } else if (i > lastParamIndex) {
                    rightItems.add(item);
                }
            }

            // 从左到右处理左侧部分
            Map<String, String> result = new HashMap<>();
            String remaining = barcode;

            // Left items are read front to back. A param gets a value only if the next left item
            // is a delimiter that still occurs in the remaining text, and the value is everything
            // before its first occurrence. Otherwise the param is skipped and no text is consumed.
            for (int i = 0; i < leftItems.size(); i++) {
                BarcodeConfigItem item = leftItems.get(i);
                if ("param".equals(item.getType())) {
                    // 查找下一个分隔符
                    if (i + 1 < leftItems.size() && "delimiter".equals(leftItems.get(i + 1).getType())) {
                        String delimiter = leftItems.get(i + 1).getValue().toString();
                        int delimiterIndex = remaining.indexOf(delimiter);
                        if (delimiterIndex != -1) {
                            result.put(item.getName(), remaining.substring(0, delimiterIndex));
                            remaining = remaining.substring(delimiterIndex + delimiter.length());
                        }
                    }
                }
            }

            // 从右到左处理右侧部分
            String rightPart = remaining;

            // Right items are read back to front, so a param takes the text after the last
            // occurrence of its preceding delimiter, and earlier fields may contain that
            // delimiter. Sample: "OWNER_001_MORE_GOODS|BATCH_01_2024" gives ownerBatchNo
            // "BATCH_01_2024" at the last "|", then goodsCode "GOODS" at the last "_", leaving
            // "OWNER_001_MORE".
            for (int i = rightItems.size() - 1; i >= 0; i--) {
                BarcodeConfigItem item = rightItems.get(i);
                // A right param that is not directly preceded by a delimiter takes all remaining
                // text, which leaves the split-point param an empty string.
                if ("param".equals(item.getType())) {
                    // 查找前一个分隔符
                    if (i - 1 >= 0 && "delimiter".equals(rightItems.get(i - 1).getType())) {
                        String delimiter = rightItems.get(i - 1).getValue().toString();
                        int delimiterIndex = rightPart.lastIndexOf(delimiter);
                        if (delimiterIndex != -1) {
                            result.put(item.getName(), rightPart.substring(delimiterIndex + delimiter.length()));
                            rightPart = rightPart.substring(0, delimiterIndex);
                        }
                    } else {
                        // 没有分隔符，剩余部分作为参数值
                        result.put(item.getName(), rightPart);
                        rightPart = "";
                    }
                }
            }

            // 处理最后一个param（或显式标记的param）
            result.put(lastConfigItem.getName(), rightPart);

            // The split-point param has already received the text that neither side consumed,
            // "OWNER_001_MORE" in the sample. The map is then copied onto BarcodeInfo properties
            // by key name.
            BarcodeInfo barcodeInfo = BeanUtil.toBean(result, BarcodeInfo.class);
            barcodeInfo.setSource(barcode);
            return barcodeInfo;

        } catch (Exception e) {
            // The message carries both inputs but not the original cause; the list overload
            // catches this exception and moves on to the next rule.
            throw new RuntimeException(String.format("解析条码失败：configJson:%s, barcode:%s", configJson, barcode));
        }
    }

    // 测试方法
    public static void main(String[] args) {
        // Serialises the sample layout and runs it through generate and parse, printing the
        // expected text next to each result for comparison.
        BarcodeConfig barcodeConfig = buildBarcodeConfig();
        String json = JsonUtil.toJsonString(barcodeConfig);
        BarcodeInfo data = new BarcodeInfo();
        data.setOwnerCode("OWNER_001");
        data.setGoodsCode("GOODS");
        data.setOwnerBatchNo("BATCH_01");

        BarcodeRuleParser barcodeRuleParser = new BarcodeRuleParser();

        System.out.println("=== 测试生成 ===");
        String code = barcodeRuleParser.generate(json, data);
        System.out.println("生成条码: " + code);
        System.out.println("期望条码: OWNER_001_GOODS|BATCH_01");

        // 测试解析
        System.out.println("\n=== 测试解析（正则版）===");
        BarcodeInfo parsed1 = barcodeRuleParser.parse(json, code);
        System.out.println("解析结果: " + parsed1);

        System.out.println("\n=== 测试解析（简版）===");
        BarcodeInfo parsed2 = barcodeRuleParser.parse(json, code);
        System.out.println("解析结果: " + parsed2);

        // 测试更复杂的情况
        System.out.println("\n=== 测试复杂条码 ===");
        // Both the owner and the batch contain the "_" delimiter here. They still split correctly
        // because the right side is cut at last occurrences and ownerCode, as the split point,
        // takes the rest.
        String complexBarcode = "OWNER_001_MORE_GOODS|BATCH_01_2024";
        BarcodeInfo parsed3 = barcodeRuleParser.parse(json, complexBarcode);
        System.out.println("条码: " + complexBarcode);
        System.out.println("解析结果: " + parsed3);
        System.out.println("期望: ownerCode=OWNER_001_MORE, goodsCode=GOODS, ownerBatchNo=BATCH_01_2024");
    }

    /**
     * Builds the layout owner "_" goods "|" batch, in which ownerCode is the only item built with
     * its final argument true.
     */
    public static BarcodeConfig buildBarcodeConfig() {
        // 构建内容项列表（按顺序对应界面上的元素）
        List<BarcodeConfigItem> content = new ArrayList<>();
        content.add(new BarcodeConfigItem("ownerCode", "货主编码", "param", null, true));
        content.add(new BarcodeConfigItem("delimiter1", "分隔符", "delimiter", "_", false));
        content.add(new BarcodeConfigItem("goodsCode", "货物编码", "param", null, false));
        content.add(new BarcodeConfigItem("delimiter2", "分隔符", "delimiter", "|", false));
        content.add(new BarcodeConfigItem("ownerBatchNo", "货主批次", "param", null, false));

        // 构建完整配置
        BarcodeConfig config = new BarcodeConfig();
        config.setDesc("货主编码_货物编码|批次号");
        config.setContent(content);
        return config;
    }
}

/*
 * Maps each serial-number kind key to the rule for building its numbers: a prefix, a date pattern
 * and a body length. The string constants are the map keys, and SEQUENCE_NUMBER_RULE_MAP pairs
 * every one of them with exactly one SequenceNumberRule, built once when the interface is first
 * initialised.
 */
package com.branovik.base.constants;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 流水号规则标识
 */
public interface SerialNumConsts {

    @Data
    class SequenceNumberRule {
        /**
         * These use date-pattern letters: the day pattern gives eight digits and the month pattern
         * gives six.
         */
        public static final String DATE_FORMAT_DAY = "yyyyMMdd";
        public static final String DATE_FORMAT_MONTH = "yyyyMM";
        /** 流水号前缀 */
        String prefix;
        /** 日期部分格式 */
        String dateRule = DATE_FORMAT_DAY;
        /** 流水号主体长度 默认 4 */
        int length = 4;

        /**
         * Keeps the field defaults, the day pattern and body length 4. IN, OUT, JH, WMS, DJ, JD
         * and TZ use this form.
         */
        public SequenceNumberRule(String prefix) {
            this.prefix = prefix;
        }

        /**
         * Overrides all three parts. The date pattern and the length are not checked, so a zero or
         * negative length is stored as given.
         */
        public SequenceNumberRule(String prefix, String dateRule, int length) {
            this.prefix = prefix;
            this.dateRule = dateRule;
            this.length = length;
        }

    }

    /** 入库单流水号 */
    String IN_ORDER_NO = "WMS_IN_ORDER";
    /** 出库单流水号 */
    String WMS_OUT_ORDER = "WMS_OUT_ORDER";
    /** 拣货任务单号流水号 */
    String WMS_OUT_PICK_TASK = "WMS_OUT_PICK_TASK";
    /** WCS任务单号流水号 */
    String WCS_TASK_SERIAL_NUMBER = "WcsTaskSerialNumber";
    /** 项目编号 */
    String WMS_PROJECT_NO = "project_no";
    /** 冻结单编号 */
    String FREEZE_ORDER_NO = "WMS_INNER_FREEZE";
    /** 解冻单编号 */
    String THAW_ORDER_NO = "WMS_INNER_THAW";
    /** 入库任务编号 */
    String RQRK_SERIAL_NUMBER = "RQRKSerialNumber";
    /** 出库任务编号 */
    String RQCK_SERIAL_NUMBER = "RQCKSerialNumber";
    /** 移库编号 */
    String MOVE_SERIAL_NUMBER = "MoveSerialNumber";
    /** 异常下架编号 */
    String YKXJ_SERIAL_NUMBER = "YKXJSerialNumber";
    /** 异常上架编号 */
    String YKSJ_SERIAL_NUMBER = "YKSJSerialNumber";
    /** 调整单编号 */
    String ADJUST_ORDER_NO = "WMS_INNER_ADJUST";
    /** 批量移库编号 */
    String BATCH_MOVE_NUMBER = "BatchMoveNumber";
    /** 后台操作编号 */
    String ADMIN_OPERATE_NUMBER = "adminOperateNumber";
    /** 盘点编号 */
    String INVENTORY_NUMBER = "inventoryNumber";
    /** 盘点任务编号 */
    String INVENTORY_TASK_NUMBER = "inventoryTaskNumber";
    /** AGV任务code */
    String WMSAGVTASK_TASK_CODE = "agvTaskCode";
    /** AGV运输code */
    String WMSAGV_TRANSPORT_CODE = "agvTransportCode";
    /** 采购单编号 */
    String PO_ORDER_NO = "PoOrderNo";
    /** 采购单行编号 */
    String PO_DETAIL_TICKET_NO = "PoDetailTicketNo";
    /** 打包任务编号 */
    String PACKTASK_PLAN_NO = "PacktaskPlanNo";
    /** 翻包任务编号 */
    String FB_TASK_NO = "fbTaskNo";
    /** 容器合并号 */
    String CONTAINER_MERGE_NUMBER = "containerMergeNumber";
    /** 质检编号 */
    String QUALITY_NUMBER = "QualityNumber";
    /** 质检任务编号 */
    String QUALITY_TASK_NUMBER = "QualityTaskNumber";


    /**
     * Filled by an instance-initialiser block in an anonymous HashMap subclass. The map stays
     * mutable and is shared by every user of the interface, so a put anywhere changes the rules
     * everywhere. A kind with no entry here yields null from get.
     */
    Map<String, SequenceNumberRule> SEQUENCE_NUMBER_RULE_MAP = new HashMap<String, SequenceNumberRule>() {
        {
            // The keys are distinct, so no put overwrites an earlier one. A new constant needs its
            // own line here to have a rule.
            put(SerialNumConsts.IN_ORDER_NO, new SequenceNumberRule("IN"));
            put(SerialNumConsts.WMS_OUT_ORDER, new SequenceNumberRule("OUT"));
            put(SerialNumConsts.WMS_OUT_PICK_TASK, new SequenceNumberRule("JH"));
            put(SerialNumConsts.WCS_TASK_SERIAL_NUMBER, new SequenceNumberRule("WMS"));
            // Project numbers use the month pattern with body length 3, so the date part is six
            // characters instead of eight.
            put(SerialNumConsts.WMS_PROJECT_NO, new SequenceNumberRule("XM", SequenceNumberRule.DATE_FORMAT_MONTH, 3));
            put(SerialNumConsts.FREEZE_ORDER_NO, new SequenceNumberRule("DJ"));
            put(SerialNumConsts.THAW_ORDER_NO, new SequenceNumberRule("JD"));
            // The entries from here through the AGV task code keep the day pattern but shorten the
            // body length to 3.
            put(SerialNumConsts.RQRK_SERIAL_NUMBER, new SequenceNumberRule("RQRK", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.RQCK_SERIAL_NUMBER, new SequenceNumberRule("RQCK", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.MOVE_SERIAL_NUMBER, new SequenceNumberRule("MOVE", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.YKXJ_SERIAL_NUMBER, new SequenceNumberRule("YKXJ", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.YKSJ_SERIAL_NUMBER, new SequenceNumberRule("YKSJ", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.ADJUST_ORDER_NO, new SequenceNumberRule("TZ"));
            put(SerialNumConsts.BATCH_MOVE_NUMBER, new SequenceNumberRule("BATCHMOVE", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.ADMIN_OPERATE_NUMBER, new SequenceNumberRule("OPT", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.INVENTORY_NUMBER, new SequenceNumberRule("PDD", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.INVENTORY_TASK_NUMBER, new SequenceNumberRule("PDTASK", SequenceNumberRule.DATE_FORMAT_DAY, 3));
            put(SerialNumConsts.WMSAGVTASK_TASK_CODE, new SequenceNumberRule("AGV",SequenceNumberRule.DATE_FORMAT_DAY,3));
            // Purchase orders are the only other month-pattern rule. From here on, every entry
            // states the default body length 4 explicitly.
            put(SerialNumConsts.PO_ORDER_NO, new SequenceNumberRule("PO",SequenceNumberRule.DATE_FORMAT_MONTH,4));
            put(SerialNumConsts.PO_DETAIL_TICKET_NO, new SequenceNumberRule("POD",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.PACKTASK_PLAN_NO, new SequenceNumberRule("PTP",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.FB_TASK_NO, new SequenceNumberRule("FB",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.WMSAGV_TRANSPORT_CODE, new SequenceNumberRule("TS",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.CONTAINER_MERGE_NUMBER, new SequenceNumberRule("MERGE",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.QUALITY_NUMBER, new SequenceNumberRule("QUALITY",SequenceNumberRule.DATE_FORMAT_DAY,4));
            put(SerialNumConsts.QUALITY_TASK_NUMBER, new SequenceNumberRule("QT",SequenceNumberRule.DATE_FORMAT_DAY,4));
        }
    };

}

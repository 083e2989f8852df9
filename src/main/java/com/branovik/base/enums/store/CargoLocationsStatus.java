/*
 * Groups four location dictionaries as nested enums inside one interface: how a location is
 * occupied, whether it holds goods, what role it plays, and whether a main location is configured.
 * Each enum exposes its string code through getCode and its label through getName, and the first
 * three also return that label from getDesc. The two status enums resolve codes strictly, throwing
 * instead of returning null. UsageStatus also supplies the codes that count as outbound
 * occupation.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @description 库位状态
 *
 */
public interface CargoLocationsStatus {
    //库位状态
    @DictType(type = "location_use_status",name="库位使用状态")
    enum UsageStatus implements IDict<String> {
        /**
         * Codes run "0" to "16" in declaration order, so each code equals the constant's ordinal
         * written in decimal; for example, PD_IN_ORDER is the eleventh constant and has code "10".
         */
        FREE("0","空闲"),               //空闲
        IN_ORDER("1","入库单占用"),      //入库单占用
        OUT_ORDER("2","出库单占用"),      //出库单占用
        PD_OUT_ORDER("3","盘点单出库占用"),//盘点出库单占用
        MOVE_ORDER("4","移库单占用"),
        EMPTY_CONTAINER_ORDER("5","空容器业务占用"),
        PUTAWAY_ORDER("6","上架占用"),
        EXCHANGE_FLOOR_ORDER("7","换层占用"),
        EMPTY_LPN_IN_ORDER("8","空托盘入库"),
        EMPTY_LPN_OUT_ORDER("9","空托盘出库"),
        PD_IN_ORDER("10","盘点单入库占用"),  //盘点入库单占用
        SUGGUEST_SYNC_LOCK("11","推荐同步锁定"),  //推荐同步锁定
        NO_GOODS("12","取货无货"),
        OUT_OBSTRUCT("13","出库被挡"),
        IN_HAS_GOODS("14","放货有货"),
        INT_OBSTRUCT("15","放货被挡"),
        EXCEPTION("16","库位异常");        //库位异常
        private final String code;
        private final String desc;
        UsageStatus(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Compares each constant's code with equals in turn. An unknown code throws a
         * RuntimeException instead of returning null, and a null code throws too, because
         * equals(null) is false for every constant.
         */
        public static UsageStatus fromCode(String code) {
            for (UsageStatus status: values()) {
                if (status.getCode().equals(code)) {
                    return status;
                }
            }
            throw new RuntimeException("使用状态码不存在");
        }


        /**
         * Builds a new list on every call holding codes "2", "3", "4" and "9" (OUT_ORDER,
         * PD_OUT_ORDER, MOVE_ORDER and EMPTY_LPN_OUT_ORDER), so a caller may modify it without
         * affecting other callers. PD_IN_ORDER and the other inbound statuses are left out.
         */
        public static Collection<String> getOutStatus(){
            return new ArrayList<String>(){{
                add(UsageStatus.OUT_ORDER.getCode());
                add(UsageStatus.PD_OUT_ORDER.getCode());
                add(UsageStatus.MOVE_ORDER.getCode());
                add(UsageStatus.EMPTY_LPN_OUT_ORDER.getCode());
            }};
        }

        @Override
        public String getCode() {
            return this.code;
        }

        @Override
        public String getName() {
            return this.desc;
        }

        public String getDesc() {
            return desc;
        }
    }
    @DictType(type = "location_goods_satus",name="库位载货状态")
    enum LoadStatus implements IDict<String> {
        FREE("0","空闲"),
        USAGE("1","在用"),
        ;
        private String code;
        private String desc;

        LoadStatus(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public String getCode() {
            return this.code;
        }

        @Override
        public String getName() {
            return this.desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Uses the same strict lookup as UsageStatus.fromCode: only "0" or "1" resolve, and
         * anything else throws with the same message.
         */
        public static LoadStatus fromCode(String code) {
            for (LoadStatus status: values()) {
                if (status.getCode().equals(code)) {
                    return status;
                }
            }
            throw new RuntimeException("使用状态码不存在");
        }
    }

    @DictType(type = "location_attr",name="库位属性")
    enum LocationAttributes implements IDict<String>{
        /**
         * Codes are not in declaration order and skip "4" and "5", so ordinal and code differ:
         * RECEIVING_GOODS is ordinal 0 but has code "2", while STORAGE_GOODS is ordinal 1 with
         * code "1". Store and compare values by getCode rather than by ordinal. This enum has no
         * lookup from code.
         */
        RECEIVING_GOODS("2", "收货暂存位"),
        STORAGE_GOODS("1", "存储位"),
        SEND_OUT_GOODS("3", "发货暂存位"),
        PD_CACHE("6", "盘点缓存区"),
        MOVE_CACHE("7", "移库缓存区"),
        PUTAWAY_CACHE("8", "上架缓存区"),
        SPECIAL_CONTAINER_CACHE("9", "特殊容器缓存区"),
        PICKING_CACHE("10", "拣货缓存区"),
        RECEIVED_CACHE("11", "收货缓存区"),
        PACK_TABLE_CACHE("12", "翻包缓存区"),;
        private String code;
        private String desc;

        LocationAttributes(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String getName() {
            return this.desc;
        }
    }
    @DictType(type ="ConfigMainLocation",name="是否已配置主库位" )
    enum ConfigMainLocationDict implements IDict<String> {
        /**
         * The codes are the flags "1" and "0". There is no lookup from code, so callers compare
         * getCode directly.
         */
        YES("1", "已配置"),
        NO("0", "未配置");

        String code;
        String desc;

        ConfigMainLocationDict(String code, String desc) {
            this.code = code;
            this.desc=desc;
        }

        @Override
        public  String getCode() {
            return this.code;
        }

        @Override
        public String getName() {
            return this.desc;
        }

    }
}

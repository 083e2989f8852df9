/*
 * Gives WCS and AGV tasks one status vocabulary and turns raw status values into localized text. A
 * static map built when the class loads sends codes, their lowercase forms and some numeric
 * strings to display names. fromStatus looks the input up there, and i18nFromStatus turns that
 * name into a message.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;
import com.branovik.base.i18n.utils.I18nMessageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * @description: 统一任务状态
 */
@DictType(type = "UNIFIED_TASK_STATUS",name = "统一任务状态")
public enum UnifiedTaskStatusEnum implements IDict<String> {
    //wcs、agv任务状态
    NEW("New","新建"),
    WORKING("Working","执行中"),
    DONE("Done","完成"),
    FAILED("Failed","失败"),
    CANCELLED("Cancelled","取消"),
    //agv任务状态
    BUILDING("Building","未提交"),
    CREATED("Created","已提交"),
    ASSIGNED("Assigned","已派车"),
    WMS_FINISHED("WmsFinished","WMS自发结束"),
    APPLIED("Applied", "已申请任务");

    private String code;
    private String name;

    private UnifiedTaskStatusEnum(String code,String name){
        this.code = code;
        this.name = name;
    }
    private static final Map<String, String> STATUS_MAP;

    static {
        Map<String, String> tempMap = new HashMap<>();

        for (UnifiedTaskStatusEnum statusEnum : UnifiedTaskStatusEnum.values()) {
            tempMap.put(statusEnum.getCode(), statusEnum.getName());
            // The lowercase copy lets "done" or "wmsfinished" match as well, but "DONE" still
            // finds no entry.
            tempMap.put(statusEnum.getCode().toLowerCase(), statusEnum.getName());
        }

        // Numeric strings are added after the loop; "1" maps to the APPLIED name and "-1" to the
        // CANCELLED name.
        tempMap.put("0", NEW.getName());
        tempMap.put("1", APPLIED.getName());
        tempMap.put("2", WORKING.getName());
        tempMap.put("3", DONE.getName());
        tempMap.put("-1", CANCELLED.getName());

        STATUS_MAP = Collections.unmodifiableMap(tempMap);
    }

    /**
     * Matches on display name, not code: "完成" gives the key UNIFIED_TASK_STATUS.Done for the
     * current locale. A null or unmatched name returns null.
     */
    public static String i18nFromStatus(String  status) {
        for (UnifiedTaskStatusEnum value : UnifiedTaskStatusEnum.values()) {
            if (value.getName().equals(status)) {
                return I18nMessageUtil.getMessage("UNIFIED_TASK_STATUS." + value.getCode(), LocaleContextHolder.getLocale());
            }
        }
        return null;
    }
    /**
     * Example: " 3 " trims to "3", maps to "完成", and resolves to the localized Done message.
     */
    public static String fromStatus(String  status) {
        if (status == null || status.trim().isEmpty()) {
            return null;
        }
        String i18nStatus = STATUS_MAP.get(status.trim());
        return i18nFromStatus(i18nStatus);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}

/*
 * Partner roles coded "1" to "4" for OWNER, SUPPLIER, CUSTOMER and CARRIER. The enum is tagged
 * with @DictType type partnerType and offers only the IDict code and name accessors.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "partnerType", name = "合作伙伴类型")
public enum PartnerTypeEnum implements IDict<String> {

    OWNER("1", "货主"),
    SUPPLIER("2", "供应商"),
    CUSTOMER("3", "客户"),
    CARRIER("4","承运商");

    private String code;
    private String name;

    PartnerTypeEnum(String code, String name){
        this.code = code;
        this.name = name;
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

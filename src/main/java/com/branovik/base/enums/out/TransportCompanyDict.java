/*
 * Transport-company dictionary whose three constants copy code and name from the matching
 * ExpressTypeDict carriers, so SF gets code "SF" and EXPRESS_SF's label; EXPRESS_KDN has no
 * counterpart here.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "TRANSPORT_COMPANY", name = "运输公司")
public enum TransportCompanyDict implements IDict<String> {

    /**
     * 德邦
     */
    DEPPON(ExpressTypeDict.EXPRESS_DEPPON.getCode(), ExpressTypeDict.EXPRESS_DEPPON.getName()),
    /**
     * 顺丰
     */
    SF(ExpressTypeDict.EXPRESS_SF.getCode(), ExpressTypeDict.EXPRESS_SF.getName()),
    /**
     * 百世
     */
    BEST(ExpressTypeDict.EXPRESS_BEST.getCode(), ExpressTypeDict.EXPRESS_BEST.getName());

    /**
     * Filled from ExpressTypeDict getters; that enum's constructor takes name first, while this
     * one takes code first.
     */
    private String code;

    private String name;

    TransportCompanyDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

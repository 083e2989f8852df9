/*
 * Enum-style dictionary types expose a code and a name; static helpers find a constant by its code
 * and build a message key.
 */
package com.branovik.base.constants;

import com.branovik.base.annotation.DictType;

import java.io.Serializable;
import java.util.Objects;

public  interface IDict<T extends Serializable> {
    T getCode();
    String getName();

    static  <M extends IDict<?>> M getByValue(Class<M> mClass, Serializable value) {
        M[] values = mClass.getEnumConstants();
        for (M t : values) {
            Serializable v = t.getCode();
            if (Objects.equals(v, value)) {
                return t;
            }
        }
        return null;
    }

    static String getI18nKey(IDict<?> iDict){
        DictType dictType = iDict.getClass().getAnnotation(DictType.class);
        // The key is the annotation's type, a dot, then the code: type "status" with code 1 gives
        // "status.1".
        return dictType != null ? dictType.type()+"."+iDict.getCode() : "unknownKey";
    }

}

/*
 * Key convertor that also says which convertor name it handles.
 */
package com.branovik.base.jetcache.support;

import com.alicp.jetcache.anno.KeyConvertor;

public interface CustomKeyConvertor extends KeyConvertor {

    boolean support(String convertor);
}

/*
 * Role group whose type defaults to the key of GroupTypeConstant.ROLE.
 */
package com.branovik.base.api.uc.model;

import com.branovik.base.api.uc.constants.GroupTypeConstant;

public interface BaseRole extends BaseGroup {

    @Override
    default String getGroupType() {
        return GroupTypeConstant.ROLE.key();
    }
}

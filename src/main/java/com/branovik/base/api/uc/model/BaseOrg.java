/*
 * Organisation group whose type defaults to the key of GroupTypeConstant.ORG.
 */
package com.branovik.base.api.uc.model;

import com.branovik.base.api.uc.constants.GroupTypeConstant;

public interface BaseOrg extends BaseGroup{

    @Override
    default String getGroupType() {
        return GroupTypeConstant.ORG.key();
    }

}

/*
 * Job group whose type defaults to the key of GroupTypeConstant.JOB.
 */
package com.branovik.base.api.uc.model;

import com.branovik.base.api.uc.constants.GroupTypeConstant;

public interface BaseJob extends BaseGroup {

    @Override
    default String getGroupType() {
        return GroupTypeConstant.JOB.key();
    }

}

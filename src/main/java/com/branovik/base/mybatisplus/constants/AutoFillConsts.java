package com.branovik.base.mybatisplus.constants;

/**
 * @description: 自动填充
 */
public interface AutoFillConsts {

    /**
     * 创建人字段
     */
    String FIELD_CREATED_BY = "createdBy";

    /**
     * 创建时间字段
     */
    String FIELD_CREATED_TIME = "createdTime";

    /**
     * 更新人字段
     */
    String FIELD_UPDATED_BY = "updatedBy";

    /**
     * 更新时间字段
     */
    String FIELD_UPDATED_TIME = "updatedTime";

    /**
     * 创建人组织字段
     */
    String FIELD_CREATED_BY_ORG_ID = "createdByOrgId";

    /**
     * 更新人组织字段
     */
    String FIELD_UPDATED_BY_ORG_ID = "updatedByOrgId";


}

package com.branovik.base.context;

public interface WmsContext {

    /**
     * 获取当前项目id
     *
     * @param nullThrowException 为空是否抛出异常
     */
    String getCurrentProjectId(boolean nullThrowException);

    /**
     * 获取当前登录人所选择的仓库信息
     *
     * @param nullThrowException 为空是否抛出异常
     */
    String getCurrentWhcenterId(boolean nullThrowException);

    /**
     * 获取当前登录人所选择的仓库所属orgType
     *
     * @param nullThrowException 为空是否抛出异常
     */
    String getCurrentOrgType(boolean nullThrowException);


    /** 设置临时仓库id */
    void setTempWhcenterId(String whcenterId);

    /** 清除临时仓库id */
    void clearTempWhcenterId();

    /** 设置临时项目id */
    void setTempProjectId(String projectId);

    /** 清除临时项目id */
    void clearTempProjectId();

    /**
     * 获取仓库编码
     *
     * @param nullThrowException 为空是否抛出异常
     */
    String getCurrentWhcenterCode(boolean nullThrowException);

    /**
     * 获取token中的仓库id
     */
    String getTokenWhcenterId();

}

package com.branovik.base.vo;

/**
 * Counts are boxed and never defaulted, so each one reads null until set. Callers that add or
 * display them must handle null themselves.
 */
public class MobileProcessCountVo {

    /**
     * 待审批数量
     */
    private Integer agencyCount;
    /**
     * 已审批数量
     */
    private Integer doneCount;
    /**
     * 抄送数量
     */
    private Integer copyCount;
    /**
     * 待部署数量
     */
    private Integer deployCount;

    /**
     * 获取待审批数量
     *
     * @return 待审批数量
     */
    public Integer getAgencyCount() {
        return agencyCount;
    }

    /**
     * 设置待审批数量
     *
     * @param agencyCount 待审批数量
     */
    public void setAgencyCount(Integer agencyCount) {
        this.agencyCount = agencyCount;
    }

    /**
     * 获取已审批数量
     *
     * @return 已审批数量
     */
    public Integer getDoneCount() {
        return doneCount;
    }

    /**
     * 设置已审批数量
     *
     * @param doneCount 已审批数量
     */
    public void setDoneCount(Integer doneCount) {
        this.doneCount = doneCount;
    }

    /**
     * 获取抄送数量
     *
     * @return 抄送数量
     */
    public Integer getCopyCount() {
        return copyCount;
    }

    /**
     * 设置抄送数量
     *
     * @param copyCount 抄送数量
     */
    public void setCopyCount(Integer copyCount) {
        this.copyCount = copyCount;
    }

    /**
     * Returns the raw value, which is null when setDeployCount was never called.
     */
    public Integer getDeployCount() {
        return deployCount;
    }

    public void setDeployCount(Integer deployCount) {
        this.deployCount = deployCount;
    }
}

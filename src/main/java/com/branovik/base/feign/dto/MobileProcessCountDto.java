/*
 * Carries four nullable Integer counters between services as a plain bean; nothing is computed
 * here, and each count stays null until its setter runs, so callers must treat a missing count as
 * null rather than zero.
 */
package com.branovik.base.feign.dto;

public class MobileProcessCountDto {

    private Integer agencyCount;

    private Integer doneCount;

    private Integer copyCount;

    private Integer deployCount;

    public Integer getAgencyCount() {
        return agencyCount;
    }

    public void setAgencyCount(Integer agencyCount) {
        this.agencyCount = agencyCount;
    }

    public Integer getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(Integer doneCount) {
        this.doneCount = doneCount;
    }

    public Integer getCopyCount() {
        return copyCount;
    }

    public void setCopyCount(Integer copyCount) {
        this.copyCount = copyCount;
    }

    public Integer getDeployCount() {
        return deployCount;
    }

    public void setDeployCount(Integer deployCount) {
        this.deployCount = deployCount;
    }
}

/*
 * Holds one account's login-failure record: how many failed logins it has had, starting at 0, and
 * when it was locked. isUnlock and remainingUnlockMinutes both take a lock length in minutes from
 * the caller and compare lockTime plus that length with the current clock, so the record itself
 * stores no lock duration. A null lockTime means no lock is in force.
 */
package com.branovik.base.vo;

import com.branovik.base.util.time.DateFormatUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.Objects;

/**
 * <pre>
 * 描述：用户登录失败记录 对象
 * </pre>
 */
@ApiModel(value = "登录失败记录VO对象", description = "用户登录失败记录")
public class LoginFailedVo {
	
	private static final long serialVersionUID = 1L;

	/**
	 * pkVal
	 */
	@ApiModelProperty(value = "pkVal" )
	private String pkVal;
	/**
	 * 主键
	 */
	@ApiModelProperty(value = "主键" )
    private String id;
	/**
	 * 登录帐号
	 */
	@ApiModelProperty(value = "登录帐号" )
    private String account;
	/**
	 * 工号
	 */
	@ApiModelProperty(value = "工号" )
    private String userNumber;
	/**
	 * 登录失败次数
	 */
	@ApiModelProperty(value = "登录失败次数" )
    private Integer loginFailedTimes = 0;
	/**
	 * 锁定时间
	 */
	@ApiModelProperty(value = "锁定时间" )
    private LocalDateTime lockTime;

    public String getPkVal() {
        return pkVal;
    }

    public void setPkVal(String pkVal) {
        this.pkVal = pkVal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public Integer getLoginFailedTimes() {
        return loginFailedTimes;
    }

    public void setLoginFailedTimes(Integer loginFailedTimes) {
        this.loginFailedTimes = loginFailedTimes;
    }

    public LocalDateTime getLockTime() {
        return lockTime;
    }

    public void setLockTime(LocalDateTime lockTime) {
        this.lockTime = lockTime;
    }

    
    /**
     * 是否解锁了
     *
     * @param minutes the minutes
     * @return the boolean
     */
    public boolean isUnlock(int minutes) {
    	// No lock time means the account is treated as unlocked whatever the minutes passed in.
    	if (Objects.isNull(this.lockTime)) {
			return true;
		}
        // lockTime is turned into epoch milliseconds and the lock length added; for example 30
        // minutes adds 1 800 000 ms.
        long unlockTime = DateFormatUtil.parse(this.lockTime).getTime() + (minutes * 60 * 1000);

        // At exactly the unlock moment this already returns true, the same moment
        // remainingUnlockMinutes starts returning 0.
        return System.currentTimeMillis() >= unlockTime;
    }
    
    /**
     * 计算剩余解锁时间
     *
     * @param minutes the minutes
     * @return the long
     */
    public long remainingUnlockMinutes(int minutes) {
    	// Matches isUnlock: with no lock time there is nothing left to wait for.
    	if (Objects.isNull(this.lockTime)) {
			return 0;
		}
        // Same unlock moment as in isUnlock, so the two methods agree on when the lock ends.
        long unlockTime = DateFormatUtil.parse(this.lockTime).getTime() + (minutes * 60 * 1000);
        
        // Milliseconds left until unlock.
        long remainingMillis = unlockTime - System.currentTimeMillis();
        
        // Partial minutes round up, so the result is never 0 while still locked. For example, 90
        // 000 ms left gives 1 + 1 = 2 and 1 ms gives 1.
        return remainingMillis <= 0 ? 0 : (remainingMillis / (1000 * 60)) + 1;
    }

	@Override
	public String toString() {
		// pkVal is left out of the text.
		return "LoginFailedVo{" +
				"id='" + id + '\'' +
				", account='" + account + '\'' +
				", userNumber='" + userNumber + '\'' +
				", loginFailedTimes=" + loginFailedTimes +
				", lockTime=" + lockTime +
				'}';
	}
}

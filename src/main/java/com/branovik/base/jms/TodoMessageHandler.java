package com.branovik.base.jms;

/**
 * 待办消息处理器接口
 */
public interface TodoMessageHandler {

	/**
	 * 处理消息
	 *
	 * @param flowInstId 流程实例ID
	 * @param subject   消息主题
	 * @param userId    用户ID
	 * @param balanceType 待办类型
	 */
	void process(String flowInstId, String subject, String userId, long balanceType);
	
	/**
	 * 初始化处理器
	 */
	void initial();
}

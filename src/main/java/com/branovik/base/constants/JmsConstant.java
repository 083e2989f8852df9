/*
 * Names of message destinations and consumer groups, held as implicitly public static final
 * interface fields. Queue and topic names come first, then consumer group names.
 */
package com.branovik.base.constants;

public interface JmsConstant {

    /**
     * Destination names carry no broker prefix, unlike most group values below, so no destination
     * shares a string with a group.
     */
    String SYS_LOG_QUEUE = "sysLogQueue";

    String SYS_EXTERNAL_INTERFACE_QUEUE = "sysExternalInterfaceQueue";

    String BPM_TEST_CASE = "bpmTestCase";

    String BPM_PUBLISH_EXTEND_JAR = "bpmPublishExtendJar";

    String BPM_REMOVE_EXTEND_CLASS = "bpmRemoveExtendClass";

    /** 数据字典被删除或新增发送的主题 */
    String SYS_TYPE_CHANGE_TOPIC = "sysTypeChangeTopic";

    /** 定时器同步 */
    String SCHEDULE_SYNC_TOPIC = "scheduleSyncTopic";

    // =========================RocketMQ consumer=========================

    String ROCKETMQ_TYPE_CHANGE_GROUP = "rocketmqTypeChangeGroup";

    /**
     * Most group values are the camelCase form of the constant name; for example,
     * ROCKETMQ_SYS_LOG_GROUP gives rocketmqSysLogGroup.
     */
    String ROCKETMQ_SYS_LOG_GROUP = "rocketmqSysLogGroup";

    /** URL远程递归解析修补器 相关 */
    String ROCKETMQ_SYS_URL_GROUP = "rocketmqSysUrlGroup";

    String ROCKETMQ_PUBLISH_EXTEND_JAR_GROUP = "rocketmqPublishExtendJarGroup";

    String ROCKETMQ_REMOVE_EXTEND_CLASS_GROUP = "rocketmqRemoveExtendClassGroup";

    /** 发送BpmTestCase到客户端 */
    String ROCKETMQ_BPM_TEST_CASE_GROUP = "rocketmqBpmTestCaseGroup";

    /** 流程待办重试 相关 */
    String ROCKETMQ_BPM_TODO_RETRY_GROUP = "rocketmqBpmTodoRetryGroup";

    /** 流程待办推送 相关 */
    String ROCKETMQ_BPM_TODO_PUSH_GROUP = "rocketmqBpmTodoPushGroup";

    /** 钉钉推送失败重试 相关 */
    String ROCKETMQ_DING_TALK_RETRY_GROUP = "rocketmqDingTalkRetryGroup";

    /** 钉钉推送 相关 */
    String ROCKETMQ_DING_TALK_GROUP = "rocketmqDingTalkGroup";


    /**
     * 钉钉推送。sys_msg_service
     */
    String ROCKETMQ_DING_TALK_MSG_GROUP = "rocketmqDingTalkMsgGroup";
    
    /**
     * 流程待办推送 pulsarmq topic
     */
    String PULSARMQ_TODO_GROUP = "pulsarmqTodoGroup";

    String ROCKETMQ_BPM_TODO_GROUP = "TodoGroup";

    /** 文件预览转换队列 */
    String FILE_PREVIEW_TRANS_QUEUE = "file_preview_trans_queue" ;
    /**
     * Pairs with the queue above: the queue value is snake_case while this group value is
     * camelCase.
     */
    String FILE_PREVIEW_TRANS_QUEUE_GROUP = "filePreviewTransQueueGroup" ;
}

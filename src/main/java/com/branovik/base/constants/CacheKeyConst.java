/*
 * Central list of cache key names, kept as interface fields, so each is implicitly public static
 * final. Most values follow a colon-separated "eip:module:name" layout, which groups keys by area
 * such as sys, uc, i18n, bpm, form and portal. Some constants come in pairs: a *_KEY field holds a
 * bare upper-case name, and its partner holds the namespaced eip key. The single non-string member
 * builds a CacheSetting once, when the interface is first initialized.
 */
package com.branovik.base.constants;

import com.branovik.base.cache.setting.CacheSetting;

public interface CacheKeyConst {

	String EIP_SYS_USERMENU = "eip:sys:userMenu";
	
	/**
	 * Pairs with the next constant. The _KEY value is a bare upper-case name without the eip
	 * prefix, so the two strings differ and are not interchangeable. The same pairing repeats for
	 * log status, log days, data permission and i18n message type.
	 */
	String EIP_SYS_METHOD_AUTH_KEY= "SYS_METHOD_ROLE_AUTH";
	String EIP_SYS_METHOD_AUTH = "eip:sys:methodAuth";

	String EIP_SYS_LOGS_SETTING_STATUS_KEY = "SYS_LOGS_SETTING_STATUS";
	String EIP_SYS_LOGS_SETTING_STATUS = "eip:sys:logsSettingStatus";

	String EIP_SYS_LOGS_SETTING_DAY_KEY = "SYS_LOGS_SETTING_SAVE_DAY";
	String EIP_SYS_LOGS_SETTING_DAY = "eip:sys:logsSettingDay";

	String EIP_SYS_DATA_PERMISSION_KEY = "DATA_PERMISSION";
	String EIP_SYS_DATA_PERMISSION = "eip:sys:dataPermission";

	String EIP_SYS_AUTH_MENU = "eip:sys:authMenu";
	
	/**
	 * User lookups under eip:uc are split by attribute (account, groups, name, id, main org). Each
	 * attribute has its own key name, so entries for one attribute never collide with another.
	 */
	String EIP_UC_USER_ACCOUNT = "eip:uc:userAccount";
	String EIP_UC_USER_GROUPS = "eip:uc:userGroups";
	String EIP_UC_USER_NAME ="eip:uc:userName";
	String EIP_UC_USER_ID="eip:uc:userId";
	String EIP_UC_USER_MAIN_ORG="eip:uc:userMainOrg";
	
	
	
	/**
	 * The user token, temporary token and two-step verification error count keys all start with
	 * the "eip:uc" value held by EIP_UC further down, so a prefix match on it also covers them.
	 */
	String EIP_UC_USER_TOKEN = "eip:uc:userToken";
	String EIP_UC_USER_TEMP_TOKEN = "eip:uc:userTempToken";
	String EIP_UC_TWO_VERIFY_ERROR_COUNT = "eip:uc:twoVerifyErrorCount";

	
	String EIP_UC_USER_POST = "eip:uc:userPost";

	/**用户前台风格缓存key**/
	String EIP_UC_USER_FRONT_STYLE="eip:uc:user:frontStyle";
	
	/**租户前台风格缓存key**/
	String EIP_UC_TENANT_FRONT_STYLE="eip:uc:tenant:frontStyle";
	// ================================国际化相关================================
	String EIP_I18N_MESSAGE_TYPE_KEY = "I18N_MESSAGE_TYPE";
	String EIP_I18N_MESSAGE_TYPE = "eip:i18n:messageType";
	String EIP_I18N_RESOURCES = "eip:i18n:resources";
	/**
	 * The only member that is not a String. It is built once, when the interface is initialized,
	 * with a label for i18n resources, and sits next to EIP_I18N_RESOURCES.
	 */
	CacheSetting EIP_I18N_RESOURCES_CACHESETTING = CacheSetting.buildDefault("国际化资源");
	// ================================国际化相关================================

	String EIP_SYS_DATA_SENSITIVE = "eip:sys:dataSensitive";
	String EIP_SYS_PROPS = "eip:sys:props";
	String EIP_SYS_APP_AUTH_MENU = "eip:sys:appAuthMenu";
	String EIP_MENU_IMPORT_FILE = "eip:sys:menuImportFile";
 
	/**
	 * Definition entries have a separate key per lookup attribute: the definition itself, the BPMN
	 * id and the flow key.
	 */
	String EIP_BPM_PROCESS_DEF = "eip:bpm:processDef";
	String EIP_BPM_PROCESS_ENTITY = "eip:bpm:processEntity";
	String EIP_BPM_DEFINITION = "eip:bpm:definition";
	String EIP_BPM_DEFINITION_BPMN_ID = "eip:bpm:definitionBpmnId";
	String EIP_BPM_DEFINITION_FLOW_KEY = "eip:bpm:definitionFlowKey";
	String EIP_BPM_IMPORT_FILE = "eip:bpm:importFile";

	String EIP_FORM_BPM_FORM = "eip:form:bpmForm";
	String EIP_FORM_URL_FORM = "eip:form:urlForm";
	String EIP_FORM_DATATEMPLATE_IMPORT_FILE = "eip:form:datatemplateImportFile";
	String EIP_FORM_IMPORT_FILE = "eip:form:importFile";
	String EIP_MATRIX_IMPORT_FILE = "eip:matrix:importFile";
	String EIP_FORM_PRINTTEMPLATE_IMPORT_FILE = "eip:form:printtemplateImportFile";
	
	String EIP_FORM_PREVIEW_CONTENT="eip:form:previewContent";
	String EIP_FORM_BODEF_ALIAS="eip:form:boDefAlias";
	String EIP_FORM_DATA_TEMPLATE_IMPORT_CACHE="eip:form:formDataTemplateImportCache";

	//默认的表单权限缓存
	String EIP_FORM_RIGHT_DEFAULT="eip:form:defaultRight";
	String EIP_FORM_DATA_TEMPLATE="eip:form:formDataTemplate";

	String EIP_FORM_SUB_DATA_TEMP="eip:form:subDataTemp";

	String EIP_REDIS_LOCK = "eip:redis:lock";
	/**
	 * 首页布局缓存
	 */
	String EIP_PORTAL_INDEX_LAYOUT = "eip:portal:indexLayout";
	String POPUP_REMIND="eip:portal:popupRemind";
	String EIP_UC_ORG_ROLE = "eip:uc:orgRole";

	/**企业微信缓存key**/
	String EIP_WEIXIN_ACCESS_TOKEN="eip:weixin:token";

	/**
	 * Unlike its neighbours, the last segment is snake_case (current_user_group_id), so code that
	 * builds or matches this key must use that exact spelling.
	 */
	String EIP_UC_CURRENT_USER_GROUP_ID = "eip:uc:current_user_group_id";

	/* 开放接口adapter */
	String EIP_SYS_UC_OPEN_API="SYS_UC_OPEN_API";

    /**
     * These import-file keys keep the eip:<area>:importFile shape. Multi-word areas use
     * underscores, for example eip:flow_module:importFile, while earlier ones such as
     * eip:bpm:importFile use a single word.
     */
    String EIP_POPUP_IMPORT_FILE = "eip:popup:importFile";
	String EIP_FLOW_MODULE_IMPORT_FILE = "eip:flow_module:importFile";
	String EIP_CUSTOM_CHART_IMPORT_FILE = "eip:custom_chart:importFile";
	String EIP_SYS_INDEX_LAYOUT_FILE = "eip:sys_index_layout:importFile";
	String EIP_BPM_REPORT_IMPORT_FILE = "eip:bpm_report:importFile";
	/**
	 * 扩展JarId
	 */
	String BPM_EXTEND_JAR_ID="bpm:extendJarId";
	/**
	 * 类的简单名称
	 */
	String BPM_EXTEND_CLASS_SIMPLENAM="bpm:extendCalssSimpleName";
	/**
	 * 简化表单 表单的别名
	 */
	String EIP_FORM_SIMPLE_BODEF_ALIAS="eip:form:simpleBoDefAlias";
	/**
	 * 基础uc的缓存前缀
	 */
	String EIP_UC="eip:uc";

	/**
	 * 获取当前启动环境
	 */
	String EIP_UC_CURRENT_PROFILES="eip:uc:currentProfiles";

	/**
	 * 默认维度id
	 */
	String EIP_UC_DEFAULT_DEMENSION="defaultDemension";
	
	/** 子表单控件过滤缓存 */
	String EIP_FORM_CHILD_BOENT="eip:form:childBoEnt";

	String EIP_PORTAL_MSG="eip:protal:msg";

	//默认消息模板
	String EIP_PORTAL_DEFAULT_MSG="eip:protal:defaultMsg";

	/**
	 * 登录验证码标识
	 */
	String EIP_CAPTCHA_CODE="eip:catpcha:code";

	/**
	 * 钉钉缓存
	 */
	String EIP_UC_DINGTALK_USER = "eip:uc:dingtalkUser";

	String EIP_PORTAL_MSG_TEMPLATE="eip:portal:msgTemplate";
	
	String EIP_PORTAL_SYS_EXTERNAL_UNITE="eip:portal:sysExternalUnite";

	String EIP_UC_DINGTALK_FUSERID = "eip:uc:dingtalkFUserId"; 

	// oa门户相关
	String EIP_OA_COOKIE = "eip:uc:oaCookie";

	/**常用系统*/
	String EIP_PORTAL_COMMON_SYSTEM = "eip:portal:commonSystem";

	/**访问权限*/
	String EIP_PORTAL_COMMON_PERMISSION = "eip:portal:permission";

	/**
	 * 阿里云文件上传ID
	 */
	String EIP_UPLOAD_ALIYUN_ID = "eip:upload:aliyun:id";

	/**
	 * 阿里云文件上传进度
	 */
	String EIP_UPLOAD_ALIYUN_PARTLIST = "eip:upload:aliyun:partList";

	/**
	 * 阿里云文件ID
	 */
	String EIP_UPLOAD_ALIYUN_FILE_ID = "eip:upload:aliyun:fileId";

	/**
	 * 阿里云文件授权地址
	 */
	String EIP_FILE_SIGNED_URL = "eip:file:signed:url";

	/**
	 * 公共参数缓存key
	 */
	String EIP_COMMON_PARAM = "eip:common:param";

	/**
	 * 上一次推送内容的缓存key
	 */
	String EIP_PORTAL_LAST_POP_DATA = "eip:portal:lastPopData";

	/**
	 * Starts with eip:sys like the other sys keys, so a prefix scan on eip:sys returns it together
	 * with entries such as eip:sys:props.
	 */
	String EIP_SYS_COMMON_FLOW = "eip:sys:commonFlow";
}

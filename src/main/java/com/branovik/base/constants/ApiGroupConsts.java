/*
 * Names of the API groups. Each value is the lower-case form of its constant name; for example,
 * GROUP_TODO_PUSH holds "group_todo_push".
 */
package com.branovik.base.constants;

/**
 * 接口分组
 */
public interface ApiGroupConsts {
    String GROUP_BPM="group_bpm";
    String GROUP_FORM="group_form";
    String GROUP_UC="group_uc";
    String GROUP_PORTAL="group_portal";
    String GROUP_AUTH="group_auth";
    String GROUP_SSE="group_sse";
    String GROUP_TODO="group_todo";
    String GROUP_TODO_PUSH="group_todo_push";
    String GROUP_TODO_EXTERNAL="group_todo_external";
}

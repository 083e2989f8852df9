/*
 * Spring application event that signals a data source switch is starting, carrying its source
 * object.
 */
package com.branovik.base.dynamicdatasource.event;

import org.springframework.context.ApplicationEvent;

/**
 * 数据源切换开始时触发事件
 */
public class DatabaseSwitchStartEvent extends ApplicationEvent {

    public DatabaseSwitchStartEvent(Object source) {
        super(source);
    }
}

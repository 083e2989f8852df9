/*
 * Spring application event that signals a data source switch has finished, carrying its source
 * object.
 */
package com.branovik.base.dynamicdatasource.event;

import org.springframework.context.ApplicationEvent;

/**
 * 数据源切换完成时触发事件
 */
public class DatabaseSwitchCompleteEvent extends ApplicationEvent {

    public DatabaseSwitchCompleteEvent(Object source) {
        super(source);
    }
}

/*
 * Spring application event raised before a data source is removed, carrying its source object.
 */
package com.branovik.base.dynamicdatasource.event;

import org.springframework.context.ApplicationEvent;

/**
 * 数据源删除前触发事件
 */
public class RemoveDataSourceEvent extends ApplicationEvent {

    public RemoveDataSourceEvent(Object source) {
        super(source);
    }
}

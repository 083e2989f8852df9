/*
 * Spring application event holding only its source object; listeners distinguish it by type.
 */
package com.branovik.base.feign.event;

import org.springframework.context.ApplicationEvent;

/**
 * feign mock完成事件
 *
 */
public class FeignMockCompleteEvent extends ApplicationEvent {

    public FeignMockCompleteEvent(Object source) {
        super(source);
    }

}

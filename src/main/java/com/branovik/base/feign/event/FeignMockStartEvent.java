/*
 * Spring application event holding only its source object, the start-side counterpart to
 * FeignMockCompleteEvent.
 */
package com.branovik.base.feign.event;

import org.springframework.context.ApplicationEvent;

/**
 * feign mock开始事件, 参见 {@link FeignMockCompleteEvent}
 *
 */
public class FeignMockStartEvent extends ApplicationEvent {

    public FeignMockStartEvent(Object source) {
        super(source);
    }

}

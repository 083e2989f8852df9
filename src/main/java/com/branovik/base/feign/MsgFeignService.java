package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.MsgFeignServiceFactory;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：eip-msg feign服务接口
 * </pre>
 */
@FeignClient(name = "${eip.feignClient.msg:eip-msg}", contextId = "eip-msg", fallbackFactory = MsgFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface MsgFeignService {
    /**
     * 调用eip-msg的消息发送接口
     */
    @RequestMapping(value = "/messageSendManagement/v1/sendMsg", method = RequestMethod.GET, produces = {
            "application/json; charset=utf-8"})
    void sendMsg(@RequestParam(value = "id", required = true) String id);

    /**
     * 调用eip-msg的设置消息状态接口
     */
    @RequestMapping(value = "/msg/messageReceiver/v1/setMsgStatus", method = RequestMethod.POST, produces = {"application/json; charset=utf-8"})
    void setMsgStatus(@RequestBody List<String> ids);

    /**
     * 调用eip-msg的消息日志重新调用接口
     */
    @RequestMapping(value = "/msg/messageLog/v1/reinvokeAll", method = RequestMethod.GET, produces = {"application/json; charset=utf-8"})
    void reinvokeAll();
}

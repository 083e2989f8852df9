package com.branovik.base.conf;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.feign.AuthFeignService;
import com.branovik.base.feign.BpmModelFeignService;
import com.branovik.base.feign.BpmRuntimeFeignService;
import com.branovik.base.feign.FormFeignService;
import com.branovik.base.feign.MsgFeignService;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.feign.SseFeignService;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.interceptor.ResultSetFilter;
import com.branovik.base.interceptor.ResultSetFilterInterceptor;
import com.branovik.uc.api.util.DefaultPermissionCalc;
import com.branovik.uc.api.util.IPermissionCalc;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * The handlers: the clients of the platform's services, the MyBatis plugin that applies the
 * {@link ResultSetFilter}s, and the permission check they use. The aspects, filters and advice
 * themselves are components of the host's scan of com.branovik.
 */
@AutoConfiguration
@EnableFeignClients(clients = {PortalFeignService.class, UCFeignService.class, AuthFeignService.class, BpmModelFeignService.class,
        FormFeignService.class, SseFeignService.class, BpmRuntimeFeignService.class, MsgFeignService.class})
public class BaseHandlerAutoConfigure {

    @Bean
    @ConditionalOnMissingBean
    public IPermissionCalc permissionCalc(BaseContext baseContext) {
        return new DefaultPermissionCalc(baseContext);
    }

    @Bean
    public ResultSetFilterInterceptor resultSetFilterInterceptor(ObjectProvider<ResultSetFilter> resultSetFilters) {
        return new ResultSetFilterInterceptor(resultSetFilters);
    }
}

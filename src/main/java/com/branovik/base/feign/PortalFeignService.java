package com.branovik.base.feign;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.dto.PortalDataSensitive;
import com.branovik.base.feign.impl.PortalFeignServiceFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The portal service of the platform.
 */
@FeignClient(name = "${eip.feignClient.portal:eip-portal}", contextId = "eip-portal", fallbackFactory = PortalFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface PortalFeignService {

    /**
     * The value of the system property with this alias.
     */
    @RequestMapping(value = "/sys/sysProperties/v1/getByAlias", method = RequestMethod.GET)
    String getPropertyByAlias(@RequestParam(value = "alias", required = true) String alias);

    /**
     * The masking rules of a table of a data source (by alias), or a null value when it has none.
     */
    @RequestMapping(value = "/portal/portalDataSensitive/v1/getByTable", method = RequestMethod.GET)
    CommonResult<PortalDataSensitive> getPortalDataSensitive(@RequestParam(value = "dsAlias", required = true) String dsAlias,
            @RequestParam(value = "tableName", required = true) String tableName);

    /**
     * The category (type) with this id, with its path; null when there is none.
     */
    @RequestMapping(value = "/sys/sysType/v1/getInfoById", method = RequestMethod.GET)
    Object getInfoById(@RequestParam(value = "typeId", required = true) String typeId);

    /**
     * Whether the user may see the category with this path: the state of the result.
     */
    @RequestMapping(value = "/sys/sysTypeAuth/v1/queryAuthByUserIdAndTypeId", method = RequestMethod.GET)
    CommonResult<String> queryAuthByUserIdAndTypeId(@RequestParam(value = "path", required = true) String path,
            @RequestParam(value = "userId", required = true) String userId);
}

/*
 * Narrows JSON query bodies, before the handler runs, to the rows the caller may see. Anonymous
 * callers, requests with a valid service token in Proxy-Authorization, and static resources pass
 * untouched. Otherwise it takes the data-filter rules from MethodAuthService and keeps those
 * matching the CurrentMenuAlias header, the request path and one of the caller's roles. Among
 * those it picks the broadest permission. For owner, dept or deptSub, each QueryFilter parameter
 * makes it parse the buffered body, add a creator or creating-org condition, and write the body
 * back for the handler to read.
 */
package com.branovik.base.request;

import cn.hutool.core.util.ClassUtil;

import com.branovik.base.context.BaseContext;
import com.branovik.base.enums.DataPermissionEnums;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.query.FieldRelation;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.security.MethodAuthService;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

/**
 - 对操作数据的接口进行权限过滤
 - 接口参数为 QueryFilter 且请求体为 json 时，按数据权限追加查询条件
 */
@Component
public class DataFilterInterceptor implements HandlerInterceptor{

    /**
     * Group name passed to addFilter, so the added conditions are kept in their own group, apart
     * from the client's own querys.
     */
    private static final String dataFilterGroupName = "__dataFilter";

    @Resource
    private MethodAuthService methodAuthService;
    @Resource
    JwtTokenHandler jwtTokenHandler;
    @Resource
    BaseContext baseContext;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        //匿名访问权限不处理
        if(AuthenticationUtil.isAnonymous(authentication)) return true;
        //服务间调用不拦截
        String requestHeader = request.getHeader("Proxy-Authorization");
        if(StringUtil.isNotEmpty(requestHeader)&&requestHeader.startsWith("Bearer ")){
            // Drops the 7-character "Bearer " prefix so only the token itself is validated.
            requestHeader = requestHeader.substring(7);
            if(jwtTokenHandler.validateFeignToken(requestHeader)) return true;
        }
        // Static resource handlers have no method parameters to inspect, so they pass here.
        if(handler instanceof ResourceHttpRequestHandler) return true;
        String requestURI = request.getRequestURI();
        //当前菜单key
        String currentMenuAlias = request.getHeader("CurrentMenuAlias");
        //用户角色
        Set<String> roleAliases = authentication.getAuthorities().stream().map(m -> m.getAuthority()).collect(Collectors.toSet());
        //筛选方法的数据字段
        List<HashMap<String, String>> methodDataFitlers = methodAuthService.getMethodDataFitlers();
        // A rule applies only when all three checks hold. Objects.equals means a request without
        // the menu header matches only rules whose menuAlias is also null.
        Optional<HashMap<String, String>> filter = methodDataFitlers.stream().filter(f ->
                //菜单标识一致
                Objects.equals(currentMenuAlias, f.get("menuAlias"))
                        //路径一致
                && new AntPathRequestMatcher(f.get("methodRequestUrl")).matches(request)
                        //角色标识一致
                &&roleAliases.contains(f.get("roleAlias"))

        ).min(Comparator.comparing(map->{
            // Ranks permissions so that min picks the widest one. For example, roles matching both
            // a dept rule (3) and an all rule (1) yield all, and the request then passes
            // unfiltered. A null or unknown value ranks 5, last.
            String permission = map.get("dataPermission");
            switch (Objects.toString(permission, "")){
                case "all":
                    return 1;
                case "deptSub":
                    return 2;
                case "dept":
                    return 3;
                case "owner":
                    return 4;
            }
            return 5;
        }));
        String dataPermission = null;
        // The assignment inside the condition stores the chosen permission. Filtering goes on only
        // for a non-empty value other than all.
        if (filter.isPresent() && !BeanUtils.isEmpty(dataPermission = filter.get().get("dataPermission"))&&!DataPermissionEnums.all.name().equals(dataPermission)){
            //检查接口参数中的QueryFilter
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            MethodParameter[] methodParameters = handlerMethod.getMethodParameters();
            for (MethodParameter parameter : methodParameters) {
                //参数类型
                Class parameterType = parameter.getParameterType();
                //判断参数是不是QueryFilter
                boolean assignable = ClassUtil.isAssignable(QueryFilter.class, parameterType);
                //接口参数为json查询字段 QueryFilter   ;   且请求为json数据
                if(assignable && request instanceof CustomHttpServletRequestWrapper){
                    // Only this wrapper exposes a body that can be read again and replaced; the
                    // instanceof check above guards the cast.
                    CustomHttpServletRequestWrapper requestWrapper = (CustomHttpServletRequestWrapper) request;
                    String body = requestWrapper.getBody();
                    //格式化body 并添加查询条件
                    QueryFilter queryFilter = JsonUtil.toBean(body, QueryFilter.class);
                    // Gives the filter an empty list when the body carried no querys.
                    if(queryFilter.getQuerys()==null){
                        queryFilter.setQuerys(new ArrayList<>());
                    }

                    UCFeignService ucFeignService = AppUtil.getBean(UCFeignService.class);
                    if(DataPermissionEnums.owner.name().equals(dataPermission)){
                        //仅创建者的数据权限
                        queryFilter.addFilter("create_by_",baseContext.getCurrentUserId(), QueryOP.EQUAL, FieldRelation.AND,dataFilterGroupName);
                    }else if(DataPermissionEnums.dept.name().equals(dataPermission)){
                        // dept limits results to rows created by any org the user belongs to, as
                        // returned by the user-center service.
                        List<String> orgIdsByUserId = ucFeignService.getOrgIdsByUserId(baseContext.getCurrentUserId());
                        queryFilter.addFilter("create_org_id_",orgIdsByUserId, QueryOP.IN, FieldRelation.AND,dataFilterGroupName);
                    }else if(DataPermissionEnums.deptSub.name().equals(dataPermission)){
                        // deptSub widens the dept case to the user's orgs plus all their sub-orgs.
                        List<String> allSubOrgIds = ucFeignService.getAllSubOrgIdsByUserId(baseContext.getCurrentUserId());
                        queryFilter.addFilter("create_org_id_",allSubOrgIds, QueryOP.IN, FieldRelation.AND,dataFilterGroupName);
                    }
                    // Serializes the amended filter back into the wrapper, so the controller's
                    // body binding sees the added condition; without this the change would be
                    // lost.
                    requestWrapper.setBody(JsonUtil.toJson(queryFilter));
                }
            }
        }
        // Every path that returns ends here or in an earlier return true, so this interceptor
        // never blocks a request; it only rewrites bodies.
        return true;
    }
}

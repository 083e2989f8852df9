/*
 * Limits what TypeAuth-marked controller methods return to categories the current user may see,
 * and is registered only when the AuthType property is set. afterBodyRead parks each request body
 * on a thread-local, a QueryFilter as the object and anything else as JSON. beforeBodyWrite takes
 * it off and lets non-TypeAuth methods and admins through. It then derives a category id from the
 * QueryFilter fields, the first result row, or the annotation's url. calAuth and
 * calSystemTagOrDicAuth look up the category path and ask portalFeignService whether the user
 * holds it, returning the original body or an empty PageList or ArrayList.
 */
package com.branovik.base.handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.base.annotation.TypeAuth;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.core.util.string.StringUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ConditionalOnProperty(name = "AuthType",matchIfMissing = false)
@RestControllerAdvice(annotations = {RestController.class, Controller.class})
public class ResponseAdvices implements ResponseBodyAdvice,RequestBodyAdvice {

    @Autowired
    PortalFeignService portalFeignService;
    @Autowired
    BaseContext baseContext;

    // Carries the request body from afterBodyRead to beforeBodyWrite on the same thread; since it
    // is static and pooled threads are reused, each body must be removed or the next request on
    // that thread would see it.
    private static ThreadLocal<Object> threadLocal = new ThreadLocal();


    private Logger logger=LoggerFactory.getLogger(ResponseAdvices.class);
    // Annotation url selecting the data-dictionary branch, where the category id comes from the
    // first returned item.
    private final String dataDicUrl = "/sys/dataDict/v1/getByTypeId";
    // Annotation url selecting the system-tag branch, handled like the dictionary one.
    private final String systemTagUrl = "/portal/sysTag/v1/tags";
    private static List<String> urlList = Arrays.asList("/form/form/v1/list","/bo/def/v1/list",
            "/sys/identity/v1/listJson", "/form/customDialog/v1/list","/form/customQuery/v1/list",
            "/sys/sysDataSource/v1/listJson","/form/query/querySqldef/listJson");

    @Override
    public boolean supports(MethodParameter methodParameter, Class aClass) {
        // Every response passes through; whether it is filtered is decided by TypeAuth in
        // beforeBodyWrite.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object o, MethodParameter methodParameter, MediaType mediaType, Class clazz, ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // 请求体只属于本次请求，写响应时从线程上取下
        Object body = threadLocal.get();
        // Removed before any early return so no path leaves the body on the thread.
        threadLocal.remove();
        Method method = methodParameter.getMethod();
        TypeAuth annotation = method.getAnnotation(TypeAuth.class);
        // Methods without TypeAuth are returned unchanged.
        if(annotation==null){
            return o;
        }
        try {
            //管理员跳过验证
            if(baseContext.isAdmin()){
                return  o;
            }
        }catch (Exception e){
            // If the admin check throws, the error is only logged and the user is treated as
            // non-admin.
            logger.error("出现异常，异常原因:{}",e.getMessage());
        }
        //当前用户id
        String currentUserId=baseContext.getCurrentUserId();
        String url = annotation.url();
        String requestTypeId="";
            // A QueryFilter body uses the page-list check; any other body, or none, is routed by
            // the annotation url.
            if(body instanceof QueryFilter){
                QueryFilter queryFilter = (QueryFilter) body;
                List<QueryField> querys = queryFilter.getQuerys();
                boolean queryByCatgoryName=false;
                // Scanning stops at the first typeId or type_id_ field, so a categoryName field
                // after it is never seen; the value is taken as a String.
                for (QueryField query:querys){
                    //根据是否有typeId参数去获取请求参数中的typeId
                    if("typeId".equals(query.getProperty())||"type_id_".equals(query.getProperty())){
                        requestTypeId= (String) query.getValue();
                        break;
                    }
                    if("categoryName".equals(query.getProperty())){
                        queryByCatgoryName=true;
                    }
                }
                //查询参数结果中根据分类名称查询，则要根据分类名称查询到的结果取出一条记录中的分类id作为外层请求参数的分类id
                if(queryByCatgoryName){
                    // In this branch the response must be a PageList, and its first row's
                    // categoryId replaces any typeId found above. Example: querys [categoryName,
                    // typeId=5] set the flag and "5"; a result with rows then overrides it, while
                    // an empty result keeps "5".
                    PageList<Object> pageList = (PageList<Object>)o;
                    if(pageList.getTotal()>0){
                        try {
                            requestTypeId= JsonUtil.toJsonNode(pageList.getRows().get(0)).get("categoryId").asText();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    //根据不同的URL获取不同业务中控制的分类ID
                    if(StringUtil.isEmpty(requestTypeId)&&StringUtil.isNotEmpty(url)){
                        // Only reached without a typeId from the query; the annotation url maps to
                        // a fixed category id, and an unlisted url leaves it empty.
                        if("/form/form/v1/list".equals(url)){
                            //表单
                            requestTypeId="7";
                        }else  if("/bo/def/v1/list".equals(url)){
                            //自定义数据模型控制分类id写死为“业务模型“的分类id
                            requestTypeId="9";
                        }else  if("/sys/identity/v1/listJson".equals(url)){
                            //自定义数据源模型控制分类id写死为“自定义数据源“的分类id
                            requestTypeId="1462612624108818432";
                        }
                        else  if("/form/customDialog/v1/list".equals(url)){
                            //自定义对话框控制分类id写死为“自定义对话框“的分类id
                            requestTypeId="1467757050640601088";
                        }
                        else  if("/form/customQuery/v1/list".equals(url)){
                            //自定义查询控制分类id写死为“自定义查询“的分类id
                            requestTypeId="1467789225368883200";
                        }
                        else if("/sys/sysDataSource/v1/listJson".equals(url)){
                            //外部数据源
                            requestTypeId="1468140743884410880";
                        }
                        else if("/form/query/querySqldef/listJson".equals(url)){
                            //Sql管理
                            requestTypeId="1468931086389219328";
                        }
                        else if("/runtime/report/v1/listJson".equals(url)){
                            //Bi报表/分析设计
                            requestTypeId="1472413794448838656";
                        }
                        else if("/form/customChart/v1/list".equals(url)){
                            //Bi报表/图表配置
                            requestTypeId="1479021874150248448";
                        }
                        //视图管理
                        else if("/form/viewManage/v1/listJson".equals(url)){
                            requestTypeId="1470749163577806848";
                        }
                    }
                }
                // Returns o untouched, or an empty PageList when the category or permission is
                // missing.
                o=calAuth(o, requestTypeId, currentUserId);
            }else if(dataDicUrl.equals(url)){
                // In this branch the response must be a list whose first item's typeId names the
                // category for the whole list.
                ArrayList<Object> list = (ArrayList<Object>)o;
                // An empty list is returned as is, without any permission call.
                if(BeanUtil.isEmpty(list)){
                    return o;
                }
                try {
                    JsonNode jsonNode = JsonUtil.toJsonNode(list.get(0));
                    if(BeanUtil.isNotEmpty(jsonNode.get("typeId"))){
                        requestTypeId = jsonNode.get("typeId").asText();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the item cannot be read as JSON, the list is returned unchecked.
                    return o;
                }
                o=calSystemTagOrDicAuth(o, requestTypeId, currentUserId);
            }else  if(systemTagUrl.equals(url)){
                // Same handling as the dictionary branch, for the system-tag url.
                ArrayList<Object> list = (ArrayList<Object>)o;
                if(BeanUtil.isEmpty(list)){
                    return o;
                }
                try {
                    JsonNode jsonNode = JsonUtil.toJsonNode(list.get(0));
                    if(BeanUtil.isNotEmpty(jsonNode.get("typeId"))){
                        requestTypeId = jsonNode.get("typeId").asText();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return o;
                }
                o=calSystemTagOrDicAuth(o, requestTypeId, currentUserId);
            }else {
                 // Any other url with a non-QueryFilter or missing body yields an empty PageList,
                 // so a TypeAuth method must use one of the handled shapes to return data.
                 return new PageList<>();
            }
        return o;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        return true;
    }

    @Override
    public HttpInputMessage beforeBodyRead(HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) throws IOException {
        return httpInputMessage;
    }

    @Override
    public Object afterBodyRead(Object o, HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        try {
            if(o instanceof QueryFilter){
                // The QueryFilter is kept as the object so beforeBodyWrite can read its fields;
                // other bodies are stored as JSON text, which only fails that instanceof test.
                threadLocal.set(o);
            }else{
                String json = JsonUtil.toJson(o);
                threadLocal.set(json);
            }
            // 请求结束时（处理出错、未写响应体时也是）从线程上取下请求体
            RequestContextHolder.currentRequestAttributes().registerDestructionCallback(ResponseAdvices.class.getName(), threadLocal::remove, RequestAttributes.SCOPE_REQUEST);
            logger.trace("请求参数为:{}",o);
        } catch (IOException e) {
            // If conversion to JSON fails, nothing is stored and no cleanup is registered, but the
            // body is still passed on.
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public Object handleEmptyBody(Object o, HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        return o;
    }


    // Looks up the category by id, reads its path, and asks whether the user holds that path; a
    // missing category, missing path or refused answer all give an empty PageList instead of o.
    private Object calAuth(Object o, String requestTypeId, String currentUserId) {
        //根据分类id去获取分类路径（权限控制以路径去判断）
        Object infoById = portalFeignService.getInfoById(requestTypeId);
        //分类为空，直接返回空结果
        if(BeanUtil.isEmpty(infoById)){
            return new PageList<>();
        }
        String path="";
        try {
            JsonNode jsonNode = JsonUtil.toJsonNode(infoById);
            JsonNode pathNode = jsonNode.get("path");
            //存在路径不为空，判断权限
            if(BeanUtil.isNotEmpty(pathNode)){
                path=pathNode.asText();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(StringUtil.isNotEmpty(path)){
            CommonResult result = portalFeignService.queryAuthByUserIdAndTypeId(path, currentUserId);
            // A null state counts as refused.
            if(Boolean.TRUE.equals( result.getState())){
                return o;
            }else{
                return  new PageList<>();
            }
        }else{
            return  new PageList<>();
        }
    }

    // Same check as calAuth, but failures yield an empty ArrayList to match the list responses of
    // the dictionary and tag branches.
    private Object  calSystemTagOrDicAuth(Object o,String requestTypeId,String currentUserId){
        //去分类查询
        //根据分类id去获取分类路径（权限控制以路径去判断）
        Object infoById = portalFeignService.getInfoById(requestTypeId);
        //分类为空，直接返回空结果
        if(BeanUtil.isEmpty(infoById)){
            return new ArrayList<>();
        }
        String path="";
        try {
            JsonNode jsonNode = JsonUtil.toJsonNode(infoById);
            JsonNode pathNode = jsonNode.get("path");
            //存在路径不为空，判断权限
            if(BeanUtil.isNotEmpty(pathNode)){
                path=pathNode.asText();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(StringUtil.isNotEmpty(path)){
            CommonResult result = portalFeignService.queryAuthByUserIdAndTypeId(path, currentUserId);
            if(Boolean.TRUE.equals( result.getState())){
                return o;
            }else{
                return  new ArrayList<>();
            }
        }else{
            return  new ArrayList<>();
        }
    }

}

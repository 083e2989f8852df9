/*
 * Masks sensitive column values in the rows returned by the generic custom-SQL query statements.
 * support() runs first, on the query thread: it decides whether a statement qualifies and loads
 * two kinds of rules into per-thread maps. These are per-table portal desensitization settings
 * fetched through PortalFeignService, and per-field form rules taken from the thread context
 * variable "desensitizationMap". handle() then reads both maps, rewrites each matching field of
 * each row whose rule the current user has no right to, and clears the maps. cleanAll() empties
 * both maps and is also called on the error path.
 */
package com.branovik.base.filter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.feign.dto.PortalDataSensitive;
import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.interceptor.ResultSetFilter;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.util.BaseContextThreadUtil;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.util.DesensitizeUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.core.util.string.StringUtil;
import com.branovik.uc.api.util.IPermissionCalc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 结果集处理过滤器
 */
@Component
@SuppressWarnings("all")
public class FormDataResultSetFilter implements ResultSetFilter, ContextThread {
    Logger logger = LoggerFactory.getLogger(FormDataResultSetFilter.class);
    /**
     * Maps table name to the portal desensitization settings found for it, filled by support() and
     * read by handle() on the same thread.
     */
    ThreadLocal<Map<String, PortalDataSensitive>> portalDataSensitiveLocal = new ThreadLocal<>();

    /**
     * Maps field name to its form desensitization rule node; entries from all tables share one key
     * space.
     */
    ThreadLocal<Map<String, JsonNode>> desensiRuleLocal = new ThreadLocal<>();

    
    /**
     * Rewrites row values in place rather than returning new rows, so callers see the masked
     * values in the same list objects.
     */
    @Override
    public void handle(Object result) {
        // The permission profiles are only looked up when some rule is loaded; with no rules both
        // branches below are skipped and the null is never used.
        Map<String, Set<String>> currentProfiles = null;
        Map<String, PortalDataSensitive> portalDataSensitive = portalDataSensitiveLocal.get();
        Map<String, JsonNode> desensiRuleMap = desensiRuleLocal.get();
        //获取当前用户权限对象
        if(BeanUtil.isNotEmpty(portalDataSensitive) || BeanUtil.isNotEmpty(desensiRuleMap)){
            IPermissionCalc permissionCalc = AppUtil.getBean(IPermissionCalc.class);
            currentProfiles = permissionCalc.getCurrentProfiles();
        }
        // Only an ArrayList of HashMap rows is processed; any other result type passes through
        // unmasked, but the thread-local rules are still cleared below.
        if(result instanceof ArrayList){
            //数据脱敏处理
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>)result;
            for(HashMap<String, Object> row : arrayList){
                if(row instanceof HashMap){
                    for (Map.Entry<String, Object> entry : row.entrySet()) {
                        if(BeanUtil.isNotEmpty(portalDataSensitive)){
                            handleField(entry, currentProfiles);
                        }
                        //表单脱敏处理
                        if(BeanUtil.isNotEmpty(desensiRuleMap)){
                            handleFormField(entry, currentProfiles);
                        }
                    }
                }
            }
        }
        // Clearing after every call keeps rules loaded for one query from being applied to a later
        // query served by the same pooled thread.
        if(BeanUtil.isNotEmpty(portalDataSensitive)){
            portalDataSensitiveLocal.remove();
        }
        if(BeanUtil.isNotEmpty(desensiRuleMap)){
            desensiRuleLocal.remove();
        }
    }

    /**
     * Returns true only for the two generic query statements when at least one rule was loaded for
     * the listed tables; as a side effect it fills the thread-local maps that handle() consumes.
     */
    @Override
    public boolean support(String id, String sql, List<String> tableNames) {
        // Statement ids are matched exactly, so any other mapped statement is never desensitized
        // by this filter.
        List<String> mappedStatementIds = new ArrayList<>();
        mappedStatementIds.add("com.branovik.base.dao.CommonDao.queryByCustomSql");
        mappedStatementIds.add("com.branovik.base.mybatisplus.mvc.dao.CommonDao.query");
        
        if(mappedStatementIds.contains(id) &&  tableNames != null){
            PortalFeignService portalFeignService = AppUtil.getBean(PortalFeignService.class);
            Object desensitization = null;
            Map<String, Object> desensitizationMap = null;
            try{
                // Any failure reading or casting the context variable leaves desensitizationMap
                // null, so form rules are simply not applied.
                desensitization = BaseContextThreadUtil.getCommuVar("desensitizationMap", "");
                if(BeanUtil.isNotEmpty(desensitization)){
                    desensitizationMap = (Map<String, Object>) desensitization;
                }
            }catch(Exception e){

            }

            // Each table gets both lookups in turn: the portal settings via the remote call, then
            // the form rules from the context map.
            for (int i = 0; i < tableNames.size(); i++) {
                String tableName = tableNames.get(i);
                if(StringUtil.isNotEmpty(tableName)){
                    CommonResult<PortalDataSensitive> portalDataSensitive = null;
                    try{
                        portalDataSensitive = portalFeignService.getPortalDataSensitive("local", tableName);
                        // A non-successful result carrying the Feign-client-exception code is
                        // turned into an exception so that the catch below treats it like a failed
                        // call.
                        if(BeanUtil.isNotEmpty(portalDataSensitive) && !portalDataSensitive.getState() && Integer.valueOf(ResponseInfoEnums.FEIGN_CLIENT_EXCEPTION.getCode()).equals(portalDataSensitive.getCode())){
                            throw new IllegalStateException(portalDataSensitive.getMessage());
                        }
                    }catch(Exception e){
                        // A failed remote call, or the client fallback's failed answer, fails the
                        // query rather than return the rows unmasked; only a host with no portal
                        // instance at all has no rules.
                        String portal = AppUtil.getBean(Environment.class).getProperty("eip.feignClient.portal", "eip-portal");
                        if(!AppUtil.getBean(DiscoveryClient.class).getInstances(portal).isEmpty()){
                            logger.error(ResponseInfoEnums.DESENSITIZATION.getMessage(), e);
                            // Clearing here drops rules already stored for earlier tables in this
                            // loop before the query is aborted.
                            cleanAll();
                            throw new BaseException(ResponseInfoEnums.DESENSITIZATION);
                        }
                    }
                    // Only a successful result that has a value is stored; an unsuccessful result
                    // with any other code leaves that table without portal rules.
                    if(BeanUtil.isNotEmpty(portalDataSensitive) && portalDataSensitive.getState() && BeanUtil.isNotEmpty(portalDataSensitive.getValue())){
                        add2Local(tableName, portalDataSensitive.getValue());
                    }
                }

                // The context map is keyed by table name, and each value is itself a field-to-rule
                // map; every field rule is copied into the thread-local form map.
                if(BeanUtil.isNotEmpty(desensitizationMap) && desensitizationMap.containsKey(tableName)) {
                   Map<String, JsonNode> desensiRuleMap = (Map<String, JsonNode>) desensitizationMap.get(tableName);
                   for(String field : desensiRuleMap.keySet()){
                       addDesensi2Local(field, desensiRuleMap.get(field));
                   }
                }
            }
            // Returns whether either map ended up non-empty. Example: tables [a, b] where only b
            // has a portal rule gives true, and handle() will mask b's fields.
            return isNotEmpty();
        }
        return false;
    }

    /**
     *判断MAP是否为空。
     * @return 任一脱敏信息不为空时返回true
     */
    private boolean isNotEmpty() {
        // Reads the maps as support() left them for this thread; a null map counts as empty.
        Map<String, PortalDataSensitive> map = portalDataSensitiveLocal.get();
        Map<String, JsonNode> ruleMap = desensiRuleLocal.get();
        return BeanUtil.isNotEmpty(map) || BeanUtil.isNotEmpty(ruleMap);
    }

    /**
     * 将脱敏信息放入ThreadLocal。
     * @param tableName 表名
     * @param portalDataSensitive 脱敏对象信息
     */
    private void add2Local(String tableName, PortalDataSensitive portalDataSensitive) {
        Map<String, PortalDataSensitive> map = portalDataSensitiveLocal.get();
        // A missing or empty map is replaced by a new one; an existing entry for the same table
        // name is overwritten.
        if(BeanUtil.isEmpty(map)){
            map = new HashMap<>();
        }
        map.put(tableName, portalDataSensitive);
        portalDataSensitiveLocal.set(map);
    }

    /**
     * 将脱敏信息放入ThreadLocal。
     * @param fieldName 字段名
     * @param desensiRule 脱敏字段信息
     */
    private void addDesensi2Local(String fieldName, JsonNode desensiRule) {
        Map<String, JsonNode> map = desensiRuleLocal.get();
        if(BeanUtil.isEmpty(map)){
            map = new HashMap<>();
        }
        // A field name already added from another table is overwritten, so the last table in the
        // list decides that field's rule.
        map.put(fieldName, desensiRule);
        desensiRuleLocal.set(map);
    }

    /**
     * 处理字段脱敏处理。
     * @param entry 返回数据信息
     * @param currentProfiles 当前登录人的权限
     */
    private void handleField(Map.Entry<String, Object> entry, Map<String, Set<String>> currentProfiles) {
        // Checks the entry's column name, case-insensitively, against every rule of every loaded
        // table. Matching rules apply one after another, each reading the entry's current value,
        // so a second match masks an already masked value. Any error in parsing, scripting or
        // permission checks is logged and rethrown as a desensitization BaseException, which fails
        // the whole result.
        try{
            //获取脱敏对象
            Map<String, PortalDataSensitive> map = portalDataSensitiveLocal.get();
            Set<String> keySet = map.keySet();
            for(String tableName : keySet){
                PortalDataSensitive portalDataSensitive = map.get(tableName);
                //获取脱敏规则信息
                ArrayNode arrayNode = (ArrayNode)JsonUtil.toJsonNode(portalDataSensitive.getDesensitizationRules());
                // The script engine is fetched once per table and shared by that table's rules.
                GroovyScriptEngine groovyScriptEngine = AppUtil.getBean(GroovyScriptEngine.class);
                //循环对应表的规则，提前满足条件进行脱敏操作。
                for (JsonNode jsonNode : arrayNode) {
                    //判断是否匹配字段
                    if(entry.getKey().equalsIgnoreCase(jsonNode.get("fieldName").asText())){
                        // The rule's "rights" text is a JSON array; hasRight returns false when it
                        // is empty, so such a rule masks for every user.
                        boolean hasRight = hasRight(jsonNode.get("rights").asText(), currentProfiles);
                        //如果没有权限，则需要进行脱敏处理
                        if(!hasRight){
                            // A calType of "2" with a non-empty script selects the script branch,
                            // and "3" with a non-empty formula selects the formula branch;
                            // anything else falls through to position masking.
                            String groovyScript = JsonUtil.getString(jsonNode, "groovyScript");
                            String calType = JsonUtil.getString(jsonNode, "calType");
                            String formula = JsonUtil.getString(jsonNode, "formula");
                            Object value = entry.getValue();
                            Object maskedValue = value;
                            //脚本处理相关
                            if(StringUtil.isNotEmpty(groovyScript) && "2".equals(calType)){
                                // The script sees the raw value under a variable named after the
                                // column itself, and its return value replaces the field.
                                Map<String,Object> vars = new HashMap<>();
                                vars.put(entry.getKey(), entry.getValue());
                                maskedValue = groovyScriptEngine.executeObject(groovyScript,vars);
                            }else if(StringUtil.isNotEmpty(formula) && "3".equals(calType)){
                                //公式处理相关
                                Map<String,Object> vars = new HashMap<>();
                                // The formula can call DesensitizeUtil and reads the value as
                                // "target"; its script result becomes the new field value.
                                vars.put("DesensitizeUtil",DesensitizeUtil.class);
                                vars.put("target",entry.getValue());
                                maskedValue = groovyScriptEngine.executeScript(formula,vars);
                            }else{
                                //规则处理相关
                                int length = 0;
                                // Empty values are left as they are; other values are masked by
                                // their string form, so numbers and dates come back as strings.
                                if(BeanUtil.isNotEmpty(value)){
                                    if(!(value instanceof  String)){
                                        value = String.valueOf(value);
                                    }
                                    String valueStr = value.toString();
                                    length = valueStr.length();
                                    JsonNode rules = JsonUtil.toJsonNode(jsonNode.get("rules").asText());
                                    // Both positions are clamped to the string length. Example:
                                    // "13812345678" (length 11) with startPosition 3 and
                                    // endPosition 20 is masked from 3 to 11.
                                    int startPosition = JsonUtil.getInt((ObjectNode) rules, "startPosition", 0);
                                    if(startPosition > length){
                                        startPosition = length;
                                    }
                                    // A missing endPosition defaults to the full length, so a rule
                                    // with neither position masks the whole value.
                                    int endPosition = JsonUtil.getInt((ObjectNode) rules, "endPosition", length);
                                    if(endPosition > length){
                                        endPosition = length;
                                    }
                                    // Here the position settings come from the JSON string in the
                                    // rule's "rules" field, and "*" is the pad when none is given.
                                    String pad = JsonUtil.getString(rules, "pad", "*");
                                    maskedValue = StringUtil.wordMask(valueStr, startPosition, endPosition, pad);
                                }

                            }
                            // Setting the value through the entry changes the underlying row map,
                            // which is how the masked value reaches the caller.
                            entry.setValue(maskedValue);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Rethrowing rather than skipping the field means rows are never returned half-masked
            // after a failure.
            logger.error(ResponseInfoEnums.DESENSITIZATION.getMessage(), e);
            throw new BaseException(ResponseInfoEnums.DESENSITIZATION);
        }
    }

    /**
     * 处理表单字段脱敏处理。
     * @param entry 返回数据信息
     * @param currentProfiles 当前登录人的权限
     */
    private void handleFormField(Map.Entry<String, Object> entry, Map<String, Set<String>> currentProfiles) {
        // Works like handleField, but uses one rule per field name instead of looping over tables,
        // and reads calType from the rule's "type" and the positions and pad directly from the
        // rule node. A rule node lacking "rights" or "type" makes get() return null, and the
        // resulting exception surfaces as a desensitization BaseException.
        try{
            //获取表单脱敏对象
            Map<String, JsonNode> map = desensiRuleLocal.get();
            Set<String> keySet = map.keySet();
            GroovyScriptEngine groovyScriptEngine = AppUtil.getBean(GroovyScriptEngine.class);
            for(String fieldName : keySet){
                    //判断是否匹配字段
                    if(entry.getKey().equalsIgnoreCase(fieldName)){
                        JsonNode desensiRuleNode = map.get(fieldName);
                        boolean hasRight = hasRight(desensiRuleNode.get("rights").asText(), currentProfiles);
                        //如果没有权限，则需要进行脱敏处理
                        if(!hasRight){
                            // A missing groovyScript becomes an empty string, so the script branch
                            // cannot be chosen for that rule.
                            String groovyScript = desensiRuleNode.has("groovyScript") ? desensiRuleNode.get("groovyScript").asText() : "";
                            String calType = desensiRuleNode.get("type").asText();
                            String formula = JsonUtil.getString(desensiRuleNode, "formula");
                            Object value = entry.getValue();
                            Object maskedValue = value;
                            //脚本处理相关
                            if(StringUtil.isNotEmpty(groovyScript) && "2".equals(calType)){
                                Map<String,Object> vars = new HashMap<>();
                                vars.put(entry.getKey(), entry.getValue());
                                maskedValue = groovyScriptEngine.executeObject(groovyScript,vars);
                            }else if(StringUtil.isNotEmpty(formula) && "3".equals(calType)){
                                //公式处理相关
                                Map<String,Object> vars = new HashMap<>();
                                vars.put("DesensitizeUtil",DesensitizeUtil.class);
                                vars.put("target",entry.getValue());
                                maskedValue = groovyScriptEngine.executeScript(formula,vars);
                            }else{
                                //规则处理相关
                                int length = 0;
                                if(BeanUtil.isNotEmpty(value)){
                                    if(!(value instanceof  String)){
                                        value = String.valueOf(value);
                                    }
                                    String valueStr = value.toString();
                                    length = valueStr.length();
                                    // Positions are clamped as in handleField; the cast requires
                                    // the rule node to be a JSON object.
                                    int startPosition = JsonUtil.getInt((ObjectNode) desensiRuleNode, "startPosition", 0);
                                    if(startPosition > length){
                                        startPosition = length;
                                    }
                                    int endPosition = JsonUtil.getInt((ObjectNode) desensiRuleNode, "endPosition", length);
                                    if(endPosition > length){
                                        endPosition = length;
                                    }
                                    String pad = JsonUtil.getString(desensiRuleNode, "pad", "*");
                                    maskedValue = StringUtil.wordMask(valueStr, startPosition, endPosition, pad);
                                }

                            }
                            entry.setValue(maskedValue);
                        }
                    }

           }
        }catch (Exception e){
            logger.error(ResponseInfoEnums.DESENSITIZATION.getMessage(), e);
           throw new BaseException(ResponseInfoEnums.DESENSITIZATION);
        }
    }

    /**
     *是否有权限。
     * @param rights 权限树形
     * @param currentProfiles 当前用户权限对象
     * @return 权限为空时返回false
     */
    private boolean hasRight(String rights, Map<String, Set<String>> currentProfiles) throws IOException {
        // Looks up the permission calculator on every call instead of holding one.
        IPermissionCalc permissionCalc = AppUtil.getBean(IPermissionCalc.class);
        ArrayNode arrayNode = (ArrayNode)JsonUtil.toJsonNode(rights);
        // An empty rights array means no user is granted the right, so the caller masks the value.
        if(arrayNode.isEmpty()){
            return false;
        }
        // Only the first element of the rights array is serialized and checked against the current
        // user's profiles; any further elements are not consulted.
        return permissionCalc.hasRight(JsonUtil.toJsonString(arrayNode.get(0)), currentProfiles);
    }

    /**
     * Called from the error path of support(); it removes both maps whether or not they hold data.
     */
    @Override
    public void cleanAll() {
        portalDataSensitiveLocal.remove();
        desensiRuleLocal.remove();
    }
}

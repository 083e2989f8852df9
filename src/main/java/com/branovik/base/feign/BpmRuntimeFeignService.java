/*
 * Declares a Spring Cloud OpenFeign client for a remote process-runtime service, so callers can
 * invoke its HTTP endpoints as ordinary Java methods. Feign builds the implementation from the
 * mapping annotations. Arguments marked @RequestParam become query parameters, the @RequestBody
 * argument is serialized to JSON, and the reply is decoded into the declared return type, which is
 * mostly a loosely typed Jackson node or a CommonResult wrapper. The interface holds no state, so
 * each call is an independent request and no method has to be called before another.
 */
package com.branovik.base.feign;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.entity.URIEntity;
import com.branovik.base.feign.impl.BpmRuntimeFeignServiceFactory;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name comes from the eip.feignClient.bpmRuntime property, or eip-bpm-runtime when
 * that property is unset. contextId gives this client its own Feign context, which
 * BaseFeignConfiguration then customizes. The fallback factory supplies the replacement
 * implementation used when a call fails. primary = false keeps the generated bean from being
 * marked as the preferred injection candidate.
 */
@FeignClient(value = "${eip.feignClient.bpmRuntime:eip-bpm-runtime}",contextId = "eip-bpm-runtime", fallbackFactory = BpmRuntimeFeignServiceFactory.class,configuration = BaseFeignConfiguration.class,primary = false)
public interface BpmRuntimeFeignService {


    /**
     * Posts the whole start payload as the JSON body and hands back the reply exactly as Jackson
     * decodes it into an ObjectNode.
     */
    @RequestMapping(value = "/runtime/instance/v1/start",method = RequestMethod.POST)
    public ObjectNode start(@RequestBody ObjectNode start) throws Exception;

    /**
     * Takes the same body type as start and differs from it only by the endpoint path, so any
     * difference in behavior lies in the remote service.
     */
    @RequestMapping(value = "/runtime/instance/v1/syncStart",method = RequestMethod.POST)
    public ObjectNode syncStart(@RequestBody ObjectNode start) throws Exception;

    /**
     * The node goes out as the body, and the JSON array reply is decoded into a list of strings.
     */
    @RequestMapping(value = "/runtime/instance/v1/getBusLink",method = RequestMethod.POST)
    public List<String> getBusLink(@RequestBody ObjectNode objectNode) throws Exception;

    /**
     * Sends three query parameters. formIdentity carries no required attribute, so it takes the
     * annotation default of true, like the other two. The Boolean isNumber is sent as the text
     * true or false.
     */
    @RequestMapping(value = "/runtime/instance/v1/getByBusinesKey",method = RequestMethod.GET)
    public ObjectNode getByBusinesKey(@RequestParam(value = "businessKey",required = true) String businessKey,@RequestParam(value = "formIdentity") String formIdentity,@RequestParam(value = "isNumber",required = true) Boolean isNumber) throws Exception;

    /**
     * The JSON array reply is decoded element by element, with each element becoming one
     * ObjectNode.
     */
    @RequestMapping(value = "/runtime/instance/v1/getDataByDefId",method = RequestMethod.GET)
    public List<ObjectNode> getDataByDefId(@RequestParam(value = "defId",required = true) String defId) throws Exception;

    @RequestMapping(value = "/runtime/instance/v1/getDataByInst",method = RequestMethod.GET)
    public List<ObjectNode> getDataByInst(@RequestParam(value = "instId",required = true) String instId) throws Exception;

    /**
     * All five values travel as query-string text. Several node ids therefore have to be packed
     * into the single nodeIds or lastNodeIds string by the caller.
     */
    @RequestMapping(value = "/runtime/instance/v1/isSynchronize",method = RequestMethod.GET)
    public Boolean isSynchronize(@RequestParam(value = "instId",required = true) String instId,@RequestParam(value = "nodeIds",required = true) String nodeIds,@RequestParam(value = "status",required = true) String status, @RequestParam(value = "lastStatus",required = true) String lastStatus, @RequestParam(value = "lastNodeIds", required=true) String lastNodeIds) throws Exception;

    /**
     * The QueryFilter is serialized as the POST body, and each row of the reply comes back as a
     * generic map.
     */
    @RequestMapping(value = "/runtime/instance/v1/getFlowFieldList",method = RequestMethod.POST)
    public List<Map<String,Object>> getFlowFieldList(@RequestBody QueryFilter filter) throws Exception;

    /**
     * Mixes a JSON body with query parameters. The Java parameter parentFormId is sent under the
     * query name nodeId, so renaming the Java parameter does not change the request. fkValue is
     * declared as Object and reaches the query string as text.
     */
    @RequestMapping(value = "/runtime/instance/v1/getSubDataSqlByFk",method = RequestMethod.POST)
    public CommonResult<String> getSubDataSqlByFk(@RequestBody(required = true)ObjectNode objectNode, @RequestParam(value = "fkValue", required=true) Object fkValue, @RequestParam(value = "defId", required = false) String defId, @RequestParam(value = "nodeId", required = false) String parentFormId, @RequestParam(value = "parentDefKey", required = false) String parentDefKey);

    /**
     * Takes no arguments and targets the /bpm/bpmAutoStartConf path rather than /runtime.
     */
    @RequestMapping(value = "/bpm/bpmAutoStartConf/v1/defAutoStart",method = RequestMethod.GET)
    public ObjectNode defAutoStart() throws Exception;

    /**
     * processInstanceId is sent as procInstId and is the only parameter that must be present.
     * defId and nodeId may be left out.
     */
    @RequestMapping(value = "/runtime/instance/v1/printBoAndFormKey",method = RequestMethod.GET)
    public ObjectNode printBoAndFormKey(@RequestParam(value = "defId",required = false) String defId,@RequestParam(value = "nodeId",required = false) String nodeId,@RequestParam(value = "procInstId",required = true) String processInstanceId) throws Exception;

    /**
     * The map is serialized as a single JSON object body.
     */
    @RequestMapping(value = "/bpm/boDataModifyRecord/v1/handleBoDateModify",method = RequestMethod.POST)
    public CommonResult<String> handleBoDateModify(@RequestBody Map<String, Object> modifyData) throws Exception;

    /**
     * Batch form of handleBoDateModify: the whole list goes out as one JSON array in a single
     * request rather than one request per entry.
     */
    @RequestMapping(value = "/bpm/boDataModifyRecord/v1/batchHandleBoDateModify",method = RequestMethod.POST)
    public CommonResult<String> batchHandleBoDateModify(@RequestBody List<Map<String, Object>> modifyDates) throws Exception;

    /**
     * The Java name differs from the path segment getJson. Only the path and the id parameter
     * shape the request, so the method can be renamed freely.
     */
    @RequestMapping(value = "/bpm/boDataModifyRecord/v1/getJson",method = RequestMethod.GET)
    public ObjectNode getModifyById(@RequestParam(value = "id",required = true) String id) throws Exception;

    /**
     * Unlike most methods here, it declares no checked exception, so callers need no try block for
     * it.
     */
    @RequestMapping(value = "/runtime/task/v1/getTaskListByTenantId",method = RequestMethod.GET)
    public List<ObjectNode> getTaskListByTenantId(@RequestParam(value = "tenantId",required = true) String tenantId);

    @RequestMapping(value = "/runtime/bpmPrintRecord/v1/printLog",method = RequestMethod.POST)
    public CommonResult<String> addPrintLog(@RequestBody(required = true)ObjectNode objectNode);

    /**
     * The script string is sent as the raw request body, and the reply is read as a CommonResult
     * carrying a string.
     */
    @RequestMapping(value = "/runtime/script/v1/executeScript",method = RequestMethod.POST)
    public CommonResult<String> executeScript(@RequestBody(required = true)String script);

    /**
     * Under the Spring MVC contract, produces becomes the Accept header of the outgoing request.
     * Because the payload type is Object, Jackson yields a map, list, string or number, depending
     * on the JSON shape.
     */
    @RequestMapping(value = "/runtime/script/v1/script/execute",method = RequestMethod.POST,produces = {"application/json; charset=utf-8"})
    CommonResult<Object> executeScriptObject(@RequestBody String script);

    @RequestMapping(value = "/runtime/script/v1/getByScript",method = RequestMethod.POST)
    public ObjectNode getByScript(@RequestBody(required = true)String script);

    @RequestMapping(value = "/runtime/instance/v1//getFormAndBO",method = RequestMethod.POST)
    public ObjectNode getFormAndBO(@RequestBody(required = true)ObjectNode objectNode);

    /**
     * The return type is a raw List, so its elements decode to Jackson's default types, such as
     * maps, lists, strings and numbers, and callers must cast them.
     */
    @RequestMapping(value = "/runtime/instance/v1/getFlowInfo",method = RequestMethod.POST)
    public List getFlowInfo(@RequestBody(required = true)List<String> varList);

    /**
     * Saves an instance-level draft. The task-level draft at taskSaveDraft uses a different path
     * even though the endpoint name is the same.
     */
    @PostMapping("/runtime/instance/v1/saveDraft")
    public ObjectNode saveDraft(@RequestBody ObjectNode objectNode) throws Exception;


    @PostMapping("/runtime/task/v1/complete")
    public ObjectNode complete(@RequestBody(required = true) ObjectNode objectNode) throws Exception;

    @PostMapping("/runtime/task/v1/getTodoList")
    public ObjectNode getTodoList(@RequestBody ObjectNode objectNode) throws Exception;


    /**
     * A POST that carries only the id as a query parameter and no request body.
     */
    @PostMapping(value = "/runtime/task/v1/deleteAgendaDay")
    public CommonResult<String> deleteAgendaDay(@RequestParam(value = "id", required = true) String id) throws Exception;

    /**
     * The parameter map is serialized as a JSON object body.
     */
    @PostMapping(value = "/runtime/task/v1/divertBpmTask")
    public ObjectNode divertBpmTask(@RequestBody Map<String,Object> params) throws Exception;

    /**
     * The body carries the delegation data. leaderId and assignee are optional query parameters
     * and are omitted when not supplied.
     */
    @PostMapping(value = "/runtime/task/v1/delegate")
    public ObjectNode delegate(@RequestBody ObjectNode params, @RequestParam(value = "leaderId", required=false) String leaderId, @RequestParam(value = "assignee", required=false) String assignee) throws Exception;

    @PostMapping(value = "/runtime/task/v1/doCancelTurn")
    public ObjectNode doCancelTurn(@RequestBody ObjectNode params) throws Exception;

    @PostMapping(value = "/runtime/task/v1/doRevokeTrans")
    public ObjectNode doRevokeTrans(@RequestBody ObjectNode params) throws Exception;

    @PostMapping(value = "/runtime/task/v1/communicate")
    public CommonResult<String> communicate(@RequestBody ObjectNode params) throws Exception;

    @PostMapping(value = "/runtime/task/v1/taskSignUsers")
    public CommonResult<String> taskSignUsers(@RequestBody ObjectNode params) throws Exception;

    @PostMapping(value = "/runtime/task/v1/setTaskExecutors")
    public CommonResult<String> setTaskExecutors(@RequestBody ObjectNode params) throws Exception;

    /**
     * Follows the same pattern as userTaskToSign: a required JSON body plus an optional leaderId
     * query parameter.
     */
    @PostMapping(value = "/runtime/task/v1/taskToTrans")
    public CommonResult<String> taskToTrans(@RequestBody(required = true) ObjectNode params, @RequestParam(value = "leaderId", required=false) String leaderId) throws Exception;

    /**
     * Differs from taskToTrans by also setting the Accept header through produces.
     */
    @RequestMapping(value = "/runtime/task/v1/userTaskToSign",method = RequestMethod.POST,produces = {"application/json; charset=utf-8"})
    public CommonResult<String> userTaskToSign(@RequestBody(required = true) ObjectNode params, @RequestParam(value = "leaderId", required=false) String leaderId) throws Exception;

    @RequestMapping(value = "/runtime/task/v1/taskImage",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    @ApiOperation(value ="获取查看任务流程图参数", httpMethod = "GET", notes = "获取查看任务流程图界面参数")
    public ObjectNode taskImage(@RequestParam(value = "taskId", required=true) String taskId, @RequestParam(value = "defId", required=false) String defId) throws Exception;

    /**
     * All three parameters are required.
     */
    @RequestMapping(value = "/runtime/task/v1/nodeOpinion",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    public Object nodeOpinion(@RequestParam(value = "defId",required = true) String defId, @RequestParam(value = "instId",required = true) String instId, @RequestParam(value = "nodeId",required = true) String nodeId) throws Exception;

    /**
     * Both taskId and leaderId are marked required, whereas leaderId is optional on most other
     * task endpoints.
     */
    @RequestMapping(value = "/runtime/task/v1/getButtonsBytaskId",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    @ApiOperation(value ="根据任务ID获取审批按钮", httpMethod = "GET", notes = "根据任务ID获取审批按钮")
    public ObjectNode getButtonsBytaskId(@RequestParam(value = "taskId", required=true) String taskId, @RequestParam(value = "leaderId",required = true) String leaderId) throws Exception;

    @RequestMapping(value = "/runtime/task/v1/getTaskByTaskId",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    public ObjectNode getTaskByTaskId(@RequestParam(value = "taskId", required=true) String taskId) throws Exception;

    /**
     * reqParams is marked required here but optional on taskMobileDetail. Any structured value
     * must be flattened into this one string, which is then URL-encoded into the query.
     */
    @RequestMapping(value = "/runtime/task/v1/taskDetailBo",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    public ObjectNode taskDetailBo(@RequestParam(value = "taskId", required=true) String taskId, @RequestParam(value = "reqParams", required=true) String reqParams, @RequestParam(value = "leaderId", required=false) String leaderId) throws Exception;

    @RequestMapping(value = "/runtime/task/v1/taskMobileDetail",method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    public ObjectNode taskMobileDetail(@RequestParam(value = "taskId", required=true) String taskId, @RequestParam(value = "reqParams", required=false) String reqParams) throws Exception;

    /**
     * The Java name taskSaveDraft keeps it apart from the instance saveDraft method, since both
     * endpoints end in saveDraft.
     */
    @RequestMapping(value = "/runtime/task/v1/saveDraft",method = RequestMethod.POST,produces = {"application/json; charset=utf-8"})
    public CommonResult<String> taskSaveDraft(@RequestBody ObjectNode params) throws Exception;

    /**
     * 接收结果集
     * 过滤查阅权
     * @param businessKeys
     * @return
     */
    @RequestMapping(value = "/runtime/instance/v1/getFlowFilterBusinessKeys", method = RequestMethod.POST, produces = {"application/json; charset=utf-8"})
    public Set<String> getFlowFilterBusinessKeys(@RequestBody List<String> businessKeys, @RequestParam("entName")String entName,@RequestParam("isNumberPk")boolean isNumberPk,@RequestParam(required = false,name = "defKey")String defKey);

    /**
     * 获取流程的启动节点的对应的表单key
     */
    @RequestMapping(value = "/runtime/instance/v1/getStartFormKeyByFlowKey", method = RequestMethod.GET, produces = {"application/json; charset=utf-8"})
    public CommonResult<String> getStartFormKeyByFlowKey(@RequestParam(value = "flowKey",required=true) String flowKey) throws Exception;

    /**
     * 会议室申请
     * @param objectNode    表单数据
     * @param flowKey       流程key
     */
    @RequestMapping(value = "/runtime/instance/v1/meetingRoomApply", method = RequestMethod.POST, produces = {"application/json; charset=utf-8"})
    public CommonResult<String> meetingRoomApply(@RequestBody ObjectNode objectNode, @RequestParam(value = "flowKey",required=true) String flowKey) throws Exception;

    /**
     * 根据触发器名称查询自动触发配置
     */
    @RequestMapping(value = "/bpm/bpmAutoStartConf/v1/defAutoStartByTriggerName",method = RequestMethod.GET)
    public ObjectNode defAutoStartByTriggerName(@RequestParam(value = "triggerName",required = true) Object triggerName) throws Exception;

    /**
     * 获取微服务的域名和编码
     */
    @RequestMapping(value = "/base/common/getMicroURIEntity",method = RequestMethod.GET)
    public Set<URIEntity> getMicroURIEntity();

    /**
     * 按照类型获取自定义jar的包名+类名
     */
    @RequestMapping(value = "/bpmExtendJar/v1/getJarByType", method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    ArrayNode getJarByType(@RequestParam("type") Integer type);

    /**
     * 同步numberPk中type为2的实体类数据，到BpmFormCalss与BpmFormObject监听的实体类上
     */
    @RequestMapping(value = "/documentationTable/v1/executeSync", method = {RequestMethod.POST})
    public CommonResult<String> executeSync();

    /**
     * Posts the record node as the JSON body and reads the reply as a CommonResult carrying a
     * string.
     */
    @RequestMapping(value = "/runtime/bpmShowRecord/v1/save", method = {RequestMethod.POST})
    public CommonResult<String> saveShowRecord(@RequestBody ObjectNode objectNode);

    /**
     * Despite the parameter name, the task ids are strings, sent together as one JSON array body
     * in a single request.
     */
    @RequestMapping(value = "/runtime/bpmShowRecord/v1/deleteByTaskIds", method = {RequestMethod.POST})
    public CommonResult<String> deleteByTaskIds(@RequestBody List<String> objectNodeList);

    /**
     * None of the five query parameters sets required, so all take the annotation default of true.
     * The two Booleans are sent as the text true or false.
     */
    @RequestMapping(value = "/runtime/instance/v1/getInstFormAndBO", method = RequestMethod.GET,produces = {"application/json; charset=utf-8"})
    public ObjectNode getInstFormAndBO(@RequestParam("proInstId") String proInstId, @RequestParam("nodeId") String nodeId
            , @RequestParam("formId") String formId, @RequestParam("getStartForm") Boolean getStartForm, @RequestParam("includData") Boolean includData);
}

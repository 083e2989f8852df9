/*
 * Registers and removes scheduled jobs on an xxl-job admin server over HTTP. add and remove both
 * use only the first entry of the comma-separated admin address list. Each serializes its payload
 * to JSON and passes it to doPost, which turns it into multipart form fields and sends the access
 * token as a header. With no admin address configured, both return without sending a request.
 */
package com.branovik.base.util;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.core.util.string.StringUtil;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.model.XxlJobInfo;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * @Description xxl-job 定时任务工具类
 */
@Component
public class XxlJobUtil {

	/**
	 * The empty default lets a missing property resolve to "", which add and remove treat as
	 * scheduling being switched off.
	 */
	@Value("${xxl.job.admin.addresses:}")
	private String adminAddresses;
	@Value("${xxl.job.accessToken:}")
	private String accessToken;

	private static final String ADD_URL = "/jobinfo/addAndStart";

	private static final String REMOVE_URL = "/jobinfo/stopAndRemove";

	@Autowired
	private RestTemplate restTemplate;


	public String add(XxlJobInfo jobInfo) {
		if (StringUtil.isEmpty(adminAddresses)) {
			return "";
		}
		String[] split = adminAddresses.split(",");
		// A value such as "," splits into zero elements, so this guard keeps split[0] from
		// throwing.
		if (split.length == 0) {
			return "";
		}

		try {
			String json = JsonUtil.toJsonString(jobInfo);
			String response = doPost(split[0] + ADD_URL, json);
			System.out.println(response);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
	}

	public void remove(String id) {
		if (StringUtil.isEmpty(adminAddresses)) {
			return ;
		}
		String[] split = adminAddresses.split(",");
		if (split.length == 0) {
			return ;
		}

		try {
			ObjectNode objectNode = JsonUtil.createObjectNode();
			objectNode.put("id",id);
			String response = doPost(split[0] + REMOVE_URL, JsonUtil.toJsonString(objectNode));
			System.out.println(response);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
	}

	public String doPost(String url,String json) throws IOException {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add("accessToken", accessToken);

		MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
		// 传递参数
		Map<String, Object> map = JsonUtil.toMap(json);
		// Each top-level JSON key becomes one form field; nested values are added as they were
		// parsed.
		map.forEach((k, v) -> params.add(k, v));
		// 组装请求体
		HttpEntity<MultiValueMap<String, Object>> request = new HttpEntity<MultiValueMap<String, Object>>(params, headers);
		ResponseEntity<String> stringResponseEntity = restTemplate.postForEntity(url, request, String.class);

		// The raw response body is returned unparsed, so callers must read the server's result
		// themselves.
		return stringResponseEntity.getBody().toString();
	}

}

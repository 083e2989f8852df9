package com.branovik.base.template;

/**
 * 模板引擎
 */
public interface TemplateEngine {

    /**
     * 根据模板名称来解析
     * @param tempName 模板名
     * @param data   数据
     * @return
     * @throws Exception
     */
    String parseByTempName(String tempName, Object data) throws Exception;

    /**
     * 根据模板字符串来解析
     * @param template 模板字符串
     * @param data   数据
     * @return
     * @throws Exception
     */
    String parseByTemplate(String template, Object data) throws Exception;

    /**
     *  根据字符串模板来解析
     * @param stringTemplate
     * @param data
     * @return
     * @throws Exception
     */
    String parseByStringTemplate(String stringTemplate, Object data) throws Exception;
}

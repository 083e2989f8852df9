/*
 * Generic CRUD endpoints that subclasses inherit by binding a BaseManager type and its entity
 * type. Each endpoint forwards straight to the injected manager. Write operations turn the
 * manager's boolean result into SUCCESS_OPTION or FAIL_OPTION, while reads return the entity or
 * page directly. The mappings carry no path of their own, so the routes sit under whatever mapping
 * the subclass declares.
 */
package com.branovik.base.mybatisplus.mvc.controller;

import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import jakarta.validation.Valid;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基本Controller。通用执行接口。
 */
public class BaseController<M extends BaseManager<T>, T extends Model<T>> {
    /**
     * Injected by type M, so each subclass receives the manager that matches its generic
     * parameter.
     */
    @Autowired protected M baseService;

    @PostMapping
    @Operation(summary = "添加实体的接口")
    public ResponseInfoEnums create(@RequestBody T t) {
        // A false result maps to FAIL_OPTION; exceptions are not caught here and propagate to
        // exception advice.
        return baseService.save(t)? ResponseInfoEnums.SUCCESS_OPTION: ResponseInfoEnums.FAIL_OPTION;
    }

    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @Operation(summary = "分页查询结果")
    public PageList<T> query(@RequestBody @Valid QueryFilter<T> queryFilter) {
        return baseService.query(queryFilter);
    }

    @GetMapping("/{id}")
    @Operation(summary = "根据id查询实体")
    @Parameter(name="id",description = "id",in = ParameterIn.PATH)
    public T getById(@PathVariable String id) {
        // There is no existence check: the manager's result for an unknown id is returned
        // unchanged as the body.
        return baseService.getById(id);
    }

    @PutMapping
    @Operation(summary = "更新实体")
    public ResponseInfoEnums updateById(@RequestBody T t) {
        return baseService.updateById(t)? ResponseInfoEnums.SUCCESS_OPTION: ResponseInfoEnums.FAIL_OPTION;
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "根据id删除")
    @Parameter(name="id",description = "实体id",in = ParameterIn.PATH)
    public ResponseInfoEnums deleteById(@PathVariable String id) {
        return baseService.removeById(id)? ResponseInfoEnums.SUCCESS_OPTION: ResponseInfoEnums.FAIL_OPTION;
    }

    @DeleteMapping()
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name="ids",description = "实体集合",in = ParameterIn.QUERY)
    public ResponseInfoEnums deleteByIds(@RequestParam String...ids) {
        // ids binds from repeated or comma-separated query values, so ids=1&ids=2 and ids=1,2 both
        // pass the list [1, 2] to removeByIds.
        return baseService.removeByIds(Arrays.asList(ids))? ResponseInfoEnums.SUCCESS_OPTION: ResponseInfoEnums.FAIL_OPTION;
    }
}

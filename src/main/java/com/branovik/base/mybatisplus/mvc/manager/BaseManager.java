/*
 * Declares a generic create, read, update and delete contract for active-record entity types,
 * adding id lookup, single and bulk removal, filtered or paged queries and counting to the
 * MyBatis-Plus service interface.
 */
package com.branovik.base.mybatisplus.mvc.manager;

import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public interface BaseManager<T extends Model<T>> extends IService<T> {

    T get(Serializable id);


    void create(T model);


    void update(T model);


    void remove(Serializable id);


    /**
     * Takes ids as strings, unlike remove, which accepts any Serializable id.
     */
    void removeByIds(String... ids);


    PageList<T> query(QueryFilter<T> queryFilter);


    List<T> queryNoPage(QueryFilter<T> queryFilter);


    PageList<T> page(PageBean pageBean);


    List<T> getAll();


    Long count(QueryFilter<T> queryFilter);
}

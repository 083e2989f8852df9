package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 基础实现类 查询时自动增加 projectId 条件
 *
 * @param <M> DAO接口Mapper
 * @param <T> Entity实体对象
 */
public abstract class ProjectBaseManagerImpl<M extends BaseMapper<T>, T extends Model<T>> extends BaseManagerImpl<M, T> {


    /**
     * 查询数据 增加 projectId 默认条件构造器
     * @param queryFilter
     */
    public void queryAddProjectIdQueryField(QueryFilter<T> queryFilter) {
        ProjectQueryFilterUtil.addProjectIdQueryField(queryFilter);
    }

    /**
     * 查询数据 增加 projectId 默认条件构造器
     * @param queryFilter
     */
    public void countAddProjectIdQueryField(QueryFilter<T> queryFilter) {
        // By default this delegates to the query hook, so overriding queryAddProjectIdQueryField
        // also changes count filtering.
        queryAddProjectIdQueryField(queryFilter);
    }

    /**
     * 查询数据 增加 projectId 默认条件构造器
     * @param queryFilter
     */
    public void queryNoPageAddProjectIdQueryField(QueryFilter<T> queryFilter) {
       // By default this also delegates to the query hook, so override it separately for unpaged
       // queries to differ.
       queryAddProjectIdQueryField(queryFilter);
    }


    /**
     * 通过 QueryFilter 查询列表数据
     *
     * @return 分页查询结果
     */
    @Override
    @Transactional(readOnly = true)
    public PageList<T> query(QueryFilter<T> queryFilter) {
        // The projectId condition must be added to the filter before delegating, otherwise the
        // parent queries without it.
        queryAddProjectIdQueryField(queryFilter);
        return super.query(queryFilter);
    }

    /**
     * 通过 QueryFilter 查询记录数
     *
     * @return 记录数
     */
    @Override
    public Long count(QueryFilter<T> queryFilter) {
        // This uses its own hook so that counts can be filtered the same way as, or differently
        // from, paged results.
        countAddProjectIdQueryField(queryFilter);
        return super.count(queryFilter);
    }

    /**
     * 根据条件查询列表数据
     *
     * @return 查询结果列表
     */
    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        // Unpaged results are restricted by projectId before delegating, just like paged queries.
        queryNoPageAddProjectIdQueryField(queryFilter);
        return super.queryNoPage(queryFilter);
    }

}

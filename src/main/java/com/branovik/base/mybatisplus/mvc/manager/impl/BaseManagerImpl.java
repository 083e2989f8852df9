/*
 * Generic manager over a MyBatis-Plus mapper. Single-row create, read, update and delete calls go
 * straight to the mapper. Filtered reads turn a QueryFilter into a QueryWrapper through
 * QueryFilterUtil, passing toColumn so that each property name resolves against the entity's table
 * metadata or is checked as a bare column name. Paged reads hand a Page to selectPage and copy its
 * records, total, current page and size into a PageList.
 */
package com.branovik.base.mybatisplus.mvc.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.base.mybatisplus.util.QueryFilterUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.transaction.annotation.Transactional;

/**
 * 基础实现类: CRUD on the mapper M and queries built from a {@link QueryFilter}. A filter property is
 * the entity's property (turned into its column) or else a column name, maybe with a table alias.
 *
 * @param <M> DAO接口Mapper
 * @param <T> Entity实体对象
 */
public class BaseManagerImpl<M extends BaseMapper<T>, T extends Model<T>> extends ServiceImpl<M, T>
        implements BaseManager<T> {

    /**
     * Allows only letters, digits, underscore and dot. "t.user_name" passes as an alias-qualified
     * column, while spaces, quotes, parentheses and operators are refused.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

    @Override
    public T get(Serializable id) {
        return getBaseMapper().selectById(id);
    }

    @Override
    public void create(T model) {
        // retBool counts the insert as successful only for an affected-row count of at least one.
        // An insert that reports 0 rows raises SystemException instead of returning silently.
        if (!retBool(getBaseMapper().insert(model))) {
            throw new SystemException("No row inserted for " + getEntityClass().getSimpleName());
        }
    }

    @Override
    public void update(T model) {
        getBaseMapper().updateById(model);
    }

    @Override
    public void remove(Serializable id) {
        getBaseMapper().deleteById(id);
    }

    @Override
    public void removeByIds(String... ids) {
        // The varargs ids are wrapped as a fixed-size list and passed to the inherited collection
        // variant; an empty array passes an empty list.
        removeByIds(Arrays.asList(ids));
    }

    @Override
    @Transactional(readOnly = true)
    public PageList<T> query(QueryFilter<T> queryFilter) {
        // A filter without a page bean falls back to a new PageBean, so its page and size are that
        // class's defaults.
        PageBean pageBean = queryFilter.getPageBean() == null ? new PageBean() : queryFilter.getPageBean();
        // The third argument decides whether a count query runs. With showTotal false, the total
        // in the PageList is not counted.
        Page<T> page = new Page<>(pageBean.getPage(), pageBean.getPageSize(), pageBean.isShowTotal());
        return toPageList(getBaseMapper().selectPage(page, toWrapper(queryFilter)));
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        // Uses the same wrapper as query but no Page, so every matching row comes back in the
        // filter's sort order.
        return getBaseMapper().selectList(toWrapper(queryFilter));
    }

    @Override
    public PageList<T> page(PageBean pageBean) {
        Page<T> page = new Page<>(pageBean.getPage(), pageBean.getPageSize(), pageBean.isShowTotal());
        // A null wrapper selects every row, limited only by the page. Unlike query, this method
        // has no fallback, so a null pageBean fails here.
        return toPageList(getBaseMapper().selectPage(page, null));
    }

    @Override
    public List<T> getAll() {
        return list();
    }

    @Override
    public Long count(QueryFilter<T> queryFilter) {
        return getBaseMapper().selectCount(toWrapper(queryFilter));
    }

    protected PageList<T> toPageList(IPage<T> page) {
        return new PageList<>(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());
    }

    protected QueryWrapper<T> toWrapper(QueryFilter<T> queryFilter) {
        return QueryFilterUtil.toWrapper(queryFilter, this::toColumn);
    }

    /**
     * The column of an entity property; any other name must be a plain (maybe alias-qualified)
     * column name, so no SQL gets in through it.
     */
    protected String toColumn(String property) {
        // The key is checked first because TableInfo keeps the id property outside getFieldList.
        // For example, a key property "id" mapped to column "ID" returns ID.
        TableInfo tableInfo = TableInfoHelper.getTableInfo(getEntityClass());
        if (tableInfo != null && property != null) {
            if (property.equals(tableInfo.getKeyProperty())) {
                return tableInfo.getKeyColumn();
            }
            for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
                if (property.equals(fieldInfo.getProperty())) {
                    return fieldInfo.getColumn();
                }
            }
        }
        // Reached when the entity has no table info or no property matched. "u.create_by" is
        // returned as is, while "name desc" or "1=1" throws IllegalArgumentException, and a null
        // property always throws.
        if (property == null || !COLUMN.matcher(property).matches()) {
            throw new IllegalArgumentException("Invalid query property: " + property);
        }
        return property;
    }
}

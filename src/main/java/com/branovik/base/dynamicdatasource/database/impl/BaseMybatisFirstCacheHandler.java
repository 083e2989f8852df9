/*
 * Empties the MyBatis first-level cache of the session that Spring binds to the current
 * transaction, or of a newly opened session when none is bound. DatabaseContextImpl calls it after
 * each transactional data source switch so that later queries do not reuse rows cached from the
 * previous database.
 */
package com.branovik.base.dynamicdatasource.database.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.dynamicdatasource.database.MybatisFirstCacheHandler;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;

public class BaseMybatisFirstCacheHandler implements MybatisFirstCacheHandler {
    @Override
    public void clearCache() {
        SqlSessionFactory sqlSessionFactory = SpringUtil.getBean(SqlSessionFactory.class);
        SqlSession sqlSession = SqlSessionUtils.getSqlSession(sqlSessionFactory);
        sqlSession.clearCache();
        // Releases the transaction's session, or closes the one opened outside a transaction.
        SqlSessionUtils.closeSqlSession(sqlSession, sqlSessionFactory);
    }
}

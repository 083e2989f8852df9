package com.branovik.base.mybatisplus.mvc.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Runs the SQL held in the parameter map under {@link #SQL}; its #{name} placeholders are bound
 * from the same map. A page in the map is read by the pagination interceptor.
 */
public interface CommonDao {

    String SQL = "__sql";

    @SelectProvider(type = Provider.class, method = "sql")
    List<Map<String, Object>> query(Map<String, Object> params);

    @UpdateProvider(type = Provider.class, method = "sql")
    int execute(Map<String, Object> params);

    class Provider {
        public static String sql(Map<String, Object> params) {
            return (String) params.get(SQL);
        }
    }
}

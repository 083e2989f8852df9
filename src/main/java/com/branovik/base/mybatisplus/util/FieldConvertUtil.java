/*
 * Maps entity properties to table columns using the result maps registered in the MyBatis
 * configuration of the Spring SqlSessionTemplate bean. getTableFieldMapping builds the map for one
 * class, and the two converters look it up in opposite directions, returning their input unchanged
 * when nothing matches. Each call rebuilds the map from the configuration.
 */
package com.branovik.base.mybatisplus.util;

import cn.hutool.core.util.ObjectUtil;

import com.branovik.base.core.utils.AppUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.session.Configuration;
import org.mybatis.spring.SqlSessionTemplate;

public class FieldConvertUtil {
    /**
     * 返回表字段属性映射
     *
     * @param clazz
     * @return
     */
    public static Map<String, String> getTableFieldMapping(Class clazz) {

        SqlSessionTemplate sqlSessionTemplate = AppUtil.getBean(SqlSessionTemplate.class);
        Configuration config = sqlSessionTemplate.getConfiguration();
        Collection<String> resultMapNames = config.getResultMapNames();
        Map<String, String> map = new HashMap<>();
        for (String resultMapName : resultMapNames) {
            // Only ids containing a dot, that is namespace-qualified ones, are examined.
            if (!resultMapName.contains(".")) {
                continue;
            }
            ResultMap resultMap = config.getResultMap(resultMapName);
            Class<?> type = resultMap.getType();
            // The first result map whose type equals clazz is used and the break ends the scan, so
            // any later maps for the same class are ignored.
            if (!type.equals(clazz)) {
                continue;
            }
            List<ResultMapping> propertyResultMappings = resultMap.getPropertyResultMappings();
            for (ResultMapping resultMapping : propertyResultMappings) {
                // For example, property userName with column user_name_ gives the entry userName
                // to user_name_.
                map.put(resultMapping.getProperty(), resultMapping.getColumn());
            }
            break;
        }
        // Empty when no qualified result map targets clazz.
        return map;
    }

    /**
     * 对象字段转数据库字段
     *
     * @param property
     * @return
     */
    public static String property2Field(String property, Class clazz) {
        Map<String, String> map = getTableFieldMapping(clazz);
        // An empty map or an unknown property returns the property itself.
        if (ObjectUtil.isNotEmpty(map) && map.containsKey(property)) {
            return map.get(property);
        }
        return property;
    }

    /**
     * 数据表字段转对象字段
     *
     * @param field
     * @return
     */
    public static String field2Property(String field, Class clazz) {
        Map<String, String> map = getTableFieldMapping(clazz);
        if (ObjectUtil.isNotEmpty(map)) {
            for (Entry<String, String> entry : map.entrySet()) {
                // Matching ignores case, so USER_NAME_ finds user_name_; if two properties share a
                // column, HashMap order decides which is returned.
                if (field.equalsIgnoreCase(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return field;
    }
}

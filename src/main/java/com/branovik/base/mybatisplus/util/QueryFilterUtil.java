/*
 * Converts a QueryFilter's flat field list into nested wrapper conditions. addGroup walks the
 * whole list once per group level: it adds the fields of the current group directly, and the first
 * time it meets a child group it opens one and or or block that recurses with the same list.
 * addCondition maps each operation to a wrapper method after toColumn resolves the property.
 * Sorters are appended as ORDER BY entries in list order.
 */
package com.branovik.base.mybatisplus.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.core.domain.query.Direction;
import com.branovik.base.core.domain.query.FieldRelation;
import com.branovik.base.core.domain.query.FieldSort;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * Builds the MyBatis-Plus wrapper of a {@link QueryFilter}; toColumn turns a property into its
 * column (and refuses what is no column name). Values are bound as parameters.
 */
public class QueryFilterUtil {

    /**
     * The conditions in their order; the fields of a group go in one pair of parentheses, nested in
     * the parent group's, and a field's relation joins it (or the group it opens) to what is before.
     */
    public static <T> QueryWrapper<T> toWrapper(QueryFilter<?> queryFilter, UnaryOperator<String> toColumn) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        // A null field list adds no conditions, so only sorting applies.
        if (queryFilter.getQuerys() != null) {
            addGroup(wrapper, null, queryFilter.getQuerys(), toColumn);
        }
        if (queryFilter.getSorter() != null) {
            for (FieldSort sort : queryFilter.getSorter()) {
                // Any direction other than DESC, including null, sorts ascending.
                wrapper.orderBy(true, sort.getDirection() != Direction.DESC, toColumn.apply(sort.getProperty()));
            }
        }
        return wrapper;
    }

    private static <T> void addGroup(QueryWrapper<T> wrapper, String group, List<QueryField> fields,
            UnaryOperator<String> toColumn) {
        // Several fields can belong to one child group, so this set makes sure the group's block
        // opens only once, at the position of its first field.
        Set<String> added = new HashSet<>();
        boolean first = true;
        for (QueryField field : fields) {
            String fieldGroup = emptyToNull(field.getGroup());
            // The relation of the first item added is ignored, so a leading OR never yields a
            // dangling or(). For A(top), B(top, OR), C(group g, AND) the result is A OR B AND (C).
            boolean or = !first && field.getRelation() == FieldRelation.OR;
            if (Objects.equals(fieldGroup, group)) {
                if (or) {
                    wrapper.or();
                }
                addCondition(wrapper, field, toColumn);
            } else if (fieldGroup != null && Objects.equals(parentOf(fieldGroup, fields), group) && added.add(fieldGroup)) {
                if (or) {
                    wrapper.or(sub -> addGroup(sub, fieldGroup, fields, toColumn));
                } else {
                    wrapper.and(sub -> addGroup(sub, fieldGroup, fields, toColumn));
                }
            } else {
                // A skipped field does not clear first, so the next field added still counts as
                // the first.
                continue;
            }
            first = false;
        }
    }

    /**
     * The parent group named by the group's first field, when some field is in it; else the top.
     */
    private static String parentOf(String group, List<QueryField> fields) {
        // Only the first field of the group decides its parent. A group whose parent names itself,
        // or names a group that no field uses, hangs from the top level.
        String parent = fields.stream().filter(f -> group.equals(f.getGroup())).findFirst()
                .map(f -> emptyToNull(f.getParentGroup())).orElse(null);
        boolean exists = parent != null && !parent.equals(group)
                && fields.stream().anyMatch(f -> parent.equals(f.getGroup()));
        return exists ? parent : null;
    }

    private static <T> void addCondition(QueryWrapper<T> wrapper, QueryField field, UnaryOperator<String> toColumn) {
        String column = toColumn.apply(field.getProperty());
        Object value = field.getValue();
        // A null operation, and any operation without a case below, becomes equality.
        switch (field.getOperation() == null ? QueryOP.EQUAL : field.getOperation()) {
            case NOT_EQUAL -> wrapper.ne(column, value);
            case LESS -> wrapper.lt(column, value);
            case LESS_EQUAL -> wrapper.le(column, value);
            case GREAT -> wrapper.gt(column, value);
            case GREAT_EQUAL -> wrapper.ge(column, value);
            case LIKE -> wrapper.like(column, value);
            case LEFT_LIKE -> wrapper.likeLeft(column, value);
            case RIGHT_LIKE -> wrapper.likeRight(column, value);
            case IN -> {
                List<?> values = toList(value);
                // An empty list adds the literal 1 = 0, so it matches nothing instead of producing
                // IN (). For NOT_IN, an empty list adds 1 = 1, so it matches every row.
                wrapper.in(!values.isEmpty(), column, values).apply(values.isEmpty(), "1 = 0");
            }
            case NOT_IN -> {
                List<?> values = toList(value);
                wrapper.notIn(!values.isEmpty(), column, values).apply(values.isEmpty(), "1 = 1");
            }
            case IS_NULL -> wrapper.isNull(column);
            case NOTNULL -> wrapper.isNotNull(column);
            case BETWEEN -> {
                // BETWEEN needs exactly two values: [10, 20] gives column BETWEEN 10 AND 20, while
                // a single value throws.
                List<?> bounds = toList(value);
                if (bounds.size() != 2) {
                    throw new IllegalArgumentException("BETWEEN needs two values: " + field.getProperty());
                }
                wrapper.between(column, bounds.get(0), bounds.get(1));
            }
            default -> wrapper.eq(column, value);
        }
    }

    private static List<?> toList(Object value) {
        // A collection is copied and an array is viewed as a list. Null becomes an empty list, so
        // IN with a null value matches nothing. Any other value becomes a list of one element.
        if (value instanceof Collection<?> collection) {
            return new ArrayList<>(collection);
        }
        if (value instanceof Object[] array) {
            return Arrays.asList(array);
        }
        return value == null ? List.of() : List.of(value);
    }

    private static String emptyToNull(String s) {
        // An empty group name is treated the same as no group.
        return s == null || s.isEmpty() ? null : s;
    }
}

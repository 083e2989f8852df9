package com.branovik.base.core.datapermission;

import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;

/**
 * Turns the data permissions the URL check left on the request ({@link #REQUEST_ATTRIBUTE}) into
 * the condition on a table of a statement; outside a request, or with none for the table, it adds
 * nothing.
 */
public class BaseDataPermissionHandler {

	public static final String REQUEST_ATTRIBUTE = "request_data_permission";

	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]+");

	public Expression getSqlSegment(Table table, Expression where, String mappedStatementId) {
		HttpServletRequest request = HttpUtil.getRequest();
		if (request == null || !(request.getAttribute(REQUEST_ATTRIBUTE) instanceof List<?> permissions)) {
			return null;
		}
		Expression segment = null;
		for (Object item : permissions) {
			if (item instanceof BaseDataPermission permission && sameTable(table, permission.getTableName())) {
				Expression condition = toCondition(table, permission);
				segment = segment == null ? condition : new OrExpression(segment, condition);
			}
		}
		// MyBatis-Plus ANDs the segment to the statement's WHERE as it is, so an OR'ed one comes back bracketed
		return segment instanceof OrExpression ? new Parenthesis(segment) : segment;
	}

	private static boolean sameTable(Table table, String tableName) {
		return tableName != null && unquote(table.getName()).equalsIgnoreCase(tableName);
	}

	private static Expression toCondition(Table table, BaseDataPermission permission) {
		String columnName = permission.getColumnName();
		if (columnName == null || !NAME.matcher(columnName).matches()) {
			throw new IllegalArgumentException("Invalid data permission column: " + columnName);
		}
		Table owner = table.getAlias() == null ? table : new Table(table.getAlias().getName());
		Column column = new Column(owner, columnName);
		List<String> values = permission.getValues();
		if (values == null || values.isEmpty()) {
			// a permission without values grants no row
			return new EqualsTo(new LongValue(1), new LongValue(0));
		}
		if (values.size() == 1) {
			return new EqualsTo(column, literal(values.get(0)));
		}
		ExpressionList<StringValue> list = new ParenthesedExpressionList<>();
		values.forEach(v -> list.add(literal(v)));
		return new InExpression(column, list);
	}

	/**
	 * A string literal; the quote is doubled and a backslash (an escape to some databases) refused,
	 * so a value can never end the literal.
	 */
	private static StringValue literal(String value) {
		if (value == null || value.indexOf('\\') >= 0) {
			throw new IllegalArgumentException("Invalid data permission value: " + value);
		}
		StringValue literal = new StringValue();
		literal.setValue(value.replace("'", "''"));
		return literal;
	}

	private static String unquote(String name) {
		return name.replaceAll("[`\"\\[\\]]", "");
	}
}

/*
 * Checks project scoping in WMS. ProjectRowManager reads are narrowed to the temporary project, or
 * to the signed-in user's projects when none is set, and ProjectQueryFilterUtil adds a warehouse
 * IN condition. The fixture holds a and b in p1, c in p2 and d in p3, with u1 signed in. The
 * assertions count rows under different users and projects against that fixture.
 */
package com.branovik.base.wms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * ProjectBaseManagerImpl narrows its reads to the current project (else the user's projects), and
 * ProjectQueryFilterUtil adds the user's warehouses.
 */
class WmsProjectScopeTest extends WmsTestSupport {

	@Autowired
	ProjectRowManager manager;

	@BeforeEach
	void rows() {
		jdbc.execute("DROP TABLE IF EXISTS w002_wms_project");
		jdbc.execute("CREATE TABLE w002_wms_project (id_ VARCHAR(32) PRIMARY KEY, name_ VARCHAR(32), PROJECT_ID_ VARCHAR(32))");
		jdbc.update("INSERT INTO w002_wms_project VALUES ('1', 'a', 'p1'), ('2', 'b', 'p1'), ('3', 'c', 'p2'), ('4', 'd', 'p3')");
		signIn("u1", false);
	}

	@AfterEach
	void drop() {
		jdbc.execute("DROP TABLE IF EXISTS w002_wms_project");
	}

	@Test
	void queryCountAndNoPageAreNarrowedToTheCurrentProject() {
		// With p1 set as the temporary project, query, count and queryNoPage all return only a and
		// b.
		wmsContext.setTempProjectId("p1");
		assertThat(manager.query(new QueryFilter<>()).getRows()).hasSize(2);
		assertThat(manager.count(new QueryFilter<>())).isEqualTo(2L);
		assertThat(manager.queryNoPage(new QueryFilter<>())).extracting(WmsItem.ProjectRow::getName)
				.containsExactlyInAnyOrder("a", "b");
	}

	@Test
	void userProjectsAdminAndNoProject() {
		PROJECTS.put("u1", List.of("p1", "p2"));
		// No temporary project is set, so u1's projects p1 and p2 apply: a, b and c.
		assertThat(manager.count(new QueryFilter<>())).isEqualTo(3L);
		// An admin is not narrowed and sees all 4 rows.
		signIn("admin", true);
		assertThat(manager.count(new QueryFilter<>())).isEqualTo(4L);
		signIn("u2", false);
		// The root locale makes the error come out as the fixed untranslated text the assertion
		// compares against. u2 has no projects, so the read is refused.
		LocaleContextHolder.setLocale(Locale.ROOT);
		assertThatThrownBy(() -> manager.queryNoPage(new QueryFilter<>())).isInstanceOf(BaseException.class)
				.hasMessage("当前用户没有项目数据权限");
		LocaleContextHolder.resetLocaleContext();
	}

	@Test
	void warehouseConditionForANonAdminUser() {
		wmsContext.setTempWhcenterId("w1");
		WAREHOUSES.put("current", List.of("w2"));
		QueryFilter<Object> filter = new QueryFilter<>();
		// The alias becomes the column prefix, and the IN list puts the temporary warehouse first,
		// followed by the "current" list: [w1, w2].
		ProjectQueryFilterUtil.addWhcenterIdQueryField("t", filter);
		QueryField field = filter.getQuerys().get(0);
		assertThat(field.getProperty()).isEqualTo("t.WHCENTER_ID_");
		assertThat(field.getOperation()).isEqualTo(QueryOP.IN);
		assertThat(field.getValue()).isEqualTo(List.of("w1", "w2"));

		wmsContext.clearTempWhcenterId();
		WAREHOUSES.clear();
		// With neither a temporary warehouse nor any assigned warehouse, the one-argument form
		// throws the fixed message.
		assertThatThrownBy(() -> ProjectQueryFilterUtil.addWhcenterIdQueryField(new QueryFilter<>()))
				.hasMessage("当前用户未分配仓库,请联系系统管理员");
	}
}

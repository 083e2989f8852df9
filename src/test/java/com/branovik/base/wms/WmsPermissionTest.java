/*
 * Checks the WMS data-permission interceptor on w002_wms_item. Each test starts with five rows: a
 * (w1,p1,u1), b (w1,p2,u1), c (w1,p1,u2), d (w2,p3,u2) and e (w3,p1,u1). The signed-in user is u1,
 * the temporary warehouse is w1, u1's projects are [p1], and the "current" warehouse list is [w2].
 * namesFor puts a role code into ROLE, reads every row through the mapper and returns the sorted
 * names, so each assertion shows what that strategy's condition let through.
 */
package com.branovik.base.wms;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.branovik.base.wms.dao.WmsDaos;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Reads of a table with WHCENTER_ID_ take the condition of the strategy the role's code picks;
 * writes take the current warehouse.
 */
class WmsPermissionTest extends WmsTestSupport {

	@Autowired
	WmsDaos.ItemDao dao;

	@BeforeEach
	void rows() {
		jdbc.execute("DROP TABLE IF EXISTS w002_wms_item");
		jdbc.execute(WmsItem.DDL.formatted("w002_wms_item"));
		// Each row lists name, warehouse, project and creator. The id is set equal to the name,
		// which lets the update test check ids.
		String[][] rows = {{"a", "w1", "p1", "u1"}, {"b", "w1", "p2", "u1"}, {"c", "w1", "p1", "u2"},
				{"d", "w2", "p3", "u2"}, {"e", "w3", "p1", "u1"}};
		for (String[] r : rows) {
			jdbc.update("INSERT INTO w002_wms_item VALUES (?, ?, ?, ?, ?)", r[0], r[0], r[1], r[2], r[3]);
		}
		signIn("u1", false);
		wmsContext.setTempWhcenterId("w1");
		PROJECTS.put("u1", List.of("p1"));
		WAREHOUSES.put("current", List.of("w2"));
	}

	@AfterEach
	void drop() {
		jdbc.execute("DROP TABLE IF EXISTS w002_wms_item");
	}

	private List<String> namesFor(String code) {
		ROLE.put("code", code);
		return dao.selectList(null).stream().map(WmsItem::getName).sorted().toList();
	}

	@Test
	void eachStrategyAddsItsCondition() {
		// Tracing the fixture: default and all keep warehouse w1 (a, b, c); creator also needs
		// creator u1 (a, b); projectAuth also needs project p1 (a, c); warehouseAndSub adds the
		// current list's w2 (d). Row e in w3 never shows, and an unknown code acts like default.
		assertThat(namesFor("default")).containsExactly("a", "b", "c");
		assertThat(namesFor("all")).containsExactly("a", "b", "c");
		assertThat(namesFor("none")).isEmpty();
		assertThat(namesFor("creator")).containsExactly("a", "b");
		assertThat(namesFor("projectAuth")).containsExactly("a", "c");
		assertThat(namesFor("warehouseAndSub")).containsExactly("a", "b", "c", "d");
		assertThat(namesFor("unknown")).containsExactly("a", "b", "c");
	}

	@Test
	void adminAndMissingWarehouseCases() {
		// An admin gets no creator condition, though the warehouse condition still applies.
		signIn("admin", true);
		assertThat(namesFor("creator")).containsExactly("a", "b", "c");
		signIn("u1", false);
		// With no temporary warehouse, default matches nothing. warehouseAndSub keeps only the
		// current list (d), and an empty list matches nothing.
		wmsContext.clearTempWhcenterId();
		assertThat(namesFor("default")).isEmpty();
		assertThat(namesFor("warehouseAndSub")).containsExactly("d");
		WAREHOUSES.put("current", List.of());
		assertThat(namesFor("warehouseAndSub")).isEmpty();
	}

	@Test
	void aliasedJoinAndPageCountAreFiltered() {
		ROLE.put("code", "creator");
		assertThat(dao.joinedNames()).containsExactly("a", "b");
		Page<WmsItem> page = dao.selectPage(new Page<>(1, 1), null);
		// Only one row is on the page, but the count query is filtered too, so the total is 2.
		assertThat(page.getTotal()).isEqualTo(2);
	}

	@Test
	void writesTakeTheCurrentWarehouse() {
		// An insert with a null warehouse gets the temporary warehouse w1.
		dao.insert(new WmsItem("f", null, "p1", "u1"));
		assertThat(jdbc.queryForObject("SELECT WHCENTER_ID_ FROM w002_wms_item WHERE name_ = 'f'", String.class))
				.isEqualTo("w1");
		// An update with no condition still gets the warehouse condition. It renames a, b, c and
		// the new row (4 ids), never d or e.
		dao.update(null, new UpdateWrapper<WmsItem>().set("name_", "x"));
		assertThat(jdbc.queryForList("SELECT id_ FROM w002_wms_item WHERE name_ = 'x' ORDER BY id_", String.class))
				.hasSize(4).doesNotContain("d", "e");
	}
}

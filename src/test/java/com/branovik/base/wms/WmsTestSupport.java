/*
 * Starts one Spring Boot test context with the beans a WMS host would supply. Their answers come
 * from three static maps that each test fills before calling the code it checks. The portal client
 * is a Mockito mock the test stubs. signIn puts a user on the current thread's Spring Security
 * context, and cleanContext clears that user, the WmsContext temporary ids and the maps after
 * every test so nothing carries into the next.
 */
package com.branovik.base.wms;

import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.context.WmsContext;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.permission.RoleDataAuthService;
import com.branovik.base.service.ProjectUserService;
import com.branovik.base.service.WhCenterService;
import com.branovik.base.wms.dao.WmsDaos;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * One context for the WMS tests: the test host with what a WMS host supplies (warehouses,
 * grants, the role's data-auth code) and a portal client the test drives.
 */
@SpringBootTest
@Import(WmsTestSupport.HostBeans.class)
abstract class WmsTestSupport {

	/** the current role's data-auth code; user id -> granted projects; the current user's warehouses */
	static final Map<String, String> ROLE = new ConcurrentHashMap<>();
	/**
	 * Static so the bean lambdas in the static HostBeans class can read what a test puts here,
	 * keyed by user id or by the fixed key "compartment".
	 */
	static final Map<String, List<String>> PROJECTS = new ConcurrentHashMap<>();
	static final Map<String, List<String>> WAREHOUSES = new ConcurrentHashMap<>();

	/**
	 * Replaces the context's portalFeignService bean, so calls get Mockito defaults (null, empty
	 * collections, false) until a test stubs them.
	 */
	@MockBean(name = "portalFeignService")
	PortalFeignService portalFeignService;
	@Autowired
	WmsContext wmsContext;
	@Autowired
	JdbcTemplate jdbc;

	/**
	 * Imported explicitly, so the mapper scan of the test DAO package takes effect only in
	 * contexts built on this base.
	 */
	@TestConfiguration(proxyBeanMethods = false)
	@MapperScan("com.branovik.base.wms.dao")
	@Import(ProjectRowManager.class)
	static class HostBeans {

		@Bean
		RoleDataAuthService roleDataAuthService() {
			// Only the "code" entry counts: after ROLE.put("code", "all") the service answers
			// "all", otherwise "default".
			return () -> ROLE.getOrDefault("code", "default");
		}

		@Bean
		WhCenterService whCenterService() {
			return new WhCenterService() {
				public String getCenterCodeById(String id) {
					// Derived from the id, so tests can predict it without data: id 7 gives WH-7
					// and manager mgr-7.
					return "WH-" + id;
				}

				public String getManagerUserId(String id) {
					return "mgr-" + id;
				}
			};
		}

		@Bean
		ProjectUserService projectUserService() {
			return new ProjectUserService() {
				public List<String> getProjectIdsByUserId(String userId) {
					// An unknown user gets an empty list, never null.
					return PROJECTS.getOrDefault(userId, List.of());
				}

				public List<String> getCompartmentProjectIdsByCurrentUser() {
					return PROJECTS.getOrDefault("compartment", List.of());
				}

				// Narrows the interface's Collection to List, which an override may do; the key is
				// the fixed "current", not a user id.
				public List<String> getWhcenterIdsByCurrentUser() {
					return WAREHOUSES.getOrDefault("current", List.of());
				}
			};
		}
	}

	/** imported, not scanned: its DAO is mapped only in this context */
	static class ProjectRowManager extends ProjectBaseManagerImpl<WmsDaos.ProjectDao, WmsItem.ProjectRow> {
	}

	/**
	 * The id and the account are both set to account, the credentials are null, and the
	 * authorities come from the user object; it only affects the calling thread.
	 */
	static void signIn(String account, boolean admin) {
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setId(account);
		user.setAccount(account);
		user.setAdmin(admin);
		SecurityContextHolder.getContext()
				.setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
	}

	@AfterEach
	void cleanContext() {
		// Needed because the context and the static maps are reused by every test on this base.
		SecurityContextHolder.clearContext();
		wmsContext.clearTempWhcenterId();
		wmsContext.clearTempProjectId();
		ROLE.clear();
		PROJECTS.clear();
		WAREHOUSES.clear();
	}
}

/*
 * Supplies the host side of the auth tests. A controller gives the endpoints the MockMvc tests
 * call, an InterfaceAuthService returns four URL rules for /authtest/perm/doc and
 * /authtest/perm/both, and a post-processor adds ForceOfflineFilter to the security chain.
 * EDITOR_DATA is the one data-permission object held by a rule, so UrlAccessTest can compare what
 * the request carries against it.
 */
package com.branovik.base.auth;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.auth.enums.HttpMethodNameEnum;
import com.branovik.base.auth.filter.ForceOfflineFilter;
import com.branovik.base.auth.model.BusSystem;
import com.branovik.base.auth.security.InterfaceAuth;
import com.branovik.base.auth.security.InterfaceAuthService;
import com.branovik.base.auth.security.WebSecurityConfigPostProcessor;
import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.datapermission.BaseDataPermission;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.security.web.context.SecurityContextHolderFilter;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * What a host adds for the auth tests: routes, URL rules and the force-offline filter.
 */
@TestConfiguration
public class AuthTestConfig {

	/**
	 * A single shared instance, which the POST rule attaches and the URL test expects to find on
	 * the request.
	 */
	static final BaseDataPermission EDITOR_DATA = new BaseDataPermission();

	@RestController
	public static class Endpoints {
		private final AuthenticationContext authenticationContext;
		private final BaseContext baseContext;

		public Endpoints(AuthenticationContext authenticationContext, BaseContext baseContext) {
			this.authenticationContext = authenticationContext;
			this.baseContext = baseContext;
		}

		@GetMapping("/authtest/me")
		public Map<String, Object> me() {
			Map<String, Object> me = new HashMap<>();
			me.put("account", authenticationContext.getCurrentUserAccout());
			me.put("fullname", authenticationContext.getCurrentUserFullname());
			me.put("id", baseContext.getCurrentUserId());
			BusSystem busSystem = AuthenticationContextUtil.getCurrentBusSystem();
			// Ordinary users have no business system, so the code is written only when one is
			// present, otherwise null.
			me.put("busSystem", busSystem == null ? null : busSystem.getSystemCode());
			return me;
		}

		/**
		 * No HTTP method is bound here, so both GET and POST reach this handler and any method
		 * limit comes only from the rules.
		 */
		@RequestMapping({"/authtest/perm/doc", "/authtest/perm/both"})
		public String doc() {
			return "doc";
		}

		@GetMapping("/authtest/anon")
		public String anon() {
			return "anon";
		}

		@GetMapping({"/authtest/open/session", "/authtest/open/other"})
		public String session(HttpServletRequest request) {
			// The false argument keeps the endpoint from creating a session. An empty string
			// therefore means no session was resolved from the request.
			HttpSession session = request.getSession(false);
			return session == null ? "" : session.getId();
		}
	}

	@Bean
	InterfaceAuthService authTestInterfaceAuthService() {
		// The owner argument is ignored, and the same four rules are returned every time. Only the
		// POST rule on /authtest/perm/doc carries a data permission.
		return owner -> List.of(rule("/authtest/perm/doc", "ROLE_EDITOR", HttpMethodNameEnum.POST, EDITOR_DATA),
				rule("/authtest/perm/doc", "ROLE_VIEWER", HttpMethodNameEnum.GET, null),
				// two patterns match /authtest/perm/both: each role is granted by one of them
				rule("/authtest/perm/both", "ROLE_VIEWER", HttpMethodNameEnum.GET, null),
				rule("/authtest/perm/b*", "ROLE_EDITOR", HttpMethodNameEnum.GET, null));
	}

	/**
	 * Builds one rule from a URL pattern, a role alias, a method and an optional data permission,
	 * where null means the rule grants none.
	 */
	private static InterfaceAuth rule(String url, String role, HttpMethodNameEnum method, BaseDataPermission dataPermission) {
		InterfaceAuth auth = new InterfaceAuth();
		auth.setMethodRequestUrl(url);
		auth.setRoleAlias(role);
		auth.setHttpMethod(method);
		auth.setDatePermission(dataPermission);
		return auth;
	}

	@Bean
	WebSecurityConfigPostProcessor forceOffline() {
		// The filter goes into the chain after SecurityContextHolderFilter. Its supplier always
		// gives 2, the idle limit that AuthSessionTest checks with sessions idle for 3 and 1
		// hours.
		return http -> http.addFilterAfter(new ForceOfflineFilter(() -> (short) 2), SecurityContextHolderFilter.class);
	}
}

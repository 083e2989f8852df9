/*
 * Supplies annotated beans and routes that the handler tests drive. Each base annotation is
 * attached to a method whose body does no real work: it returns a fixed value, or runs the
 * supplier it is given. Any change in outcome therefore comes from the annotation handling. The
 * two OpenApi controllers place the annotation on the class in one case and on an implemented
 * interface in the other.
 */
package com.branovik.base.handlers;

import com.branovik.base.annotation.AvoidRepeatableCommit;
import com.branovik.base.annotation.DataAuthPermission;
import com.branovik.base.annotation.DataCtrlItem;
import com.branovik.base.annotation.InterfaceEventPostAsync;
import com.branovik.base.annotation.Lock;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.annotation.TypeAuth;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.global.ResponseInfoEnums;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A host's beans and routes carrying the base's handler annotations.
 */
@TestConfiguration
@Import({HandlerTestConfig.Work.class, HandlerTestConfig.H002Controller.class, HandlerTestConfig.H002OpenApiController.class,
		HandlerTestConfig.H002InheritedOpenApiController.class})
class HandlerTestConfig {

	// This is not a component. It becomes a bean only through the @Import above.
	static class Work {

		/**
		 * The key is a SpEL expression; for id 42 it evaluates to h002_42. The supplier's result
		 * is returned unchanged.
		 */
		@Lock(key = "'h002_' + #id", lockFailMsg = "h002 busy")
		public <T> T locked(String id, Supplier<T> body) {
			return body.get();
		}

		/**
		 * Differs from locked only by ignoreTenant.
		 */
		@Lock(key = "'h002_' + #id", ignoreTenant = true)
		public <T> T lockedAcrossTenants(String id, Supplier<T> body) {
			return body.get();
		}

		/**
		 * On success it returns the view name h002/page. failModel carries the alternative view
		 * h002/busy.
		 */
		@Lock(key = "'h002_' + #id", isModel = true, failModel = "h002/busy")
		public String page(String id, Model model) {
			return "h002/page";
		}

		/**
		 * Returns success or failure according to ok, so both outcomes reach the event handling.
		 */
		@InterfaceEventPostAsync
		public CommonResult<String> finish(boolean ok) {
			return new CommonResult<>(ok ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION);
		}

		/**
		 * Throws instead of returning, covering the failing case.
		 */
		@InterfaceEventPostAsync
		public CommonResult<String> finishThrowing() {
			throw new BaseException(ResponseInfoEnums.FAIL_OPTION);
		}

		/**
		 * Two control items under tag h002: one tied to column org_id_, one placed in group
		 * h002_g.
		 */
		@DataAuthPermission(tag = "h002", value = {@DataCtrlItem(alias = "h002_org", columnName = "org_id_"),
				@DataCtrlItem(alias = "h002_creator", group = "h002_g")})
		public void list(QueryFilter<Object> filter) {
		}
	}

	@RestController
	@RequestMapping("/h002")
	static class H002Controller {

		@AvoidRepeatableCommit
		@PostMapping("/commit")
		public String commit(@RequestBody Map<String, Object> body) {
			return "saved";
		}

		@TypeAuth
		@PostMapping("/types")
		public PageList<String> types(@RequestBody QueryFilter<Object> filter) {
			return new PageList<>(List.of("a", "b"), 2, 1, 10);
		}

		@PostMapping("/types/fail")
		public PageList<String> failingTypes(@RequestBody QueryFilter<Object> filter) {
			throw new IllegalStateException("h002 failed");
		}

		/**
		 * A GET without a body, so there is no filter to judge the type from.
		 */
		@TypeAuth
		@GetMapping("/types")
		public PageList<String> allTypes() {
			return new PageList<>(List.of("a", "b"), 2, 1, 10);
		}

		/**
		 * /h002/echo goes through the SQL filter; /h002/raw/echo falls under the sql-excludes
		 * prefix.
		 */
		@GetMapping({"/echo", "/raw/echo"})
		public String echo(@RequestParam("q") String q) {
			return q;
		}
	}

	@OpenApi(moduleName = "h002", function = "open")
	@RestController
	@RequestMapping("/h002/open")
	static class H002OpenApiController {

		@OpenApi(description = "h002 list")
		@RequestMapping("/list")
		public String list() {
			return "list";
		}

		@RequestMapping("/hidden")
		public String hidden() {
			return "hidden";
		}
	}

	// The controller below is annotated only through this interface.
	@OpenApi(moduleName = "h002", function = "inherited")
	interface H002OpenApi {
	}

	@RestController
	@RequestMapping("/h002/open2")
	static class H002InheritedOpenApiController implements H002OpenApi {

		@OpenApi(description = "h002 inherited")
		@RequestMapping("/list")
		public String list() {
			return "list";
		}
	}
}

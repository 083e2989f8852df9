/*
 * Drives the aspects around HandlerTestConfig.Work and the h002 controllers. It covers a Redis
 * lock per key scoped to the user's tenant, refusal of a repeated submission by the same user, and
 * data-control filters merged into a QueryFilter. It also covers post_async factories that run
 * only after success, and the collection of @OpenApi routes.
 */
package com.branovik.base.handlers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.branovik.base.aop.OpenApiProcessor;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.query.FieldRelation;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;
import com.branovik.base.entity.URIEntity;
import com.branovik.base.util.ThreadMethodUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.ui.ExtendedModelMap;

class AspectsTest extends HandlerTestSupport {

	@Autowired
	HandlerTestConfig.Work work;

	@Test
	void lockKeepsOneCallPerKeyUnderTheTenant() throws Exception {
		// held opens once the first call is inside the lock; release lets that call return.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		CompletableFuture<String> first = CompletableFuture.supplyAsync(() -> {
			// The async thread has its own security context, so it signs in itself and clears that
			// context in finally, since pool threads are reused.
			signIn("h002-u1", "h002-t1");
			try {
				return work.locked("a", () -> {
					held.countDown();
					await(release);
					return "first";
				});
			} finally {
				org.springframework.security.core.context.SecurityContextHolder.clearContext();
			}
		});
		assertThat(held.await(10, TimeUnit.SECONDS)).isTrue();
		signIn("h002-u2", "h002-t1");
		// While the first call holds the lock, its key joins the lock prefix, the tenant id and
		// the prefixed key.
		assertThat(redis.hasKey("eipLock:h002-t1:h002_a")).isTrue();
		// A second user of the same tenant is refused with the lock's message.
		assertThatThrownBy(() -> work.locked("a", () -> "second")).isInstanceOf(BaseException.class).hasMessage("h002 busy");
		ExtendedModelMap model = new ExtendedModelMap();
		// page returns a view name instead of throwing, and puts the busy message in the model.
		assertThat(work.page("a", model)).isEqualTo("h002/busy");
		assertThat(model.getAttribute("msg")).isEqualTo("操作正在处理中，请稍后再试");
		// another key, and the same key outside the tenant, are free
		assertThat(work.locked("b", () -> "other")).isEqualTo("other");
		// This lock has no tenant part in its key, so it is free while the tenant lock is held,
		// and its key exists during the call.
		assertThat(work.lockedAcrossTenants("a", () -> redis.hasKey("eipLock:h002_a"))).isTrue();
		release.countDown();
		assertThat(first.get(10, TimeUnit.SECONDS)).isEqualTo("first");
		// Release deletes the key, so the same key can be taken again.
		assertThat(redis.hasKey("eipLock:h002-t1:h002_a")).isFalse();
		assertThat(work.locked("a", () -> "after")).isEqualTo("after");
	}

	@Test
	void sameSubmissionBySameUserIsRefusedWithinTheWindow() throws Exception {
		try {
			mvc.perform(commit("h002-u1")).andExpect(content().string("saved"));
			// The second identical request from the same user fails inside MockMvc with the
			// refusal as root cause, while a different user is not affected.
			assertThatThrownBy(() -> mvc.perform(commit("h002-u1"))).hasRootCauseInstanceOf(BaseException.class)
					.hasRootCauseMessage("请勿重复提交");
			mvc.perform(commit("h002-u2")).andExpect(content().string("saved"));
		} finally {
			// Clears the repeat-commit keys so that a rerun within the window is not refused.
			redis.delete(redis.keys("repeatCommit:/h002/commit_*"));
		}
	}

	private static org.springframework.test.web.servlet.RequestBuilder commit(String userId) {
		return post("/h002/commit").with(authentication(user(userId, "h002-t1")))
				.contentType(MediaType.APPLICATION_JSON).content("{\"n\":1}");
	}

	@Test
	void dataControlFiltersFromTheUserCentreJoinTheQueryFilter() {
		// Three filters are stored for the user centre, but only h002_org and h002_creator come
		// out as fields; org becomes org_id_ in group dataAuth.
		PLATFORM.put("filter", "h002_org", "{\"alias\":\"h002_org\",\"property\":\"org\",\"value\":[\"o1\",\"o2\"],\"operation\":\"IN\"}");
		PLATFORM.put("filter", "h002_creator", "{\"alias\":\"h002_creator\",\"property\":\"create_by_\",\"value\":\"h002-u1\",\"operation\":\"EQUAL\"}");
		PLATFORM.put("filter", "h002_other", "{\"alias\":\"h002_other\",\"property\":\"x\",\"value\":\"y\"}");
		QueryFilter<Object> filter = new QueryFilter<>();
		work.list(filter);
		List<QueryField> fields = filter.getQuerys();
		assertThat(fields).extracting(QueryField::getProperty, QueryField::getValue, QueryField::getOperation, QueryField::getGroup)
				.containsExactly(org.assertj.core.groups.Tuple.tuple("org_id_", List.of("o1", "o2"), QueryOP.IN, "dataAuth"),
						org.assertj.core.groups.Tuple.tuple("create_by_", "h002-u1", QueryOP.EQUAL, "h002_g"));
		// Every added field is joined with AND.
		assertThat(fields).allMatch(f -> f.getRelation() == FieldRelation.AND);
	}

	@Test
	void postAsyncFactoriesRunOnceAfterASuccessfulResultOnly() {
		AtomicInteger runs = new AtomicInteger();
		ThreadMethodUtil.addMapFactory("post_async", runs::incrementAndGet);
		// A false result drops the factory added above, so the next call has none to run.
		work.finish(false);
		// a failed call's factories are dropped
		work.finish(true);
		assertThat(runs).hasValue(0);
		ThreadMethodUtil.addMapFactory("post_async", runs::incrementAndGet);
		// The factory runs once after a true result and is then gone, so the following call runs
		// nothing.
		work.finish(true);
		assertThat(runs).hasValue(1);
		work.finish(true);
		assertThat(runs).hasValue(1);
		// so are the factories of a call that throws, and its exception goes on
		ThreadMethodUtil.addMapFactory("post_async", runs::incrementAndGet);
		// The exception reaches the caller and the factory is dropped, as the unchanged count
		// below shows.
		assertThatThrownBy(work::finishThrowing).isInstanceOf(BaseException.class);
		work.finish(true);
		assertThat(runs).hasValue(1);
	}

	@Test
	void openApiRoutesAreCollected() {
		URIEntity list = new URIEntity();
		list.setClassURI("/h002/open");
		list.setMethodURI("/list");
		list.setFunction("open");
		list.setDescription("h002 list");
		list.setModuleName("h002");
		list.setClassName("H002OpenApiController");
		// Relies on URIEntity equality over the fields set above; the /hidden method is left out.
		assertThat(OpenApiProcessor.uriEntitySet).contains(list)
				.noneMatch(e -> "/hidden".equals(e.getMethodURI()))
				// the class's @OpenApi may come from an interface
				.anyMatch(e -> "inherited".equals(e.getFunction()) && "/h002/open2".equals(e.getClassURI()));
	}

	/**
	 * Waits at most ten seconds and restores the interrupt flag if interrupted, so the first call
	 * cannot hang the test.
	 */
	private static void await(CountDownLatch latch) {
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

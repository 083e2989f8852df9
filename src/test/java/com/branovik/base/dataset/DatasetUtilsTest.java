/*
 * Covers the dataset helpers: linking a flat list of Tree nodes by parentId, running Groovy
 * expressions with bound variables and typed results, building a multi-column LIKE condition for
 * MyBatis-Plus, and sending GET and POST requests. The HTTP test starts a throwaway local server
 * that echoes the method, a header and the body, so each assertion shows what HttpUtils actually
 * sent.
 */
package com.branovik.base.dataset;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.tree.Tree;
import com.branovik.base.dataset.service.impl.CommonTreeServiceImpl;
import com.branovik.base.dataset.utils.GroovyUtils;
import com.branovik.base.dataset.utils.HttpUtils;
import com.branovik.base.dataset.utils.QueryWrapperUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import lombok.Data;

@SpringBootTest
class DatasetUtilsTest {

	@Data
	static class Node implements Tree {
		final String id;
		final String parentId;
		List<Tree> children;
	}

	@Test
	void flatListIsLinkedIntoTree() {
		Node root = new Node("1", "0");
		Node child = new Node("2", "1");
		Node grandChild = new Node("3", "2");
		Node orphan = new Node("4", "9");
		// The list is shuffled so that the grandchild comes before its parent, and node 4 points
		// at parent id 9, which is not in the list.
		new CommonTreeServiceImpl().transToTree(List.of(grandChild, root, child, orphan));
		assertThat(root.getChildren()).containsExactly(child);
		assertThat(child.getChildren()).containsExactly(grandChild);
		// Leaves and the orphan keep a null child list rather than an empty one.
		assertThat(grandChild.getChildren()).isNull();
		assertThat(orphan.getChildren()).isNull();
	}

	@Test
	void groovyScriptRunsThroughTheEngine() {
		assertThat(GroovyUtils.executeString("a + '-' + b", Map.of("a", "x", "b", 2))).isEqualTo("x-2");
		assertThat(GroovyUtils.executeBoolean("n > 3", Map.of("n", 5))).isTrue();
		// A null variable map is accepted when the script needs no bindings.
		assertThat(GroovyUtils.executeInt("6 * 7", null)).isEqualTo(42);
		assertThat(GroovyUtils.executeFloat("1.5 * 2", null)).isEqualTo(3.0f);
		// A script that evaluates to null gives null rather than the text null.
		assertThat(GroovyUtils.executeString("null", null)).isNull();
	}

	@Test
	void likeOverSeveralColumnsAndsTheWords() {
		// The double space between the words is ignored: each word becomes an OR over the columns
		// and the word groups are joined by AND, so foo and bar give four parameters, numbered in
		// order foo-name, foo-code, bar-name, bar-code.
		QueryWrapper<Object> wrapper = QueryWrapperUtils.wrapperLike(new QueryWrapper<>(), "foo  bar", "name_", "code_");
		assertThat(wrapper.getSqlSegment()).isEqualTo(
				"((name_ LIKE #{ew.paramNameValuePairs.MPGENVAL1} OR code_ LIKE #{ew.paramNameValuePairs.MPGENVAL2})"
						+ " AND (name_ LIKE #{ew.paramNameValuePairs.MPGENVAL3} OR code_ LIKE #{ew.paramNameValuePairs.MPGENVAL4}))");
		assertThat(wrapper.getParamNameValuePairs()).containsEntry("MPGENVAL1", "%foo%").containsEntry("MPGENVAL4", "%bar%");
		// A blank search text adds no condition at all.
		assertThat(QueryWrapperUtils.wrapperLike(new QueryWrapper<>(), " ", "name_").getSqlSegment()).isEmpty();
	}

	@Test
	void getAndPostReachALocalServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server address
		// below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-C002") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// Only the path /missing answers 404, which shows that an error status comes back as a
			// response instead of an exception.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Map<String, String> header = Map.of("X-C002", "h");
			// A GET carries no body, so the echo ends with the separator space.
			assertThat(HttpUtils.get(base + "/a", header).body()).isEqualTo("GET h ");
			HttpResponse<String> posted = HttpUtils.post(base + "/a", header, "{\"k\":1}");
			assertThat(posted.body()).isEqualTo("POST h {\"k\":1}");
			assertThat(HttpUtils.postAsync(base + "/a", header, "x").get().body()).isEqualTo("POST h x");
			assertThat(HttpUtils.get(base + "/missing", header).statusCode()).isEqualTo(404);
		} finally {
			server.stop(0);
		}
		// Port 1 normally has no listener, so the connection fails and HttpUtils is expected to
		// wrap that failure in a BaseException.
		assertThatThrownBy(() -> HttpUtils.get("http://127.0.0.1:1/", Map.of())).isInstanceOf(BaseException.class);
	}
}

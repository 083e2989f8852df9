/*
 * Tests the common utilities against the shared context. These cover transaction callbacks, the
 * context-aware async executor, a concurrent cache map, Jackson helpers for CLOB text and
 * zone-aware dates, ZIP download, template-to-PDF rendering, the interface scanner's reflection
 * over controller methods and generic fields, and adding and removing jobs on the xxl-job admin.
 * The transaction tests run real transactions through TransactionTemplate, so registered tasks
 * fire when the transaction ends. The job test relies on the admin started by CommonTestSupport.
 */
package com.branovik.base.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.proxy.jdbc.ClobProxyImpl;
import com.branovik.base.context.TimeZoneContextHolder;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.jackson.ClobProxyImplSerializer;
import com.branovik.base.jackson.time.TimeZoneAwareLocalDateDeserializer;
import com.branovik.base.model.XxlJobInfo;
import com.branovik.base.thread.AsyncContextAwarePoolExecutor;
import com.branovik.base.util.InterfaceFileScanner;
import com.branovik.base.util.InterfaceFileScanner.FieldInfo;
import com.branovik.base.util.InterfaceFileScanner.FieldParseResult;
import com.branovik.base.util.PdfGenerateUtil;
import com.branovik.base.util.RotatingCacheMap;
import com.branovik.base.util.TransactionUtil;
import com.branovik.base.util.XxlJobUtil;
import com.branovik.base.util.ZipFileUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.context.request.RequestContextHolder;

class CommonUtilTest extends CommonTestSupport {

	@Autowired
	TransactionTemplate transactionTemplate;
	@Autowired
	PdfGenerateUtil pdfGenerateUtil;
	@Autowired
	XxlJobUtil xxlJobUtil;

	@Test
	void transactionTasksRunBeforeCompletionAndAfterCommit() throws Exception {
		List<String> ran = new ArrayList<>();
		CountDownLatch async = new CountDownLatch(1);
		// The empty check inside the transaction shows that no registered task runs before the
		// transaction ends.
		transactionTemplate.executeWithoutResult(status -> {
			TransactionUtil.afterCommit(() -> ran.add("after"));
			TransactionUtil.beforeCompletion(() -> ran.add("before"));
			// The async task runs on another thread, so its latch is awaited after commit instead
			// of being checked at once.
			TransactionUtil.asyncAfterCommit(async::countDown);
			assertThat(ran).isEmpty();
		});
		// The before-completion task runs first although it was registered second, and the
		// after-commit task follows.
		assertThat(ran).containsExactly("before", "after");
		assertThat(async.await(5, TimeUnit.SECONDS)).isTrue();
		// a rollback runs only the before-completion tasks
		ran.clear();
		transactionTemplate.executeWithoutResult(status -> {
			TransactionUtil.beforeCompletion(() -> ran.add("before"));
			TransactionUtil.afterCommit(() -> ran.add("after"));
			// Marking rollback-only makes the template roll back, so the after-commit task never
			// runs.
			status.setRollbackOnly();
		});
		assertThat(ran).containsExactly("before");
	}

	@Test
	void aTaskRefusedOutsideTransactionLeavesNothingBehind() {
		// Registering outside a transaction throws. The transaction that follows runs exactly its
		// own task, showing the failed call left no task waiting to run.
		assertThatThrownBy(() -> TransactionUtil.beforeCompletion(() -> { })).isInstanceOf(IllegalStateException.class);
		List<String> ran = new ArrayList<>();
		transactionTemplate.executeWithoutResult(status -> TransactionUtil.afterCommit(() -> ran.add("after")));
		assertThat(ran).containsExactly("after");
	}

	@Test
	void aThrowingAfterCommitTaskLeavesNothingBehind() throws Exception {
		CountDownLatch async = new CountDownLatch(1);
		transactionTemplate.executeWithoutResult(status -> {
			// The first after-commit task throws. The async task still completes, and a later
			// transaction runs only its own task.
			TransactionUtil.afterCommit(() -> { throw new IllegalStateException("c002 task failed"); });
			TransactionUtil.asyncAfterCommit(async::countDown);
		});
		assertThat(async.await(5, TimeUnit.SECONDS)).isTrue();
		List<String> ran = new ArrayList<>();
		transactionTemplate.executeWithoutResult(status -> TransactionUtil.afterCommit(() -> ran.add("after")));
		assertThat(ran).containsExactly("after");
	}

	@Test
	void aCallableRunsWithoutARequest() throws Exception {
		// Clearing the request attributes leaves this thread with no request, so the submit must
		// work with no request context to carry over.
		RequestContextHolder.resetRequestAttributes();
		AsyncContextAwarePoolExecutor executor = new AsyncContextAwarePoolExecutor();
		executor.initialize();
		try {
			assertThat(executor.submit(() -> "ran").get(5, TimeUnit.SECONDS)).isEqualTo("ran");
		} finally {
			executor.shutdown();
		}
	}

	@Test
	void cacheMapKeepsEveryEntryPutFromSeveralThreads() throws Exception {
		// Four threads each own a separate range of 2000 keys: 0 to 1999, 2000 to 3999, and so on.
		// Each puts and removes its range 50 times, then puts it once more, so 4 × 2000 = 8000
		// entries must remain if no put is lost.
		RotatingCacheMap<Integer, Integer> map = new RotatingCacheMap<>();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		for (int t = 0; t < 4; t++) {
			int first = t * 2000;
			pool.execute(() -> {
				for (int round = 0; round < 50; round++) {
					IntStream.range(first, first + 2000).forEach(i -> map.put(i, i));
					IntStream.range(first, first + 2000).forEach(map::remove);
				}
				IntStream.range(first, first + 2000).forEach(i -> map.put(i, i));
			});
		}
		pool.shutdown();
		assertThat(pool.awaitTermination(60, TimeUnit.SECONDS)).isTrue();
		assertThat(map.size()).isEqualTo(8000);
	}

	@Test
	void jacksonHelpersKeepTheTextAndTheEnteredDate() throws Exception {
		Clob clob = Mockito.mock(Clob.class);
		// a driver's ASCII stream holds '?' for each character outside ASCII
		Mockito.when(clob.getAsciiStream()).thenReturn(new ByteArrayInputStream("c002 ??".getBytes(StandardCharsets.US_ASCII)));
		Mockito.when(clob.getCharacterStream()).thenReturn(new StringReader("c002 报表"));
		ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
				.addSerializer(ClobProxyImpl.class, new ClobProxyImplSerializer())
				.addDeserializer(LocalDate.class, new TimeZoneAwareLocalDateDeserializer(DateTimeFormatter.ISO_LOCAL_DATE)));
		assertThat(mapper.writeValueAsString(new ClobProxyImpl(new DruidDataSource(), null, clob))).isEqualTo("\"c002 报表\"");
		// a request zone ahead of the default zone
		TimeZoneContextHolder.setZoneId(ZoneOffset.ofHours(14));
		try {
			// Even at +14 hours the entered date must come back unchanged, not moved by a day.
			assertThat(mapper.readValue("\"2024-03-01\"", LocalDate.class)).isEqualTo(LocalDate.of(2024, 3, 1));
		} finally {
			TimeZoneContextHolder.clear();
		}
	}

	@Test
	void zipOfWrittenFilesIsStreamedAndRemoved() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Map.of has no fixed order, so the entries are read into a TreeMap to make the
		// exact-order check deterministic.
		ZipFileUtil.zipAndDownload("c002_zip", Map.of("a.txt", "alpha".getBytes(StandardCharsets.UTF_8),
				"b.txt", "beta".getBytes(StandardCharsets.UTF_8)), response);
		assertThat(response.getHeader("Content-Disposition")).contains("c002_zip.zip");
		Map<String, String> entries = new java.util.TreeMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		assertThat(entries).containsExactly(Map.entry("a.txt", "alpha"), Map.entry("b.txt", "beta"));
		// Both the temporary folder and the ZIP built under TEMP_FOLDER must be gone once the
		// response has been written.
		assertThat(new File(ZipFileUtil.TEMP_FOLDER + "c002_zip")).doesNotExist();
		assertThat(new File(ZipFileUtil.TEMP_FOLDER + "c002_zip.zip")).doesNotExist();
	}

	@Test
	void templateIsRenderedToPdfWithItsImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 800×200 PNG is passed as a data URI. The page must then hold at least one XObject,
		// which shows the image was embedded.
		ImageIO.write(new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		Map<String, Object> data = Map.of("title", "c002 Report 报表", "receiver", "Zhang",
				"logo", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
		try (PDDocument pdf = Loader.loadPDF(pdfGenerateUtil.generateMultiPagePdfToStream("c002_report.ftl", data).readAllBytes())) {
			PDPage page = pdf.getPage(0);
			String text = new PDFTextStripper().getText(pdf);
			assertThat(text).contains("c002 Report", "Receiver: Zhang");
			// The CJK text is checked only where that font file is installed.
			if (new File("/usr/share/fonts/truetype/arphic-gbsn00lp/gbsn00lp.ttf").isFile()) {
				assertThat(text).contains("报表");
			}
			assertThat(page.getResources().getXObjectNames()).isNotEmpty();
			// A media box narrower than it is tall means a portrait page.
			assertThat(page.getMediaBox().getWidth()).isLessThan(page.getMediaBox().getHeight());
		}
		// this one template is landscape
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pdfGenerateUtil.generatePdf("SPZSJFHQD.ftl", data, out);
		try (PDDocument pdf = Loader.loadPDF(out.toByteArray())) {
			assertThat(pdf.getPage(0).getMediaBox().getWidth()).isGreaterThan(pdf.getPage(0).getMediaBox().getHeight());
		}
	}

	@Test
	void interfaceScannerReadsPutPathsAndWrappedPayloads() throws Exception {
		// The path comes from the @PutMapping annotation on update.
		assertThat(InterfaceFileScanner.getMethodRequestMappingPath(ScanController.class.getDeclaredMethod("update"))).isEqualTo("/update");
		// page returns CommonResult<ScanBox<ScanItem>>, and the listed fields are ScanBox's own
		// data and item.
		assertThat(InterfaceFileScanner.parseReturnObject(ScanController.class.getName(), "page").getReturnFieldInfos())
				.extracting(FieldInfo::getFieldName).containsExactly("data", "item");
	}

	@Test
	void interfaceScannerDescribesEnumAndParentFields() throws Exception {
		// Index 1 is state, the enum field, whose nested infos list the constants ON and OFF.
		FieldInfo state = InterfaceFileScanner.parseClassFields(ScanItem.class).get(1);
		assertThat(state.getNestedFieldInfos()).extracting(FieldInfo::getFieldName).contains("ON", "OFF");
		// The anonymous subclass keeps ScanItem as the type argument at runtime, which lets the
		// scanner list ScanItem's three fields.
		assertThat(InterfaceFileScanner.parseGenericEntityFields(new CommonResult<ScanItem>() { }))
				.extracting(FieldInfo::getFieldName).containsExactly("name", "state", "parent");
		assertThat(InterfaceFileScanner.parseClassFieldGenerics(ScanItem.class)).hasSize(3);
	}

	@Test
	void interfaceScannerBindsTheTypeFixedBelowAGenericParent() {
		// ScanPage fixes T to ScanItem two levels above ScanBox, so the data field resolves to
		// ScanItem and its nested fields are ScanItem's.
		FieldParseResult data = InterfaceFileScanner.parseGenericObjectFields(new ScanPage()).get(0);
		assertThat(data.getActualGenericTypes()).containsExactly(ScanItem.class.getName());
		assertThat(data.getNestedFieldResults()).extracting(FieldParseResult::getFieldName).containsExactly("name", "state", "parent");
	}

	/**
	 * Only the signatures are read by the scanner, so the bodies do nothing.
	 */
	static class ScanController {
		@PutMapping("/update")
		public void update() {
		}

		public CommonResult<ScanBox<ScanItem>> page() {
			return null;
		}
	}

	enum ScanState { ON, OFF }

	static class ScanItem {
		String name;
		ScanState state;
		ScanItem parent;
	}

	static class ScanBox<T> {
		T data;
		ScanItem item;
	}

	/**
	 * ScanMid passes T on unbound, so the binding must be found one more level down, on ScanPage.
	 */
	static class ScanMid<T> extends ScanBox<T> {
	}

	static class ScanPage extends ScanMid<ScanItem> {
	}

	@Test
	void jobIsAddedAndRemovedOnTheAdmin() throws Exception {
		XxlJobInfo job = new XxlJobInfo();
		job.setJobDesc("c002 job");
		job.setJobGroup(1);
		job.setScheduleConf("0 0 1 * * ?");
		job.setExecutorHandler("c002Handler");
		// The admin answers with JSON whose content field holds the new job id as text.
		String answer = xxlJobUtil.add(job);
		String id = JsonUtil.getMapper().readTree(answer).get("content").asText();
		// The admin records each job under its integer id, with values held as strings, so
		// jobGroup reads back as "1".
		assertThat(XXL_ADMIN.getJobs().get(Integer.valueOf(id))).containsEntry("jobDesc", "c002 job")
				.containsEntry("jobGroup", "1").containsEntry("executorHandler", "c002Handler");
		// The job is removed by the id the add returned, and the next line checks it is gone from
		// the admin.
		xxlJobUtil.remove(id);
		assertThat(XXL_ADMIN.getJobs()).doesNotContainKey(Integer.valueOf(id));
	}
}

package com.branovik.base.fileupload;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.factory.FileUploadServiceFactory;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.properties.BaseFileProperty;
import com.branovik.base.fileupload.service.FileUploadService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.DigestUtils;

class FileStoreTest extends FileTestSupport {

	@Autowired
	FileUploadServiceFactory factory;
	@Autowired
	BaseFileProperty fileProperty;

	/**
	 * Builds a file under "file-test/<id>/<name>". The extension is the text after the last dot,
	 * so "hello.txt" gives "txt" and a name without a dot gives the whole name.
	 */
	static FileDTO newFile(String name) {
		FileDTO dto = new FileDTO();
		dto.setId(IdUtil.getSnowflakeNextIdStr());
		dto.setFileName(name);
		dto.setExtensionName(name.substring(name.lastIndexOf('.') + 1));
		dto.setFilePath("file-test/" + dto.getId() + "/" + name);
		dto.setContentType("text/plain");
		return dto;
	}

	/**
	 * The property bean is shared by the whole context, so a test that changed the store type must
	 * not leave it set for the next test.
	 */
	@AfterEach
	void configuredStore() {
		fileProperty.setStoreType("folder");
	}

	@AfterAll
	static void localCopies() {
		// the aliyunoss store's local copies for getFileBytes
		FileUtil.del(new File(File.separator + "aliyunOssTempDir", "file-test"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"folder", "database", "aws", "aliyunoss", "ftp"})
	void eachStoreKeepsReadsAndRemovesAFile(String storeType) throws Exception {
		// The parameter selects the store through the property, the same way the configuration
		// would.
		fileProperty.setStoreType(storeType);
		FileUploadService service = factory.getCurrentServices(fileProperty.getStoreType());
		byte[] data = ("content kept by " + storeType).getBytes(StandardCharsets.UTF_8);
		FileDTO dto = newFile("hello.txt");
		dto.setByteCount((long) data.length);

		// Checked before upload so that the later true comes from this test's own upload.
		assertThat(service.exist(dto)).isFalse();
		service.upload(dto, new ByteArrayInputStream(data));
		assertThat(service.exist(dto)).isTrue();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		service.download(dto, out);
		assertThat(out.toByteArray()).isEqualTo(data);
		assertThat(service.getFileBytes(dto)).isEqualTo(data);
		try (InputStream in = service.getInputStream(dto)) {
			assertThat(IoUtil.readBytes(in)).isEqualTo(data);
		}
		service.remove(dto);
		assertThat(service.exist(dto)).isFalse();
	}

	@ParameterizedTest
	@ValueSource(strings = {"folder", "aliyunoss"})
	void chunksSentInOrderGiveBackTheWholeFile(String storeType) throws Exception {
		FileUploadService service = factory.getCurrentServices(storeType);
		// 21 bytes cut into 8-byte chunks: bytes 0 to 8, 8 to 16 and 16 to 21, so the last chunk
		// holds 5.
		byte[] data = "twenty-one bytes long".getBytes(StandardCharsets.UTF_8);
		FileDTO dto = newFile("whole.bin");
		String md5 = DigestUtils.md5DigestAsHex(data);
		String idCard = "file-test-" + IdUtil.fastSimpleUUID();
		for (int n = 1; n <= 3; n++) {
			byte[] chunk = Arrays.copyOfRange(data, (n - 1) * 8, Math.min(n * 8, data.length));
			// Only the third chunk completes the upload; the first two report it incomplete.
			assertThat(service.uploadByShard(chunk(idCard, n, 3, chunk, md5), dto).isComplete()).isEqualTo(n == 3);
		}
		// The MD5 of the stored bytes must equal that of the original 21 bytes, the same value
		// each chunk carried as its identifier.
		assertThat(DigestUtils.md5DigestAsHex(service.getFileBytes(dto))).isEqualTo(md5);
		service.remove(dto);
	}

	@Test
	void aFolderUploadWhoseMd5DiffersIsRefusedAndTheDatabaseRefusesChunks() throws Exception {
		byte[] data = "one chunk".getBytes(StandardCharsets.UTF_8);
		FileDTO dto = newFile("bad.bin");
		// The chunk's identifier is the MD5 of "other", not of the chunk's own bytes, so the
		// folder store rejects it.
		assertThatThrownBy(() -> factory.getCurrentServices("folder").uploadByShard(chunk("file-test-md5", 1, 1, data, DigestUtils.md5DigestAsHex("other".getBytes())), dto))
				.isInstanceOf(IllegalArgumentException.class).hasMessage("MD5校验失败");
		// The database store refuses chunked upload whatever the chunk holds.
		assertThatThrownBy(() -> factory.getCurrentServices("database").uploadByShard(chunk("file-test-db", 1, 1, data, "x"), newFile("db.bin")))
				.isInstanceOf(BaseException.class).hasMessageContaining("不支持分段上传");
	}

	@Test
	void anUnknownStoreTypeIsRefused() {
		assertThatThrownBy(() -> factory.getCurrentServices("nosuch")).hasMessageContaining("未找到对应的附件处理器");
	}

	@Test
	void aCallerWaitsForTheStoreMapAnotherCallerIsFilling() throws Exception {
		FileUploadService slow = mock(FileUploadService.class);
		CountDownLatch filling = new CountDownLatch(1);
		// Signals the latch and then sleeps 300 ms, keeping the first caller inside the map fill.
		when(slow.getStoreType()).thenAnswer(a -> {
			filling.countDown();
			Thread.sleep(300);
			return "slow";
		});
		ApplicationContext context = mock(ApplicationContext.class);
		Map<String, FileUploadService> beans = new LinkedHashMap<>();
		beans.put("folder", factory.getCurrentServices("folder"));
		beans.put("slow", slow);
		when(context.getBeansOfType(FileUploadService.class)).thenReturn(beans);
		// A new factory, given the mocked context by reflection, whose store map has not been
		// filled yet.
		FileUploadServiceFactory fresh = new FileUploadServiceFactory();
		ReflectionTestUtils.setField(fresh, "context", context);
		Future<FileUploadService> first = ForkJoinPool.commonPool().submit(() -> fresh.getCurrentServices("slow"));
		// Once the first caller is inside the fill, the test thread's lookup must return the same
		// mock that the fill puts in place.
		filling.await();
		assertThat(fresh.getCurrentServices("slow")).isSameAs(slow);
		assertThat(first.get()).isSameAs(slow);
	}

	@Test
	void aliyunossKeepsAFileWithoutAFolder() throws Exception {
		FileUploadService service = factory.getCurrentServices("aliyunoss");
		FileDTO dto = newFile("plain.txt");
		// A path with no folder part.
		dto.setFilePath("plain.txt");
		service.upload(dto, new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8)));
		assertThat(service.exist(dto)).isTrue();
		service.remove(dto);
	}

	@Test
	void awsTakesAFileWithoutAByteCountAndClosesAFailedDownload() throws Exception {
		FileUploadService service = factory.getCurrentServices("aws");
		byte[] data = "no byte count".getBytes(StandardCharsets.UTF_8);
		FileDTO dto = newFile("count.txt");
		// No byte count is set here, unlike in the round-trip test.
		service.upload(dto, new ByteArrayInputStream(data));
		assertThat(service.getFileBytes(dto)).isEqualTo(data);
		AtomicBoolean closed = new AtomicBoolean();
		// Fails every write and records whether the stream was closed.
		OutputStream gone = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("client gone");
			}

			@Override
			public void close() {
				closed.set(true);
			}
		};
		assertThatThrownBy(() -> service.download(dto, gone)).hasMessageContaining("client gone");
		// The aws download closes the output stream even though writing to it failed.
		assertThat(closed).isTrue();
		service.remove(dto);
	}

	/**
	 * Builds one chunk of a total. The declared chunk size is 8, matching the split above; the
	 * current size is the real length, and the identifier is the whole file's MD5.
	 */
	static MultipartFileParam chunk(String idCard, int number, int total, byte[] bytes, String md5) {
		MultipartFileParam param = new MultipartFileParam();
		param.setFile(new MockMultipartFile("file", "whole.bin", "application/octet-stream", bytes));
		param.setChunkNumber(number);
		param.setChunkSize(8);
		param.setCurrentChunkSize(bytes.length);
		param.setTotalChunks(total);
		param.setIdentifier(md5);
		param.setUniqueIdCard(idCard);
		return param;
	}
}

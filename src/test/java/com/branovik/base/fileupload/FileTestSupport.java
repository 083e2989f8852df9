package com.branovik.base.fileupload;

import com.branovik.stubs.FileStoreStandIns;
import com.branovik.stubs.OssStandIn;

import java.io.File;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * One context for the file tests: the folder store under a temp folder as base.file.store-type, and
 * the aws, aliyunoss and ftp stores pointed at the stand-ins started here; the part's schema.
 */
@SpringBootTest(properties = "base.file.store-type=folder")
abstract class FileTestSupport {

	static final File ROOT;
	static final int S3_PORT;
	static final int FTP_PORT;
	static final OssStandIn OSS;

	static {
		try {
			// All store data lives under one fresh temporary folder, with s3, ftp and folder
			// subfolders.
			ROOT = Files.createTempDirectory("file-test").toFile();
			S3_PORT = FileStoreStandIns.freePort();
			FileStoreStandIns.startS3rver(S3_PORT, new File(ROOT, "s3"), "file-bucket");
			FTP_PORT = FileStoreStandIns.freePort();
			FileStoreStandIns.startFtp(FTP_PORT, "file", "file", new File(ROOT, "ftp"));
			OSS = new OssStandIn(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@DynamicPropertySource
	static void stores(DynamicPropertyRegistry registry) {
		// These suppliers are read when the context is built, after the static block has already
		// set the ports.
		registry.add("base.file.folder.root-path", () -> new File(ROOT, "folder").getPath());
		registry.add("base.file.aws.endpoint", () -> "http://127.0.0.1:" + S3_PORT);
		registry.add("base.file.aws.access-key", () -> FileStoreStandIns.S3_ACCESS_KEY);
		registry.add("base.file.aws.secret-key", () -> FileStoreStandIns.S3_SECRET_KEY);
		registry.add("base.file.aws.bucket-name", () -> "file-bucket");
		registry.add("base.file.aws.chunked-encoding-disabled", () -> true);
		registry.add("base.file.aliyunoss.endpoint", () -> "http://127.0.0.1:" + OSS.port());
		registry.add("base.file.aliyunoss.access-key-id", () -> "file-key");
		registry.add("base.file.aliyunoss.access-key-secret", () -> "file-secret");
		registry.add("base.file.aliyunoss.bucket-name", () -> "file-oss");
		registry.add("base.file.ftp.host", () -> "127.0.0.1");
		registry.add("base.file.ftp.port", () -> FTP_PORT);
		registry.add("base.file.ftp.username", () -> "file");
		registry.add("base.file.ftp.password", () -> "file");
	}

	@Autowired
	DataSource dataSource;

	/**
	 * Runs the schema script against the context's data source before every test.
	 */
	@BeforeEach
	void schema() {
		new ResourceDatabasePopulator(new ClassPathResource("db/fileupload/schema.sql")).execute(dataSource);
	}
}

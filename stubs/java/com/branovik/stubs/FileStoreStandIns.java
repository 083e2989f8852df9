/*
 * Starts the stand-ins of the file-upload part's remote stores on this machine: Aliyun OSS
 * (OssStandIn), an FTP server (Apache FtpServer, embedded) and S3 (the s3rver emulator from npm,
 * installed into stubs/s3rver by `npm ci` when missing). The tests start them on free ports; main
 * starts all three on fixed ports for a local run of the example (README).
 */
package com.branovik.stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class FileStoreStandIns {

	public static final String S3_ACCESS_KEY = "S3RVER";
	public static final String S3_SECRET_KEY = "S3RVER";

	private FileStoreStandIns() {
	}

	/** An FTP server on 127.0.0.1:port with one user whose home is the folder home. */
	public static FtpServer startFtp(int port, String user, String password, File home) throws FtpException {
		home.mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		DataConnectionConfigurationFactory dataConnection = new DataConnectionConfigurationFactory();
		dataConnection.setPassiveAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(dataConnection.createDataConnectionConfiguration());
		serverFactory.addListener("default", listenerFactory.createListener());
		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = userManagerFactory.createUserManager();
		BaseUser ftpUser = new BaseUser();
		ftpUser.setName(user);
		ftpUser.setPassword(password);
		ftpUser.setHomeDirectory(home.getAbsolutePath());
		ftpUser.setAuthorities(List.of(new WritePermission()));
		userManager.save(ftpUser);
		serverFactory.setUserManager(userManager);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	/**
	 * s3rver on 127.0.0.1:port keeping its objects in dir, with the bucket created; keys
	 * S3_ACCESS_KEY / S3_SECRET_KEY; its output goes to s3rver.log beside dir. The process ends with
	 * this JVM.
	 */
	public static Process startS3rver(int port, File dir, String bucket) throws IOException, InterruptedException {
		File home = new File("stubs/s3rver").getAbsoluteFile();
		dir.mkdirs();
		ProcessBuilder.Redirect log = ProcessBuilder.Redirect.appendTo(new File(dir.getAbsoluteFile().getParentFile(), "s3rver.log"));
		if (!new File(home, "node_modules/s3rver").isDirectory()) {
			Process npm = new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund").directory(home)
					.redirectErrorStream(true).redirectOutput(log).start();
			if (npm.waitFor() != 0) {
				throw new IOException("npm ci failed in " + home);
			}
		}
		Process process = new ProcessBuilder("node", "node_modules/s3rver/bin/s3rver.js", "-d", dir.getAbsolutePath(),
				"-a", "127.0.0.1", "-p", String.valueOf(port), "-s", "--configure-bucket", bucket)
				.directory(home).redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
				return process;
			} catch (IOException e) {
				if (!process.isAlive()) {
					throw new IOException("s3rver ended with " + process.exitValue());
				}
				Thread.sleep(100);
			}
		}
		process.destroy();
		throw new IOException("s3rver did not listen on " + port);
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * OSS on 18090, FTP on 18021 (user file / file, home target/stand-ins/ftp), S3 on 18091
	 * (bucket file-bucket, data in target/stand-ins/s3); runs until stopped.
	 */
	public static void main(String[] args) throws Exception {
		OssStandIn oss = new OssStandIn(18090);
		startFtp(18021, "file", "file", new File("target/stand-ins/ftp"));
		startS3rver(18091, new File("target/stand-ins/s3"), "file-bucket");
		System.out.println("OSS on 127.0.0.1:" + oss.port() + ", FTP on 127.0.0.1:18021, S3 on 127.0.0.1:18091");
		Thread.currentThread().join();
	}
}

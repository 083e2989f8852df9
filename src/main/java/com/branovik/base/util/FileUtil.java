package com.branovik.base.util;

import java.io.File;

/**
 * Temp folder and removal of files and folders.
 */
public class FileUtil {

	/**
	 * The JVM's temp folder (java.io.tmpdir), without a trailing separator.
	 */
	public static String getIoTmpdir() {
		String tmpdir = System.getProperty("java.io.tmpdir");
		return tmpdir.endsWith(File.separator) ? tmpdir.substring(0, tmpdir.length() - 1) : tmpdir;
	}

	/**
	 * Deletes the folder with all it holds.
	 */
	public static void deleteDir(File dir) {
		cn.hutool.core.io.FileUtil.del(dir);
	}

	public static void deleteFile(String path) {
		cn.hutool.core.io.FileUtil.del(path);
	}
}

/*
 * Builds zip archives from a working folder under the system temp directory and can stream the
 * result to an HTTP response. Callers either fill the folder through a consumer that receives its
 * path, or pass a map of file names to bytes that is written out as files. For the consumer and
 * map paths the folder is created first, then filled, then zipped into a sibling file named after
 * the folder plus .zip, then deleted; downloads also send and delete that archive. All archives
 * share TEMP_FOLDER, so calls using the same zipName share one folder.
 */
package com.branovik.base.util;

import com.branovik.base.core.utils.HttpUtil;

import cn.hutool.core.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

import jakarta.servlet.http.HttpServletResponse;

public class ZipFileUtil {

    /**
     * Slashes become the platform separator, and the path ends with a separator, so getTempFolder
     * can append zipName directly.
     */
    public static final String TEMP_FOLDER = (FileUtil.getIoTmpdir() + "/attachFiles/tempZip/").replace("/", File.separator);

    /**
     * The folder must exist before the consumer runs, so it can write files into it; zipping only
     * happens after the consumer returns.
     */
    public static void zipAndDownload(String zipName, Consumer<String> consumer, HttpServletResponse response) throws IOException {
        createTempPath(zipName);
        consumer.accept(getTempFolder(zipName));
        zipAndDownload(zipName, response);
    }

    /**
     * Same steps as the download variant, but the archive stays on disk at the folder path plus
     * .zip for the caller to use.
     */
    public static void zip(String zipName, Consumer<String> consumer) throws IOException {
        createTempPath(zipName);
        consumer.accept(getTempFolder(zipName));
        zip(zipName);
    }

    /**
     * Map keys are file names inside the working folder. A failed entry is rethrown, so no
     * incomplete archive is made.
     */
    public static void zip(String zipName, Map<String, byte[]> fileMap) throws IOException {
        // Consumer.accept cannot throw IOException, so each write failure is wrapped in a
        // RuntimeException and leaves the loop.
        zip(zipName, folder -> {
            for (Map.Entry<String, byte[]> ent : fileMap.entrySet()) {
                String fileName = ent.getKey();
                byte[] content = ent.getValue();
                //输出文件
                String filePath = folder + File.separator + fileName;
                File file = new File(filePath);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    IoUtil.write(outputStream, true, content);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Writes each entry exactly as the map-based zip does, then downloads and removes the archive.
     */
    public static void zipAndDownload(String zipName, Map<String, byte[]> fileMap, HttpServletResponse response) throws IOException {
        zipAndDownload(zipName, folder -> {
            for (Map.Entry<String, byte[]> ent : fileMap.entrySet()) {
                String fileName = ent.getKey();
                byte[] content = ent.getValue();
                //输出文件
                String filePath = folder + File.separator + fileName;
                File file = new File(filePath);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    IoUtil.write(outputStream, true, content);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, response);
    }

    /**
     * For zipName report, Hutool writes report.zip beside the report folder; the folder is
     * removed, the file is sent as report.zip, then deleted.
     */
    public static void zipAndDownload(String zipName, HttpServletResponse response) throws IOException {
        String zipPath = TEMP_FOLDER + File.separator + zipName;
        cn.hutool.core.util.ZipUtil.zip(zipPath);
        // 删除原目录
        FileUtil.deleteDir(new File(zipPath));
        // 下载
        HttpUtil.downLoadFile(response, zipPath + ".zip", zipName + ".zip");
        FileUtil.deleteFile(zipPath + ".zip");
    }

    public static void zip(String zipName) throws IOException {
        String zipPath = TEMP_FOLDER + File.separator + zipName;
        cn.hutool.core.util.ZipUtil.zip(zipPath);
        // 删除原目录
        FileUtil.deleteDir(new File(zipPath));
    }

    /**
     * An existing folder is reused as is, so files left in it from an earlier call end up in the
     * archive.
     */
    private static void createTempPath(String zipName) {
        String folderPath = getTempFolder(zipName) + File.separator;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    private static String getTempFolder(String zipName) {
        return TEMP_FOLDER + zipName;
    }

}

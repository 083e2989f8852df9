package com.branovik.base.fileupload.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.fileupload.constants.FileCommonConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.properties.BaseFolderProperty;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the stores.
 */
public class AppFileUtil {

    private AppFileUtil() {
    }

    /**
     * The folder the file's path is taken from on this machine: base.file.folder.root-path, or
     * FileCommonConst.FILE_DEFAULT_ROOT_PATH when the context has no BaseFolderProperty.
     */
    public static String getRootPath(FileDTO fileDTO) {
        BaseFolderProperty folderProperty = AppUtil.getBean(BaseFolderProperty.class);
        return folderProperty == null ? FileCommonConst.FILE_DEFAULT_ROOT_PATH : folderProperty.getRootPath();
    }

    /**
     * Creates the folders above the file at filePath; the file itself is not created.
     */
    public static void createFolderFile(String filePath) {
        FileUtil.mkParentDirs(filePath);
    }

    /**
     * str without the suffix at its end, when it ends with it.
     */
    public static String trimSuffix(String str, String suffix) {
        if (str != null && suffix != null && !suffix.isEmpty() && str.endsWith(suffix)) {
            return str.substring(0, str.length() - suffix.length());
        }
        return str;
    }

    /**
     * Copies the file at filePath to os; os is flushed, not closed.
     */
    public static void writeToStream(String filePath, OutputStream os) throws IOException {
        try (InputStream is = new FileInputStream(filePath)) {
            IoUtil.copy(is, os);
            os.flush();
        }
    }
}

package com.branovik.base.fileupload.properties;

import com.branovik.base.fileupload.constants.FileCommonConst;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the folder store, under base.file.folder.
 */
@ConfigurationProperties(prefix = "base.file.folder")
public class BaseFolderProperty {

    /**
     * The folder file paths are taken from; the aws and aliyunoss stores keep their local copies
     * there too.
     */
    private String rootPath = FileCommonConst.FILE_DEFAULT_ROOT_PATH;

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}

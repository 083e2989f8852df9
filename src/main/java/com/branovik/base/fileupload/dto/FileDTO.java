package com.branovik.base.fileupload.dto;

import java.io.Serializable;

/**
 * A stored file as the stores and the file manager pass it around: where it lies (filePath, under
 * the store of storeType), its name, type and size, and the classify (typeId) it is filed under.
 */
public class FileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String fileName;

    private String extensionName;

    /**
     * The path inside the store, with "/" separators, e.g. "202501/42.png".
     */
    private String filePath;

    private String contentType;

    private Long byteCount;

    private String storeType;

    private String typeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Long getByteCount() {
        return byteCount;
    }

    public void setByteCount(Long byteCount) {
        this.byteCount = byteCount;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}

/*
 * Maps one file_info row, the metadata kept for each stored file, to its columns. FileManagerImpl
 * copies it to and from FileDTO by property name with BeanUtil, so the shared names must stay the
 * same in both classes; extraProps has no FileDTO counterpart and is never filled by that copy.
 */
package com.branovik.base.fileupload.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

/**
 * 文件: the row kept for every stored file (table file_info); its content lies in the store of
 * storeType at filePath.
 */
@TableName("file_info")
public class DefaultFile extends AutoFillModel<DefaultFile> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID only generates an id when the field is null on insert; FileManagerImpl.upload sets
     * a snowflake id first, so the row keeps the id that its filePath was built from.
     */
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    private String id;

    @TableField("file_name_")
    private String fileName;

    @TableField("extension_name_")
    private String extensionName;

    /**
     * Relative to the store named by storeType; FileManagerImpl builds it from the upload month
     * and the id.
     */
    @TableField("file_path_")
    private String filePath;

    @TableField("content_type_")
    private String contentType;

    /**
     * The size the multipart upload reported.
     */
    @TableField("byte_count_")
    private Long byteCount;

    /**
     * When blank, readers use the configured default store type, so changing that default changes
     * where such rows are read from.
     */
    @TableField("store_type_")
    private String storeType;

    /**
     * The classify (DefaultFileClassify) the file is filed under.
     */
    @TableField("type_id_")
    private String typeId;

    /**
     * Further properties of the file as text (JSON), written by FileDao.updateExtraProps.
     */
    @TableField("extra_props_")
    private String extraProps;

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

    public String getExtraProps() {
        return extraProps;
    }

    public void setExtraProps(String extraProps) {
        this.extraProps = extraProps;
    }
}

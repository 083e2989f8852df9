/*
 * Maps one file_byte row that holds a file's whole content as a byte array, linked to its
 * file_info row through fileId rather than sharing its id.
 */
package com.branovik.base.fileupload.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.BaseModel;

/**
 * 文件字节: the whole content of one file kept by the database store (table file_byte).
 */
@TableName("file_byte")
public class DefaultFileByte extends BaseModel<DefaultFileByte> {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Holds DefaultFile.id; this row's own id is separate.
     */
    @TableField("file_id_")
    private String fileId;

    /**
     * The full content is read and written as one array, so a whole file sits in memory at once.
     */
    @TableField("bytes_")
    private byte[] bytes;

    public DefaultFileByte() {
    }

    /**
     * Leaves id null, so ASSIGN_ID generates it on insert.
     */
    public DefaultFileByte(String fileId, byte[] bytes) {
        this.fileId = fileId;
        this.bytes = bytes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}

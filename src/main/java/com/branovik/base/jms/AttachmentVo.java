/*
 * A plain bean describing one attachment: its file name, its content as a Base64 string and a path
 * on the file service. Swagger annotations document each field for the API.
 */
package com.branovik.base.jms;

import io.swagger.annotations.ApiModelProperty;

/**
 * <pre>
 * 描述：附件实体
 * </pre>
 */
public class AttachmentVo {
    @ApiModelProperty(name = "fileName", notes = "附件名称")
    String fileName;
    /**
     * Holds the file content as Base64 text, so the bytes must be decoded before use.
     */
    @ApiModelProperty(name = "fileBlobBase64", notes = "附件base64字符串")
    String fileBlobBase64;
    @ApiModelProperty(name = "path", notes = "文件服务的文件路径")
    String path;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileBlobBase64() {
        return fileBlobBase64;
    }

    public void setFileBlobBase64(String fileBlobBase64) {
        this.fileBlobBase64 = fileBlobBase64;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

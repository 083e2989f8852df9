package com.branovik.base.fileupload.model;

import org.springframework.web.multipart.MultipartFile;

/**
 * One chunk of a chunked upload, as the client sends it: the chunk's bytes, its number (from 1) of
 * totalChunks, the chunk size every chunk but the last has, and the MD5 (hex) of the whole file as
 * identifier. identifier and uniqueIdCard together name the upload across its chunks.
 */
public class MultipartFileParam {

    private String uniqueKey;

    private String identifier;

    private String uniqueIdCard;

    private MultipartFile file;

    private int chunkNumber;

    private long chunkSize;

    private long currentChunkSize;

    private int totalChunks;

    private String aliyunOssUploadId;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUniqueIdCard() {
        return uniqueIdCard;
    }

    public void setUniqueIdCard(String uniqueIdCard) {
        this.uniqueIdCard = uniqueIdCard;
    }

    public MultipartFile getFile() {
        return file;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public long getCurrentChunkSize() {
        return currentChunkSize;
    }

    public void setCurrentChunkSize(long currentChunkSize) {
        this.currentChunkSize = currentChunkSize;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public String getAliyunOssUploadId() {
        return aliyunOssUploadId;
    }

    public void setAliyunOssUploadId(String aliyunOssUploadId) {
        this.aliyunOssUploadId = aliyunOssUploadId;
    }
}

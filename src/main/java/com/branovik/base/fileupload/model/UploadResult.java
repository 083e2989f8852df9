/*
 * Carries the outcome of one upload: a success flag that starts as true and the FileDTO list of
 * stored files, which starts empty and can be filled or replaced.
 */
package com.branovik.base.fileupload.model;

import com.branovik.base.fileupload.dto.FileDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The files one upload stored, in the order they were sent.
 */
public class UploadResult {

    private boolean success = true;

    private List<FileDTO> files = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this result.
     */
    public List<FileDTO> getFiles() {
        return files;
    }

    public void setFiles(List<FileDTO> files) {
        this.files = files;
    }
}

package com.branovik.base.fileupload.manager;

import com.branovik.base.fileupload.model.DefaultFileByte;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

/**
 * <p>
 * 文件字节
 * </p>
 */
public interface FileByteManager extends BaseManager<DefaultFileByte> {

    /**
     * 根据fileId查询
     *
     * @param fileId 文件ID
     * @return DefaultFileByte
     */
    DefaultFileByte getByFileId(String fileId);

}

/*
 * Looks up file byte records through the FileByteDao mapper, finding the single row whose fileId
 * equals the argument.
 */
package com.branovik.base.fileupload.manager.impl;

import com.branovik.base.fileupload.dao.FileByteDao;
import com.branovik.base.fileupload.manager.FileByteManager;
import com.branovik.base.fileupload.model.DefaultFileByte;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

/**
 * <p>
 * 文件字节
 * </p>
 */
public class FileByteManagerImpl extends BaseManagerImpl<FileByteDao, DefaultFileByte> implements FileByteManager {

    @Override
    public DefaultFileByte getByFileId(String fileId) {
        // one() returns null when no row matches and fails when several match, so each fileId
        // should have at most one byte row.
        return lambdaQuery().eq(DefaultFileByte::getFileId, fileId).one();
    }

}

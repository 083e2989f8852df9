/*
 * Deletes a file classification record and then, through the injected FileManager, the files filed
 * under it. Both steps run in one transaction that rolls back on any exception.
 */
package com.branovik.base.fileupload.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.fileupload.dao.FileClassifyDao;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import jakarta.annotation.Resource;

import org.springframework.transaction.annotation.Transactional;

public class FileClassifyManagerImpl extends BaseManagerImpl<FileClassifyDao, DefaultFileClassify> implements FileClassifyManager {

    @Resource
    private FileManager fileManager;

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean deleteFilesById(String typeId) {
        // A null or empty id counts as success, and nothing is deleted.
        if (StrUtil.isEmpty(typeId)) {
            return true;
        }
        // When no row is removed, for example because the id is unknown, the files are left alone
        // and false is returned.
        if (!this.removeById(typeId)) {
            return false;
        }
        // 如果删除分类信息成功，那么就彻底删除文件分类信息下面的所有文件
        fileManager.removeByTypeId(typeId);
        return true;
    }
}

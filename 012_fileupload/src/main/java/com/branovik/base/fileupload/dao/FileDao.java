package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFile;

import java.util.List;

/**
 * <p>
 * 文件
 * </p>
 */
public interface FileDao extends BaseMapper<DefaultFile> {

    List<DefaultFile> getAllByExt(String[] fileExts);

    void updateExtraProps(DefaultFile file);
    /**
     * Moves the listed files into classify typeId in one update.
     */
    Boolean updateFilesTypeId(String typeId, List<String> filedIds);

}

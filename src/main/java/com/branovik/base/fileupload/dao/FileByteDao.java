package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFileByte;

/**
 * <p>
 * 文件字节
 * </p>
 */
public interface FileByteDao extends BaseMapper<DefaultFileByte> {

}

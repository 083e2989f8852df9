package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFileClassify;

/**
 * <p>
 * 文件分类
 * </p>
 */
public interface FileClassifyDao extends BaseMapper<DefaultFileClassify> {

}

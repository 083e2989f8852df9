/*
 * MyBatis-Plus mapper for the file_info table that adds, beyond inherited CRUD, extension-based
 * lookup, an extra-properties update and batch reassignment of files to a classify type.
 */
package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFile;

import java.util.List;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 文件
 * </p>
 */
public interface FileDao extends BaseMapper<DefaultFile> {

    /**
     * Each extension becomes one bound parameter, so {"png","jpg"} yields IN (?, ?).
     */
    @Select("<script>SELECT * FROM file_info WHERE extension_name_ IN "
            + "<foreach collection='fileExts' item='ext' open='(' separator=',' close=')'>#{ext}</foreach></script>")
    List<DefaultFile> getAllByExt(String[] fileExts);

    /**
     * Only the file's id and extraProps are read; other columns keep their stored values.
     */
    @Update("UPDATE file_info SET extra_props_ = #{extraProps} WHERE id_ = #{id}")
    void updateExtraProps(DefaultFile file);
    /**
     * Moves the listed files into classify typeId in one update.
     */
    @Update("<script>UPDATE file_info SET type_id_ = #{typeId} WHERE id_ IN "
            + "<foreach collection='filedIds' item='fileId' open='(' separator=',' close=')'>#{fileId}</foreach></script>")
    Boolean updateFilesTypeId(String typeId, List<String> filedIds);

}

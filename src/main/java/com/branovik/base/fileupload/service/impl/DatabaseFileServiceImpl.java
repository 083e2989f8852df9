/*
 * Keeps each file's whole contents as one byte record in the database, keyed by the file id,
 * through FileByteManager. upload buffers the stream and saves a DefaultFileByte under the DTO's
 * id, creating a snowflake id first if the DTO has none. download, exist, getFileBytes and
 * getInputStream all look the record up by that same id, and remove deletes the records matching
 * it. Chunked upload is not offered and always throws.
 */
package com.branovik.base.fileupload.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.fileupload.constants.StoreTypeConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.manager.FileByteManager;
import com.branovik.base.fileupload.model.DefaultFileByte;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;
import com.branovik.base.fileupload.service.FileUploadService;

import jakarta.annotation.Resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * 数据库上传文件到数据库业务处理类
 * </pre>
 */
public class DatabaseFileServiceImpl implements FileUploadService {


    @Resource
    FileByteManager  fileByteManager;

    @Override
    public void remove(FileDTO fileDto) throws Exception {
        //删除二进制数据
        fileByteManager.lambdaUpdate()
                .eq(DefaultFileByte::getFileId, fileDto.getId())
                .remove();
    }

    @Override
    public void upload(FileDTO fileDto, InputStream inputStream) throws Exception {
        // The whole stream is read into memory before saving, so the file size is limited by
        // available heap.
        byte[] readByte = IoUtil.readBytes(inputStream);
        if(StrUtil.isEmpty(fileDto.getId())){
            // The new id is written back into the caller's DTO, so the caller learns the key the
            // bytes were stored under.
            fileDto.setId(IdUtil.getSnowflakeNextIdStr());
        }
        fileByteManager.save(new DefaultFileByte(fileDto.getId(), readByte));
    }

    @Override
    public void download(FileDTO fileDto, OutputStream outStream) throws Exception {
        String fileId = fileDto.getId();
        DefaultFileByte fileByte = fileByteManager.getByFileId(fileId);
        // Throws when no record exists for the id, so a missing file fails here rather than
        // writing an empty response.
        Assert.notNull(fileByte, "根据附件id[{}]未找到附件", fileId);
        byte[] fileBlob = fileByte.getBytes();
        // The try-with-resources closes the caller's stream after writing, because stream and
        // outStream are the same object; callers cannot write more to it afterwards.
        try (OutputStream stream = outStream) {
            outStream.write(fileBlob);
            outStream.flush();
        }
    }

    @Override
    public String getStoreType() {
        return StoreTypeConst.DATABASE;
    }

    @Override
    public boolean exist(FileDTO fileDto) {
        // Reports true only when a record is found for the id.
        return ObjectUtil.isNotEmpty(fileByteManager.getByFileId(fileDto.getId()));
    }

    @Override
    public byte[] getFileBytes(FileDTO fileDto) {
        DefaultFileByte fileByte = fileByteManager.getByFileId(fileDto.getId());
        // Returns null for an unknown id; getInputStream turns that null into an assertion
        // failure.
        return fileByte == null ? null : fileByte.getBytes();
    }

    @Override
    public UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO attachment) throws Exception {
        // Every call throws, so callers must use upload for this store type.
        throw new BaseException("附件存储在数据库时不支持分段上传");
    }

    @Override
    public InputStream getInputStream(FileDTO fileDTO) throws Exception {
        byte[] fileByte = getFileBytes(fileDTO);
        Assert.notNull(fileByte, "文件流获取失败");
        return new ByteArrayInputStream(fileByte);
    }


}

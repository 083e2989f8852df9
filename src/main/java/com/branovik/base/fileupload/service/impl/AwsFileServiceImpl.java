/*
 * Stores files in an S3 bucket through the client and bucket name held by BaseAwsProperty, using
 * each file's filePath directly as the object key. Uploads set the content type and, when known,
 * the content length; downloads copy the object into the caller's stream and close both.
 * getInputStream serves files from FolderFileServiceImpl, copying them there from S3 on first use
 * through downloadLocal.
 */
package com.branovik.base.fileupload.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjUtil;

import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.branovik.base.fileupload.constants.StoreTypeConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;
import com.branovik.base.fileupload.properties.BaseAwsProperty;
import com.branovik.base.fileupload.service.FileUploadService;

import jakarta.annotation.Resource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件上传下载(aws)
 *
 */
public class AwsFileServiceImpl implements FileUploadService {

    @Resource
    BaseAwsProperty baseAwsProperty;

    @Resource
    FolderFileServiceImpl folderFileService;

    @Override
    public String getStoreType() {
        return StoreTypeConst.AWS;
    }

    @Override
    public void remove(FileDTO fileDto) throws Exception {
        // Unlike the OSS store, the key is filePath itself, so it must be the same path that was
        // used at upload.
        String keyStr = fileDto.getFilePath();
        baseAwsProperty.getAmazonS3().deleteObject(baseAwsProperty.getBucketName(), keyStr);
    }


    @Override
    public void upload(FileDTO fileDto, InputStream inputStream) throws Exception {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType(fileDto.getContentType());
        // Content length comes from byteCount; without it the client reads the stream to learn it.
        if (ObjUtil.isNotEmpty(fileDto.getByteCount())) {
            objectMetadata.setContentLength(fileDto.getByteCount().longValue());
        }
        String keyStr = fileDto.getFilePath();
        baseAwsProperty.getAmazonS3().putObject(new PutObjectRequest(baseAwsProperty.getBucketName(), keyStr, inputStream, objectMetadata));
    }

    @Override
    public void download(FileDTO fileDto, OutputStream outStream) throws Exception {
        GetObjectRequest getObjectRequest = new GetObjectRequest(baseAwsProperty.getBucketName(), fileDto.getFilePath());
        S3Object s3Object = baseAwsProperty.getAmazonS3().getObject(getObjectRequest);
        //获取objectContent部分内容
        S3ObjectInputStream objectContent = s3Object.getObjectContent();
        // The object stream, the caller's output stream and the S3 object are all closed after
        // copying, whether it succeeds or fails, so the caller must not write to outStream afterwards.
        try {
            IoUtil.copy(objectContent, outStream);
        } finally {
            IoUtil.close(objectContent);
            IoUtil.close(outStream);
            IoUtil.close(s3Object);
        }
    }

    @Override
    public boolean exist(FileDTO fileDto) throws Exception {
        return baseAwsProperty.getAmazonS3().doesObjectExist(baseAwsProperty.getBucketName(), fileDto.getFilePath());
    }

    @Override
    public byte[] getFileBytes(FileDTO sysFile) throws Exception {
        // The whole object is read into one array; try-with-resources closes the S3 object once it
        // has been read.
        try (S3Object s3Object = baseAwsProperty.getAmazonS3().getObject(baseAwsProperty.getBucketName(), sysFile.getFilePath())) {
            return IoUtil.readBytes(s3Object.getObjectContent());
        }
    }

    @Override
    public UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO sysFile) throws Exception {
        return null;
    }

    @Override
    public InputStream getInputStream(FileDTO fileDTO) throws Exception  {
        // The first access copies the object from S3 into the folder store; later calls read the
        // local copy.
        if(!folderFileService.exist(fileDTO)) {
            downloadLocal(fileDTO);
        }
        return folderFileService.getInputStream(fileDTO);
    }

    public void downloadLocal(FileDTO fileDTO) throws Exception {
        // Uses the same filePath key; the S3 object and its content stream are both closed after
        // the folder store has consumed the stream.
        GetObjectRequest getObjectRequest = new GetObjectRequest(baseAwsProperty.getBucketName(), fileDTO.getFilePath());
        try (S3Object s3Object  = baseAwsProperty.getAmazonS3().getObject(getObjectRequest);
             S3ObjectInputStream objectContent = s3Object.getObjectContent();
        ) {
            folderFileService.upload(fileDTO, objectContent);
        }
    }
}

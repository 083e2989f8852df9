/*
 * Stores files on local disk at a root path from AppFileUtil.getRootPath joined with the DTO's
 * relative filePath. Whole-file upload, download, exist, getFileBytes and getInputStream all
 * resolve that same location. Chunked upload writes each chunk at its byte offset into a temp file
 * named after a per-upload id. A .conf file holds one status byte per chunk, and once every chunk
 * is marked the contents are MD5-checked and the temp file is renamed to id.extension. The
 * per-upload id lives in a cache that is reached through the injected self reference, so the
 * caching annotations on the last three methods take effect.
 */
package com.branovik.base.fileupload.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheUpdate;
import com.alicp.jetcache.anno.Cached;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.fileupload.constants.FileCacheKeyConst;
import com.branovik.base.fileupload.constants.StoreTypeConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;
import com.branovik.base.fileupload.service.FileUploadService;
import com.branovik.base.fileupload.util.AppFileUtil;

import jakarta.annotation.Resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Lazy;
import org.springframework.util.DigestUtils;

public class FolderFileServiceImpl implements FileUploadService {


    @Resource
    @Lazy
    FolderFileServiceImpl folderFileDtoService;

    @Override
    public void remove(FileDTO fileDto) throws Exception {
        // A null DTO is silently ignored.
        if (fileDto == null) {
            return;
        }
        //只删除文件，文件夹保留
        String attachPath = AppFileUtil.getRootPath(fileDto);
        String filePath = fileDto.getFilePath();
        String fullPath = attachPath + File.separator + filePath;
        FileUtil.del(fullPath);
    }

    @Override
    public void upload(FileDTO fileDto, InputStream inputStream) throws Exception {
        String filePath = getFilePath(fileDto);
        //文件内容写入磁盘
        if (ObjUtil.isNotEmpty(inputStream)) {
            AppFileUtil.createFolderFile(filePath);
            FileUtil.writeFromStream(inputStream, filePath);
        }
    }

    /**
     * 组装文件全路径
     * @param fileDto, 文件信息对象 fileDto
     * @return 文件全路径
     */
    public String getFilePath(FileDTO fileDto){
        String filePath = fileDto.getFilePath();
        String attachPath = AppFileUtil.getRootPath(fileDto);
        filePath = attachPath + File.separator + filePath;
        return new File(filePath).getPath();
    }

    @Override
    public void download(FileDTO fileDto, OutputStream outStream) throws Exception {
        String filePath = getFilePath(fileDto);
        File file = new File(filePath);
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                byte[] b = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(b)) > 0) {
                    outStream.write(b, 0, i);
                }
                outStream.flush();
            } catch (Exception e) {
                throw e;
            } finally {
                // The caller's stream is closed in every case, on success and on failure; setting
                // it to null only clears the local parameter.
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            }
        } else {
            // A missing file is reported as a BaseException before any byte is written.
            throw new BaseException("该附件不存在");
        }
    }

    @Override
    public String getStoreType() {
        return StoreTypeConst.FOLDER;
    }

    @Override
    public boolean exist(FileDTO fileDto) {
        String filePath = getFilePath(fileDto);
        File file = new File(filePath);
        return file.exists();
    }

    @Override
    public byte[] getFileBytes(FileDTO sysFile) throws Exception {
        String location = AppFileUtil.getRootPath(sysFile);
        // Unlike getFilePath, this strips the trailing separator from the root and turns "/" in
        // filePath into the platform separator; root "/data/" with "a/b.txt" gives
        // "/data/a/b.txt".
        String fullPath = AppFileUtil.trimSuffix(location, File.separator)
                + File.separator + sysFile.getFilePath().replace("/", File.separator);
        File file = new File(fullPath);
        if (file.exists()) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(fullPath);
                byte[] b = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(b)) > 0) {
                    outStream.write(b, 0, i);
                }
                outStream.flush();
                return outStream.toByteArray();
            } catch (Exception e) {
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            }
        } else {
            // A missing file raises a RuntimeException here, whereas download raises a
            // BaseException.
            throw new RuntimeException("该附件不存在");
        }
    }

    @Override
    public UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO fileDto) throws Exception {
        //拿到文件和分片信息
        multipartFileParam.setUniqueKey(multipartFileParam.getIdentifier() + "_" + multipartFileParam.getUniqueIdCard());
        UploadShardResult uploadShardResult = new UploadShardResult();
        uploadShardResult.setComplete(false);
        //文件的存储路径
        String filePath = fileDto.getFilePath();
        // 附件保存到本地磁盘上的路径
        String attachPath = AppFileUtil.getRootPath(fileDto);
        //文件的名称
        String fileName = multipartFileParam.getFile().getOriginalFilename();
        //判断文件后缀
        String extensionName = "";
        if (fileName.contains(".")) {
            // Takes the text after the last dot, so "report.tar.gz" yields "gz" and a name with no
            // dot yields "".
            extensionName = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        //后缀中带有路径分隔符时不再视为后缀
        if (StrUtil.containsAny(extensionName, "/", "\\")) {
            extensionName = "";
        }
        //判断前端传过来的唯一标识码,缓存中是否存在
        String fileId = folderFileDtoService.getIdentifierIdFromCache(multipartFileParam.getUniqueKey());
        // The first chunk of an upload creates a snowflake id and caches it for one day; later
        // chunks with the same key reuse it, so they all land in the same temp file.
        if (StrUtil.isEmpty(fileId)) {
            fileId = IdUtil.getSnowflakeNextIdStr();
            folderFileDtoService.putIdentifierIdCache(multipartFileParam.getUniqueKey(), fileId);
        }
        fileDto.setId(fileId);
        //绝对路径
        String fullFilePath = attachPath + File.separator + filePath;
        //将文件先写到临时路径下
        String tempFileDirPath = fullFilePath.substring(0, fullFilePath.lastIndexOf(File.separator));
        //缓存文件的名称
        String tempFileName = fileId + "." + extensionName + ".tmp";

        AppFileUtil.createFolderFile(fullFilePath);

        //使用临时文件缓存分片
        File tempFile = new File(tempFileDirPath, tempFileName);
        //通过FileChannel将分片写入文件对应位置
        try (RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
             FileChannel fileChannel = raf.getChannel()) {
            // chunkNumber is 1-based: chunk 3 with chunkSize 1024 starts at 2048. Chunks may
            // therefore arrive in any order, and a shorter final chunk still lands in the right
            // place.
            long position = (multipartFileParam.getChunkNumber() - 1) * multipartFileParam.getChunkSize();
            byte[] fileData = multipartFileParam.getFile().getBytes();
            fileChannel.position(position);
            fileChannel.write(ByteBuffer.wrap(fileData));
            // Forces the chunk to disk before progress is checked, so a completed file is fully
            // written before it is hashed and renamed.
            fileChannel.force(true);
        }
        boolean isComplete = checkUploadStatus(multipartFileParam, fileDto, tempFileDirPath);
        if (!isComplete) {
            return uploadShardResult;
        }
        // Once every chunk is in, the cached id is dropped, so a later upload with the same key
        // gets a fresh id.
        folderFileDtoService.delIdentifierIdCache(multipartFileParam.getUniqueKey());

        //前端传过来的md5不为空的时候,才进行md5校验；部分浏览器取不到js的md5时，传过来的为空，不进行校验，否则文件上传不了
        try (FileInputStream fileInputStream = new FileInputStream(tempFile.getPath())) {
            String md5 = DigestUtils.md5DigestAsHex(fileInputStream);
            // The identifier doubles as the expected MD5; it is checked only when it is non-blank.
            if ((StrUtil.isNotBlank(multipartFileParam.getIdentifier())) && (!md5.equals(multipartFileParam.getIdentifier()))) {
                throw new IllegalArgumentException("MD5校验失败");
            }
        }

        // Replaces the file name part of filePath with id.extension, for example "docs/report.pdf"
        // with id "123" becomes "docs/123.pdf"; filePath must contain File.separator, otherwise
        // substring throws.
        fileDto.setFilePath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator + fileDto.getId() + "." + extensionName);

        // The new name matches the one just set in the DTO's filePath, so later reads through
        // getFilePath find the file.
        renameFile(tempFile, fileDto.getId() + "." + extensionName);
        uploadShardResult.setComplete(true);
        return uploadShardResult;
    }

    @Override
    public InputStream getInputStream(FileDTO fileDTO) throws Exception {
        File file = new File(getFilePath(fileDTO));
        Assert.isTrue(file.exists(), "文件不存在");
        return new FileInputStream(file);
    }



    /**
     * 文件重命名
     *
     * @param toBeRenamed   将要修改名字的文件
     * @param toFileNewName 新的名字
     */
    public void renameFile(File toBeRenamed, String toFileNewName) {
        // The source must be an existing regular file; the renamed file stays in the same
        // directory.
        Assert.isTrue(toBeRenamed.exists() && !toBeRenamed.isDirectory(), "文件不存在");
        String parentPath = toBeRenamed.getParent();
        File newFile = new File(parentPath + File.separatorChar + toFileNewName);
        toBeRenamed.renameTo(newFile);
    }

    /**
     * 检查文件上传进度
     *
     * @param param           MultipartFileParam
     * @param fileDto         FileDTO
     * @param tempFileDirPath String
     */
    public boolean checkUploadStatus(MultipartFileParam param, FileDTO fileDto, String tempFileDirPath) throws IOException {
        // The .conf file is sized to totalChunks, and the byte at chunkNumber-1 is set to
        // Byte.MAX_VALUE; any other byte counts as a missing chunk. With 3 chunks, after chunks 1
        // and 3 the bytes read [127, ?, 127] and the result is false; after chunk 2 every byte is
        // 127, the file is deleted and the result is true.
        File confFile = new File(tempFileDirPath, fileDto.getId() + ".conf");
        try (RandomAccessFile confAccessFile = new RandomAccessFile(confFile, "rw")) {
            confAccessFile.setLength(param.getTotalChunks());
            confAccessFile.seek(param.getChunkNumber() - 1);
            confAccessFile.write(Byte.MAX_VALUE);
            byte[] completeStatusList = FileUtil.readBytes(confFile);
            for (byte b : completeStatusList) {
                if (!(b == Byte.MAX_VALUE)) {
                    return false;
                }
            }
        }
        confFile.delete();
        return true;
    }

    /**
     * Returns the cached id for the key; on a miss the body runs and returns null, which
     * uploadByShard treats as having no id yet. Entries expire after one day.
     */
    @Cached(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key", expire = 1, timeUnit = TimeUnit.DAYS)
    public String getIdentifierIdFromCache(String key) {
        return null;
    }

    /**
     * Stores id under key in the same cache that getIdentifierIdFromCache reads.
     */
    @CacheUpdate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key", value = "#id")
    public String putIdentifierIdCache(String key, String id) {
        return id;
    }

    /**
     * Removes the key's entry once its upload is complete.
     */
    @CacheInvalidate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key")
    public void delIdentifierIdCache(String key) {
    }

}

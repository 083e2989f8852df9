/*
 * Stores files in an Aliyun OSS bucket, addressing each object by a key built from the file's
 * parent folder, its id and its extension. Methods that talk to OSS build a fresh client for that
 * request, creating the bucket if it is missing, and shut it down when done. Chunked uploads map
 * onto OSS multipart uploads: the upload id, the collected part ETags and a generated file id are
 * kept in JetCache entries keyed by identifier plus uniqueIdCard. Successive chunk requests
 * therefore share one upload until the last chunk triggers the merge and clears those entries.
 * Reads through getInputStream and getFileBytes go through local copies, the first in the folder
 * store and the second under a temp folder.
 */
package com.branovik.base.fileupload.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheUpdate;
import com.alicp.jetcache.anno.Cached;
import com.aliyun.oss.ClientException;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.OSSException;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.CompleteMultipartUploadRequest;
import com.aliyun.oss.model.CompleteMultipartUploadResult;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.InitiateMultipartUploadRequest;
import com.aliyun.oss.model.InitiateMultipartUploadResult;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PartETag;
import com.aliyun.oss.model.StorageClass;
import com.aliyun.oss.model.UploadPartRequest;
import com.aliyun.oss.model.UploadPartResult;
import com.branovik.base.fileupload.constants.FileCacheKeyConst;
import com.branovik.base.fileupload.constants.StoreTypeConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;
import com.branovik.base.fileupload.properties.BaseAliyunOssProperty;
import com.branovik.base.fileupload.service.FileUploadService;
import com.branovik.base.fileupload.util.AppFileUtil;

import jakarta.annotation.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.StopWatch;

/**
 * 文件上传下载(aliyunoss)
 *
 */
public class AliyunossFileServiceImpl implements FileUploadService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Root of the local copies made by getFileBytes; because it starts with the separator it
     * resolves from the filesystem root, for example "/aliyunOssTempDir" on Unix.
     */
    private final String aliyunOssTempDir = File.separator + "aliyunOssTempDir";

    /**
     * Reference to this bean's own Spring proxy, resolved lazily; the cache helpers below are
     * called through it because JetCache annotations only apply to calls that pass through the
     * proxy, not to plain this-calls.
     */
    @Resource
    @Lazy
    AliyunossFileServiceImpl aliyunossFileServiceImpl;

    /**
     * Local folder store that holds the copies served by getInputStream.
     */
    @Resource
    FolderFileServiceImpl folderFileService;

    @Resource
    BaseAliyunOssProperty baseAliyunOssProperty;

    /**
     * The object key is the parent folder of filePath plus id and extension; the original file
     * name is not used. Example: filePath "/docs/img/a.png", id 42 and extension "png" give
     * "docs/img/42.png". Backslashes from Windows paths become "/", and one leading "/" is
     * stripped. An empty filePath, or one without a parent folder, gives "42.png".
     */
    private String getObjectKey(FileDTO fileDto) {
        String fileParentPath = "";
        String filePath = fileDto.getFilePath();
        if(StrUtil.isNotEmpty(filePath) && Paths.get(filePath).getParent() != null) {
            fileParentPath = Paths.get(filePath).getParent().toString();
            //windows下的\变为/
            fileParentPath = fileParentPath.replaceAll("\\\\", "/");
            if(fileParentPath.startsWith("/")) {
                fileParentPath = fileParentPath.substring(1);
            }
        }
        return (fileParentPath.isEmpty() ? "" : fileParentPath + "/") + fileDto.getId() + "." + fileDto.getExtensionName();
    }

    /**
     * Creates a new client on every call and creates the bucket first if it does not exist; the
     * caller owns the client and must call shutdown, which every caller here does in a finally
     * block.
     */
    private OSS buildOssClient() {
        OSS ossClient = new OSSClientBuilder().build(baseAliyunOssProperty.getEndpoint(), baseAliyunOssProperty.getAccessKeyId(), baseAliyunOssProperty.getAccessKeySecret());
        if (!ossClient.doesBucketExist(baseAliyunOssProperty.getBucketName())) {
            ossClient.createBucket(baseAliyunOssProperty.getBucketName());
        }
        return ossClient;
    }

    @Override
    public void remove(FileDTO fileDto) throws Exception {
        // Builds the client inline with the same bucket check as buildOssClient; the key comes
        // from getObjectKey, so fileDto must carry the same id and extension as at upload.
        OSS ossClient = new OSSClientBuilder().build(baseAliyunOssProperty.getEndpoint(), baseAliyunOssProperty.getAccessKeyId(), baseAliyunOssProperty.getAccessKeySecret());
        try {
            if (!ossClient.doesBucketExist(baseAliyunOssProperty.getBucketName())) {
                ossClient.createBucket(baseAliyunOssProperty.getBucketName());
            }
            ossClient.deleteObject(baseAliyunOssProperty.getBucketName(), getObjectKey(fileDto));
        } finally {
            ossClient.shutdown();
        }
    }


    @Override
    public void upload(FileDTO fileDto, InputStream inputStream) throws Exception {
        // The caller's stream is closed by the try block whether putObject succeeds or fails, and
        // the client is shut down afterwards.
        String objectKey = getObjectKey(fileDto);
        OSS ossClient = buildOssClient();
        try (InputStream stream = inputStream) {
            ossClient.putObject(baseAliyunOssProperty.getBucketName(), objectKey, inputStream);
        } finally {
            ossClient.shutdown();
        }
    }

    @Override
    public void download(FileDTO fileDto, OutputStream outStream) throws Exception {
        OSS ossClient = buildOssClient();
        String objectKey = getObjectKey(fileDto);
        // Both the caller's output stream and the OSS object are closed when the try ends, so the
        // caller cannot keep writing to outStream after this returns.
        try (OutputStream stream = outStream;
             OSSObject ossObject = ossClient.getObject(baseAliyunOssProperty.getBucketName(), objectKey)) {
            IoUtil.copy(ossObject.getObjectContent(), outStream);
        } finally {
            ossClient.shutdown();
        }
    }


    @Override
    public String getStoreType() {
        return StoreTypeConst.ALIYUN_OSS;
    }

    @Override
    public boolean exist(FileDTO fileDto) throws Exception {
        OSS ossClient = buildOssClient();
        try {
            // Existence is checked for the derived object key, so the id and extension on fileDto
            // decide the answer, not filePath alone.
            return ossClient.doesObjectExist(baseAliyunOssProperty.getBucketName(), getObjectKey(fileDto));
        } finally {
            ossClient.shutdown();
        }
    }

    /**
     * Maps filePath into the temp folder, turning "/" into the platform separator and adding a
     * leading separator when missing; for example, on Unix "docs/a.png" gives
     * "/aliyunOssTempDir/docs/a.png". filePath must not be null.
     */
    public String getLocalTempFilePath(FileDTO fileDto) {
        String localFilePath = fileDto.getFilePath();
        localFilePath = localFilePath.replace("/", File.separator);
        if (!fileDto.getFilePath().startsWith(File.separator)) {
            localFilePath = File.separator + localFilePath;
        }
        return aliyunOssTempDir + localFilePath;
    }

    @Override
    public byte[] getFileBytes(FileDTO fileDto) throws Exception {
        String localFilePath = getLocalTempFilePath(fileDto);
        AppFileUtil.createFolderFile(localFilePath);
        File file = new File(localFilePath);
        // Downloads from OSS only when no local copy exists; once the file is written, later calls
        // read it from disk without contacting OSS.
        if (!file.exists()) {
            OSS ossClient = buildOssClient();
            try {
                ossClient.getObject(new GetObjectRequest(baseAliyunOssProperty.getBucketName(), getObjectKey(fileDto)), file);
            } finally {
                ossClient.shutdown();
            }
        }
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // Copies the local file into memory in 1024-byte reads, so the whole file ends up in
            // one array.
            byte[] bytes = new byte[1024];
            int read;
            while ((read = fileInputStream.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO fileDto) throws Exception {
        // All chunks of one upload must send the same identifier and uniqueIdCard; for example,
        // identifier "abc" with uniqueIdCard "u7" gives the key "abc_u7", under which the upload
        // id, part ETags and file id are cached.
        multipartFileParam.setUniqueKey(multipartFileParam.getIdentifier() + "_" + multipartFileParam.getUniqueIdCard());
        // Both lookups go through the proxy so cached values are returned; on a cache miss the
        // placeholder bodies yield null.
        String uploadId = aliyunossFileServiceImpl.getUploadIdFromCache(multipartFileParam.getUniqueKey());
        String fileId = aliyunossFileServiceImpl.getIdentifierIdFromCache(multipartFileParam.getUniqueKey());
        OSS ossClient = buildOssClient();
        try {
            // The first chunk creates a snowflake id and caches it, so every later chunk puts the
            // same id on fileDto and so targets the same object key.
            if (StrUtil.isEmpty(fileId)) {
                fileId = IdUtil.getSnowflakeNextIdStr();
                aliyunossFileServiceImpl.putIdentifierIdCache(multipartFileParam.getUniqueKey(), fileId);
            }
            fileDto.setId(fileId);

            // A multipart upload is started only when none is cached for this key; later chunks
            // reuse the cached upload id.
            if (StrUtil.isEmpty(uploadId)) {
                uploadId = initUploadId(multipartFileParam, fileDto, ossClient);
            }
            multipartFileParam.setAliyunOssUploadId(uploadId);
            String filePath = getObjectKey(fileDto);
            return partUpload(multipartFileParam, filePath ,ossClient);
        } catch (Exception e) {
            aliyunossFileServiceImpl.delUploadIdCache(multipartFileParam.getUniqueKey());
            aliyunossFileServiceImpl.delPartTagListCache(multipartFileParam.getUniqueKey());
            aliyunossFileServiceImpl.delIdentifierIdCache(multipartFileParam.getUniqueKey());
            throw e;
        } finally {
            ossClient.shutdown();
        }
    }

    /**
     * Streams the OSS object straight into the local folder store under the same FileDTO, closing
     * the object and its content stream afterwards.
     */
    public void downloadLocal(FileDTO fileDTO) throws Exception {
        OSS ossClient = buildOssClient();
        String objectKey = getObjectKey(fileDTO);
        try (OSSObject ossObject = ossClient.getObject(baseAliyunOssProperty.getBucketName(), objectKey);
             InputStream inputStream = ossObject.getObjectContent();) {
            folderFileService.upload(fileDTO, inputStream);
        } finally {
            ossClient.shutdown();
        }
    }

    @Override
    public InputStream getInputStream(FileDTO fileDTO) throws Exception {
        // The first request for a file copies it from OSS into the folder store; later requests
        // are served from that local copy.
        if(!folderFileService.exist(fileDTO)) {
            downloadLocal(fileDTO);
        }
        return folderFileService.getInputStream(fileDTO);
    }

    /**
     * Starts an OSS multipart upload for the derived key and caches its id together with an empty
     * ETag list, which partUpload requires to be present.
     */
    public String initUploadId(MultipartFileParam multipartFileParam, FileDTO fileDto, OSS ossClient) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-storage-class", StorageClass.Standard.toString());
        metadata.setCacheControl("no-cache");
        metadata.setObjectAcl(CannedAccessControlList.Private);
        metadata.setContentDisposition("fileDto;filename=" + fileDto.getFileName());
        String filePath = getObjectKey(fileDto);
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(baseAliyunOssProperty.getBucketName(), filePath);
        InitiateMultipartUploadResult upResult = ossClient.initiateMultipartUpload(request);
        String uploadId = upResult.getUploadId();
        aliyunossFileServiceImpl.putUploadIdCache(multipartFileParam.getUniqueKey(), uploadId);
        aliyunossFileServiceImpl.putPartETagListCache(multipartFileParam.getUniqueKey(), new ArrayList<>());
        return uploadId;
    }

    /**
     * Uploads one chunk as an OSS part numbered by chunkNumber, reading the whole chunk from the
     * multipart file into memory.
     */
    public UploadShardResult partUpload(MultipartFileParam multipartFileParam, String filePath, OSS ossClient) throws Exception {
        String uploadId = multipartFileParam.getAliyunOssUploadId();
        // 开始分片上传
        StopWatch st = new StopWatch();
        st.start();
        UploadPartRequest uploadPartRequest = new UploadPartRequest();
        uploadPartRequest.setUploadId(uploadId);
        uploadPartRequest.setPartNumber(multipartFileParam.getChunkNumber());
        uploadPartRequest.setPartSize(multipartFileParam.getCurrentChunkSize());
        uploadPartRequest.setBucketName(baseAliyunOssProperty.getBucketName());
        uploadPartRequest.setKey(filePath);
        UploadPartResult uploadPartResult = null;
        // OSS and client errors are rethrown as RuntimeException, which uploadByShard catches to
        // clear the caches.
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(multipartFileParam.getFile().getBytes());) {
            uploadPartRequest.setInputStream(inputStream);
            uploadPartResult = ossClient.uploadPart(uploadPartRequest);
        } catch (OSSException e) {
            e.printStackTrace();
            throw new RuntimeException("上传失败:" + e.getMessage());
        } catch (ClientException e) {
            e.printStackTrace();
            throw new RuntimeException("上传失败,客户端错误:" + e.getMessage());
        }
        st.stop();
        logger.info("{}文件第 {} 片上传成功,上传结果:{},耗时:{}", uploadId, uploadPartRequest.getPartNumber(), JSONUtil.toJsonStr(uploadPartResult), st.getTotalTimeMillis());
        // The ETag list is read, appended to and written back through the cache, growing by one
        // entry per successful chunk; the assertion fails if no list is cached for this key.
        List<PartETag> partETagList = aliyunossFileServiceImpl.getPartTagListFromCache(multipartFileParam.getUniqueKey());
        Assert.notNull(partETagList, "获取缓存分片历史失败！");
        // 每次上传片后，保存当前的块的partETag
        partETagList.add(uploadPartResult.getPartETag());
        aliyunossFileServiceImpl.putPartETagListCache(multipartFileParam.getUniqueKey(), partETagList);
        // 当总分片数跟当前分片相等，则分片上传完成，调用分片合并
        if (multipartFileParam.getChunkNumber() == multipartFileParam.getTotalChunks()) {
            mergeMultipart(partETagList, uploadId, filePath, ossClient);
            aliyunossFileServiceImpl.delUploadIdCache(multipartFileParam.getUniqueKey());
            aliyunossFileServiceImpl.delPartTagListCache(multipartFileParam.getUniqueKey());
            aliyunossFileServiceImpl.delIdentifierIdCache(multipartFileParam.getUniqueKey());
            return new UploadShardResult(true);
        }
        return new UploadShardResult(false);
    }

    /**
     * 合并已上传的分片
     */
    private CompleteMultipartUploadResult mergeMultipart(List<PartETag> partTagList, String uploadId, String filePath, OSS ossClient) throws Exception {
        try {
            StopWatch st = new StopWatch();
            st.start();
            // Parts are sent in the order they were appended to the cached list, together with the
            // upload id from initUploadId.
            CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(baseAliyunOssProperty.getBucketName(), filePath, uploadId, partTagList);
            logger.info("{}文件上传完成,开始合并,partList:{}", uploadId, JSONUtil.toJsonStr(partTagList));
            CompleteMultipartUploadResult completeMultipartUploadResult = ossClient.completeMultipartUpload(completeMultipartUploadRequest);
            st.stop();
            logger.info("{}文件上传完成,上传结果:{},耗时:{}", uploadId, JSONUtil.toJsonStr(completeMultipartUploadResult), st.getTotalTimeMillis());
            return completeMultipartUploadResult;
        } catch (OSSException e) {
            logger.error("合并失败", e);
            throw new RuntimeException("合并失败:" + e.getMessage());
        } catch (ClientException e) {
            logger.error("合并失败,客户端异常", e);
            throw new RuntimeException("合并失败,客户端异常:" + e.getMessage());
        }
    }

    /**
     * Placeholder body: through the proxy, JetCache returns the cached upload id, and on a miss
     * this body returns null; entries expire after one day.
     */
    @Cached(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_ID, key = "#key", expire = 1, timeUnit = TimeUnit.DAYS)
    public String getUploadIdFromCache(String key) {
        return null;
    }


    @Cached(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_ID, key = "#key", expire = 1, timeUnit = TimeUnit.DAYS)
    public String putUploadIdCache(String key, String uploadId) {
        return uploadId;
    }

    /**
     * Empty body; the annotation removes the cached upload id for the key.
     */
    @CacheInvalidate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_ID, key = "#key")
    public void delUploadIdCache(String key) {
    }

    /**
     * Placeholder lookup like getUploadIdFromCache, for the per-upload ETag list.
     */
    @Cached(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_PARTLIST, key = "#key", expire = 1, timeUnit = TimeUnit.DAYS)
    public List<PartETag> getPartTagListFromCache(String key) {
        return null;
    }

    /**
     * Writes the given list under the key, replacing the earlier one; partUpload calls it after
     * each appended ETag.
     */
    @CacheUpdate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_PARTLIST, key = "#key", value = "#partETagList")
    public List<PartETag> putPartETagListCache(String key, List<PartETag> partETagList) {
        return partETagList;
    }

    @CacheInvalidate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_PARTLIST, key = "#key")
    public void delPartTagListCache(String key) {

    }

    /**
     * Placeholder lookup for the file id generated for an upload key.
     */
    @Cached(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key", expire = 1, timeUnit = TimeUnit.DAYS)
    public String getIdentifierIdFromCache(String key) {
        return null;
    }

    /**
     * Overwrites the cached file id for the key with the given id.
     */
    @CacheUpdate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key", value = "#id")
    public String putIdentifierIdCache(String key, String id) {
        return id;
    }

    /**
     * Removes the cached file id; called both on completion and on failure.
     */
    @CacheInvalidate(name = FileCacheKeyConst.EIP_UPLOAD_ALIYUN_FILE_ID, key = "#key")
    public void delIdentifierIdCache(String key) {

    }

}

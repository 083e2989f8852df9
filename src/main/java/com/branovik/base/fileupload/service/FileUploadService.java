package com.branovik.base.fileupload.service;

import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件存贮接口
 */
public interface FileUploadService {

	/**
	 * 获取存贮类型
	 * @return
	 */
	String getStoreType();

	/**
	 * 删除文件（物理）
	 * @param sysFile
	 * @throws Exception
	 */
	void remove(FileDTO sysFile) throws Exception;


	/**
	 * 文件上传
	 * @param sysFile
	 * @param inputStream
	 * @throws Exception
	 */
	void upload(FileDTO sysFile, InputStream inputStream) throws Exception;

	/**
	 * 文件下载
	 * @param sysFile
	 * @param outStream 输出流，用于向客户端写文件内容
	 * @throws Exception
	 */
	void download(FileDTO sysFile, OutputStream outStream) throws Exception;
	
	/**
	 * 判断文件是否存在
	 * @param fileDto
	 * @return
	 * @throws Exception
	 */
	boolean exist(FileDTO fileDto) throws Exception;
	
	/**
	 * 分片上传
	 * @param multipartFileParam
	 * @param sysFile
	 * @return
	 * @throws Exception
	 */
	UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO sysFile) throws Exception;

	/**
	 * 文件获取输入流
	 * @param fileDTO
	 * @throws Exception
	 */
	InputStream getInputStream(FileDTO fileDTO) throws Exception;

	/**
	 * 获取文件字节内容
	 */
	byte[] getFileBytes(FileDTO sysFile) throws Exception;
}

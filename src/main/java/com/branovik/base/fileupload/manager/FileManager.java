/*
 * Declares the file operations built on the generic DefaultFile manager. Uploads can come from a
 * list of multipart files, from a multipart request or from a raw stream. Downloads go to a
 * stream, to a servlet response, or to a package built from several ids. It also covers removal by
 * ids or by type id, byte and DTO lookup by id, paged listing, and setting a type id on a list of
 * file ids. The storeType arguments are strings such as those in StoreTypeConst.
 */
package com.branovik.base.fileupload.manager;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * <p>
 * 文件上传下载接口
 * </p>
 */
public interface FileManager extends BaseManager<DefaultFile> {
    UploadResult upload(FileDTO fileDTO, List<MultipartFile> multipartFiles, String storeType) throws Exception;

    void upload(FileDTO dto, InputStream is) throws Exception;

    UploadResult upload(MultipartHttpServletRequest request, String storeType) throws Exception;

    FileDTO download(String id, OutputStream os) throws Exception;

    void downloadPackage(HttpServletResponse response, List<String> fileIds) throws Exception;

    void download(HttpServletResponse response, String id) throws Exception ;

    boolean remove(String[] ids) throws Exception;

    byte[] getFileBytesById(String id) throws Exception;

    FileDTO getDto(String id);

	PageList<FileDTO> list(QueryFilter<DefaultFile> queryFilter);

	void removeByTypeId(String typeId);

    Boolean updateFilesTypeId(String typeId, List<String> filedIds);
}

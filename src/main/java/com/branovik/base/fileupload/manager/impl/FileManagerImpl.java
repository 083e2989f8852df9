/*
 * Keeps one DefaultFile row per stored file while its bytes go to the FileUploadService that the
 * factory picks by the file's store type. Uploads fill any missing metadata, write the content
 * first and insert the row after it. Reads load the row, copy it into a FileDTO and ask that row's
 * store for the bytes or a stream. Removal deletes store content before rows, and the zip and
 * single downloads write straight into the servlet response.
 */
package com.branovik.base.fileupload.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.fileupload.dao.FileDao;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.factory.FileUploadServiceFactory;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.fileupload.properties.BaseFileProperty;
import com.branovik.base.fileupload.service.FileUploadService;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 文件上传下载: a DefaultFile row for every file, its content in the store FileUploadServiceFactory
 * gives for the file's store type (base.file.store-type when none is named).
 */
public class FileManagerImpl extends BaseManagerImpl<FileDao, DefaultFile> implements FileManager {

    @Resource
    FileUploadServiceFactory fileUploadServiceFactory;

    @Resource
    BaseFileProperty baseFileProperty;

    /**
     * A null, empty or blank storeType falls back to the configured default, so a row is read from
     * the store named on it whenever it names one.
     */
    private FileUploadService getService(FileDTO fileDTO) throws Exception {
        return fileUploadServiceFactory.getCurrentServices(StrUtil.blankToDefault(fileDTO.getStoreType(), baseFileProperty.getStoreType()));
    }

    /**
     * Turns getDto's null for an unknown id into a BaseException, so the downloads fail before any
     * header or byte is written.
     */
    private FileDTO getExistingDto(String id) {
        FileDTO fileDTO = getDto(id);
        if (fileDTO == null) {
            throw new BaseException("根据附件id[" + id + "]未找到附件");
        }
        return fileDTO;
    }

    @Override
    public UploadResult upload(FileDTO fileDTO, List<MultipartFile> multipartFiles, String storeType) throws Exception {
        UploadResult uploadResult = new UploadResult();
        // Each file gets a fresh dto, so ids and paths never carry over between files; only typeId
        // is shared. An empty list gives an empty result.
        for (MultipartFile multipartFile : multipartFiles) {
            FileDTO dto = new FileDTO();
            dto.setTypeId(fileDTO == null ? null : fileDTO.getTypeId());
            dto.setStoreType(storeType);
            dto.setFileName(multipartFile.getOriginalFilename());
            dto.setContentType(multipartFile.getContentType());
            dto.setByteCount(multipartFile.getSize());
            // The stream is closed even when the store or the insert throws; such a failure ends
            // the loop, and files handled before it stay stored and saved.
            try (InputStream inputStream = multipartFile.getInputStream()) {
                upload(dto, inputStream);
            }
            uploadResult.getFiles().add(dto);
        }
        return uploadResult;
    }

    /**
     * Fills what the dto lacks (store type, id, extension, a path of month folder and id), stores
     * the content and saves the row.
     */
    @Override
    public void upload(FileDTO dto, InputStream is) throws Exception {
        if (StrUtil.isEmpty(dto.getStoreType())) {
            dto.setStoreType(baseFileProperty.getStoreType());
        }
        // The id must be set before the path, which is built from it.
        if (StrUtil.isEmpty(dto.getId())) {
            dto.setId(IdUtil.getSnowflakeNextIdStr());
        }
        // For example, a file named report.pdf with no extension given gets pdf.
        if (StrUtil.isEmpty(dto.getExtensionName()) && StrUtil.isNotEmpty(dto.getFileName())) {
            dto.setExtensionName(FileUtil.extName(dto.getFileName()));
        }
        if (StrUtil.isEmpty(dto.getFilePath())) {
            String ext = StrUtil.isEmpty(dto.getExtensionName()) ? "" : "." + dto.getExtensionName();
            // The month folder uses the server's local date; with no extension the path ends in
            // the bare id, with no dot.
            dto.setFilePath(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + "/" + dto.getId() + ext);
        }
        // The store comes first: if it throws, no row is inserted, and if the insert then fails,
        // the content is already in the store.
        getService(dto).upload(dto, is);
        create(BeanUtil.copyProperties(dto, DefaultFile.class));
    }

    /**
     * Every file of the request; the request parameter typeId files them under that classify.
     */
    @Override
    public UploadResult upload(MultipartHttpServletRequest request, String storeType) throws Exception {
        FileDTO fileDTO = new FileDTO();
        fileDTO.setTypeId(request.getParameter("typeId"));
        List<MultipartFile> multipartFiles = new ArrayList<>();
        // Files under every field name of the request are gathered, not only one field.
        request.getMultiFileMap().values().forEach(multipartFiles::addAll);
        return upload(fileDTO, multipartFiles, storeType);
    }

    @Override
    public FileDTO download(String id, OutputStream os) throws Exception {
        FileDTO fileDTO = getExistingDto(id);
        getService(fileDTO).download(fileDTO, os);
        return fileDTO;
    }

    /**
     * One zip of the files; a name met twice gets the file id in front.
     */
    @Override
    public void downloadPackage(HttpServletResponse response, List<String> fileIds) throws Exception {
        response.setContentType("application/zip");
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename("files.zip").build().toString());
        Set<String> names = new HashSet<>();
        // Closing the zip stream finishes the archive and closes the response stream; an unknown
        // id midway throws after part of the zip has been sent.
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(response.getOutputStream())) {
            for (String fileId : fileIds) {
                FileDTO fileDTO = getExistingDto(fileId);
                // Set.add returns false for a name already seen: two files named a.txt with ids 1
                // and 2 become a.txt and 2_a.txt.
                String name = names.add(fileDTO.getFileName()) ? fileDTO.getFileName() : fileDTO.getId() + "_" + fileDTO.getFileName();
                zipOutputStream.putNextEntry(new ZipEntry(name));
                zipOutputStream.write(getService(fileDTO).getFileBytes(fileDTO));
                zipOutputStream.closeEntry();
            }
        }
    }

    @Override
    public void download(HttpServletResponse response, String id) throws Exception {
        FileDTO fileDTO = getExistingDto(id);
        // A blank content type becomes application/octet-stream, and the file name is sent with
        // UTF-8 encoding so non-ASCII names survive.
        response.setContentType(StrUtil.blankToDefault(fileDTO.getContentType(), "application/octet-stream"));
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION,
                ContentDisposition.attachment().filename(fileDTO.getFileName(), StandardCharsets.UTF_8).build().toString());
        getService(fileDTO).download(fileDTO, response.getOutputStream());
    }

    /**
     * Removes each file from its store, then the rows.
     */
    @Override
    public boolean remove(String[] ids) throws Exception {
        // Store content is removed for every known id before any row is deleted, so a store
        // failure leaves all rows; unknown ids are skipped here but still passed to removeByIds.
        for (String id : ids) {
            FileDTO fileDTO = getDto(id);
            if (fileDTO != null) {
                getService(fileDTO).remove(fileDTO);
            }
        }
        return removeByIds(Arrays.asList(ids));
    }

    @Override
    public byte[] getFileBytesById(String id) throws Exception {
        FileDTO fileDTO = getExistingDto(id);
        return getService(fileDTO).getFileBytes(fileDTO);
    }

    @Override
    public FileDTO getDto(String id) {
        DefaultFile defaultFile = get(id);
        return defaultFile == null ? null : BeanUtil.copyProperties(defaultFile, FileDTO.class);
    }

    @Override
    public PageList<FileDTO> list(QueryFilter<DefaultFile> queryFilter) {
        return query(queryFilter).convert(f -> BeanUtil.copyProperties(f, FileDTO.class));
    }

    @Override
    public void removeByTypeId(String typeId) {
        // A classify with no files gives an empty array, and the checked exception from remove is
        // wrapped in a BaseException with the classify id.
        String[] ids = lambdaQuery().eq(DefaultFile::getTypeId, typeId).list().stream().map(DefaultFile::getId).toArray(String[]::new);
        try {
            remove(ids);
        } catch (Exception e) {
            throw new BaseException("删除分类[" + typeId + "]下的附件失败", e);
        }
    }

    @Override
    public Boolean updateFilesTypeId(String typeId, List<String> filedIds) {
        return getBaseMapper().updateFilesTypeId(typeId, filedIds);
    }
}

/*
 * Runs two files through the whole FileManager life cycle against the folder store. The steps are
 * upload into a new classify, paged listing, lookup by extension, extra properties, single
 * download, zip download, removal, and finally moving a file between classifies and deleting both.
 * Each step uses ids and files made by the steps before it, so their order matters.
 */
package com.branovik.base.fileupload;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.io.IoUtil;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.fileupload.dao.FileDao;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.factory.FileUploadServiceFactory;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.fileupload.model.UploadResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

class FileManagerTest extends FileTestSupport {

	@Autowired
	FileManager fileManager;
	@Autowired
	FileClassifyManager fileClassifyManager;
	@Autowired
	FileUploadServiceFactory factory;
	@Autowired
	FileDao fileDao;
	@Autowired
	JdbcTemplate jdbc;

	@Test
	void uploadListDownloadZipAndRemove() throws Exception {
		// Emptied first so the total of 2 counts only this test's uploads.
		jdbc.update("DELETE FROM file_info");
		DefaultFileClassify classify = new DefaultFileClassify();
		classify.setName("file-test");
		fileClassifyManager.create(classify);

		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.addFile(new MockMultipartFile("a", "a.txt", "text/plain", "first".getBytes(StandardCharsets.UTF_8)));
		request.addFile(new MockMultipartFile("b", "b.txt", "text/plain", "second".getBytes(StandardCharsets.UTF_8)));
		// The typeId parameter files both uploads under the new classify, as the listed row shows
		// below.
		request.setParameter("typeId", classify.getId());
		UploadResult result = fileManager.upload(request, null);
		List<FileDTO> files = result.getFiles();
		assertThat(files).extracting(FileDTO::getStoreType).containsExactly("folder", "folder");

		QueryFilter<DefaultFile> filter = new QueryFilter<>();
		// Page 1 with size 1: the total still counts both files while the rows hold only one.
		filter.setPageBean(new PageBean(1, 1));
		PageList<FileDTO> page = fileManager.list(filter);
		assertThat(page.getTotal()).isEqualTo(2);
		assertThat(page.getRows()).singleElement().extracting(FileDTO::getTypeId).isEqualTo(classify.getId());

		String first = files.get(0).getId();
		// Only the two uploaded .txt files match, in any order.
		assertThat(fileDao.getAllByExt(new String[] {"txt", "pdf"})).extracting(DefaultFile::getFileName).containsOnly("a.txt", "b.txt");
		DefaultFile props = fileManager.get(first);
		props.setExtraProps("{\"pages\":1}");
		fileDao.updateExtraProps(props);
		assertThat(fileManager.get(first).getExtraProps()).isEqualTo("{\"pages\":1}");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertThat(fileManager.download(first, out).getFileName()).isEqualTo("a.txt");
		assertThat(out.toString(StandardCharsets.UTF_8)).isEqualTo("first");

		MockHttpServletResponse response = new MockHttpServletResponse();
		// Zips both files into the response, with entries named by file name, as read back below.
		fileManager.downloadPackage(response, List.of(first, files.get(1).getId()));
		Map<String, String> zipped = new HashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				// Passing false leaves the zip stream open so getNextEntry can move on to the next
				// entry.
				zipped.put(e.getName(), new String(IoUtil.readBytes(zip, false), StandardCharsets.UTF_8));
			}
		}
		assertThat(zipped).containsOnly(Map.entry("a.txt", "first"), Map.entry("b.txt", "second"));

		assertThat(fileManager.remove(new String[] {first})).isTrue();
		assertThat(fileManager.getDto(first)).isNull();
		// Removal deletes the stored bytes as well as the record.
		assertThat(factory.getCurrentServices("folder").exist(files.get(0))).isFalse();

		// the second file moves to another classify, whose removal takes it along
		DefaultFileClassify other = new DefaultFileClassify();
		fileClassifyManager.create(other);
		assertThat(fileManager.updateFilesTypeId(other.getId(), List.of(files.get(1).getId()))).isTrue();
		// The first classify is deleted when no file is under it any more, so the moved file keeps
		// its record and its new typeId.
		assertThat(fileClassifyManager.deleteFilesById(classify.getId())).isTrue();
		assertThat(fileManager.getDto(files.get(1).getId()).getTypeId()).isEqualTo(other.getId());
		// Deleting the second classify takes the moved file's record and stored bytes with it, as
		// the next three checks show.
		assertThat(fileClassifyManager.deleteFilesById(other.getId())).isTrue();
		assertThat(fileClassifyManager.get(classify.getId())).isNull();
		assertThat(fileManager.getDto(files.get(1).getId())).isNull();
		assertThat(factory.getCurrentServices("folder").exist(files.get(1))).isFalse();
	}
}

/*
 * Resolves which file a preview request refers to, checks that the user may see it, and hands it
 * to a type-specific previewer that returns a view name. A file is named either by a
 * Base64-encoded URL or by a fileId. fileIds go through FilePreviewPermissionService before
 * anything is loaded or streamed. The streaming methods build a path under
 * ConfigConstants.getFileDir() and pass it through requireInFileDir before writing bytes to the
 * response. The multi-image methods only split pipe-separated lists into model attributes for the
 * picture or image views.
 */
package com.branovik.base.filepreview.service.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.filepreview.config.ConfigConstants;
import com.branovik.base.filepreview.model.FileAttribute;
import com.branovik.base.filepreview.service.FileHandlerService;
import com.branovik.base.filepreview.service.FilePreview;
import com.branovik.base.filepreview.service.FilePreviewFactory;
import com.branovik.base.filepreview.service.FilePreviewManager;
import com.branovik.base.filepreview.service.FilePreviewPermissionService;
import com.branovik.base.fileupload.util.AppFileUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;

public class FilePreviewManagerImpl implements FilePreviewManager {
	/**
	 * The %s slot is filled with the parameter name, "url" or "urls", so the message names the
	 * input that failed to decode.
	 */
	public static final String BASE64_DECODE_ERROR_MSG = "Base64解码失败，请检查你的 %s 是否采用 Base64 + urlEncode 双重编码了！";

	private final OtherFilePreviewImpl otherFilePreviewImpl;
	private final FileHandlerService fileHandlerService;
	private final FilePreviewPermissionService filePreviewPermissionService;
	private final FilePreviewFactory filePreviewFactory;

	public FilePreviewManagerImpl(OtherFilePreviewImpl otherFilePreviewImpl,
			FileHandlerService fileHandlerService,
			FilePreviewPermissionService filePreviewPermissionService, FilePreviewFactory filePreviewFactory) {
		this.otherFilePreviewImpl = otherFilePreviewImpl;
		this.fileHandlerService = fileHandlerService;
		this.filePreviewPermissionService = filePreviewPermissionService;
		this.filePreviewFactory = filePreviewFactory;
	}

	private final Logger logger = LoggerFactory.getLogger(FilePreviewManagerImpl.class);


	@Override
	public String preview(String url, String fileId, String watermarkTxt, Model model, HttpServletRequest req) {
		String fileUrl = null;
		FileAttribute fileAttribute = null;
		//如果两个都存在
		if(StringUtils.hasText(url) && StringUtils.hasText(fileId)) {
			return otherFilePreviewImpl.notSupportedFile(model, "url或者fileId必须传递一个");
		}
		if(StringUtils.hasText(url)){
			// A failure in either the Base64 decode or the attribute lookup is reported with the
			// same decode message.
			try{
				// 文件路径解码
				fileUrl = new String(Base64.decode(url), StandardCharsets.UTF_8);
				// 获取文件属性
				fileAttribute = fileHandlerService.getFileAttribute(fileUrl, req);
			}catch (Exception ex){
				String errorMsg = String.format(BASE64_DECODE_ERROR_MSG, "url");
				return otherFilePreviewImpl.notSupportedFile(model, errorMsg);
			}
		}else{
			//直接使用fileId作为fileUrl
			fileUrl = fileId;
			//判断当前登录人员是否有权限访问此文件
			if(!filePreviewPermissionService.canPreviewFile(fileId)) {
				//没有权限
				return otherFilePreviewImpl.noPermission();
			}else {
				// Reached only after the permission check passes, so attributes are not loaded for
				// a file the user may not preview.
				fileAttribute = fileHandlerService.getFileAttributeByFileId(fileId, req);
			}

		}

		model.addAttribute("file", fileAttribute);
		// The handler is chosen from the resolved attribute, and its return value is the view
		// name.
		FilePreview filePreview = filePreviewFactory.get(fileAttribute);
		logger.info("预览文件url/fileId：{}，previewType：{}", fileUrl, fileAttribute.getType());
		String filePreviewHandle = null;
		try {
			filePreviewHandle = filePreview.filePreviewHandle(fileUrl, model, fileAttribute);
		}catch (Exception e){
			logger.error("预览文件异常！", e);

			// Any handler failure becomes the filePreviewError view, with the innermost cause's
			// message placed in the model as msg.
			String rootCauseMessage = ExceptionUtils.getRootCauseMessage(e);

			model.addAttribute("msg", rootCauseMessage);
			filePreviewHandle = "filePreviewError";
		}
		if (StrUtil.isNotEmpty(watermarkTxt)) {
			// The watermark is set on the request, not the model, and only when it is non-empty.
			req.setAttribute("watermarkTxt", watermarkTxt);
		}
		return filePreviewHandle;
	}

	@Override
	public void getPreviewFile(String fileId, String imageName, HttpServletResponse response,
			HttpServletRequest request) throws FileNotFoundException, IOException {
		//判断当前登录人员是否有权限访问此文件
		if (!filePreviewPermissionService.canPreviewFile(fileId)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		String filePath = ConfigConstants.getFileDir() + fileId;
		if (StrUtil.isNotEmpty(imageName)) {
			// imageName selects an entry inside the directory named by fileId.
			filePath = filePath + File.separator + imageName;
		}

		AppFileUtil.writeToStream(requireInFileDir(filePath), response.getOutputStream());
	}

	/**
	 * Compares absolute, normalized forms so that .. segments are resolved first. For example,
	 * base /data/files and path /data/files/../secret.pdf normalizes to /data/secret.pdf, which
	 * lies outside the base and raises FileNotFoundException. On success the original,
	 * unnormalized string is returned.
	 */
	private static String requireInFileDir(String filePath) throws FileNotFoundException {
		Path basePath = Paths.get(ConfigConstants.getFileDir()).toAbsolutePath().normalize();
		Path target = Paths.get(filePath).toAbsolutePath().normalize();
		if (!target.startsWith(basePath)) {
			throw new FileNotFoundException(filePath);
		}
		return filePath;
	}

	@Override
	public void getPreviewFileByFileName(String fileName, HttpServletResponse response, HttpServletRequest request)
			throws FileNotFoundException, IOException {
		String fileId = null;
		// Only names without the UNDERLINE marker get a permission check. Their fileId is the text
		// before the last dot, e.g. "a.b.pdf" gives "a.b".
		if(!fileName.contains(ConfigConstants.UNDERLINE)) {
			fileId = StrUtil.subBefore(fileName, ".", true);
			//判断当前登录人员是否有权限访问此文件
			if (!filePreviewPermissionService.canPreviewFile(fileId)) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
		}
		String filePath = ConfigConstants.getFileDir() + fileName;
		if(!FileUtil.exist(filePath)) {
			// Falls back to the getPreviewFile subfolder when the name is not directly under the
			// file dir. The containment check still applies to whichever path is chosen.
			filePath = ConfigConstants.getFileDir() + "getPreviewFile" + File.separator + fileName;
		}
		AppFileUtil.writeToStream(requireInFileDir(filePath), response.getOutputStream());

	}

	/**
	 * 多图片切换
	 */
	@Override
	public String picturesPreview(String urls, Model model, HttpServletRequest req) {

		String fileUrls;
		try {
			// 文件路径解码
			fileUrls = new String(Base64.decode(urls));
		} catch (Exception ex) {
			String errorMsg = String.format(BASE64_DECODE_ERROR_MSG, "urls");
			return otherFilePreviewImpl.notSupportedFile(model, errorMsg);
		}

		logger.info("预览文件url：{}，urls：{}", fileUrls, urls);
		// Splits on a literal pipe, e.g. "a.png|b.png" yields two URLs.
		String[] images = fileUrls.split("\\|");
		List<String> imgUrls = Arrays.asList(images);
		model.addAttribute("imgUrls", imgUrls);

		// 当前浏览的文件，默认取第一个
		String currentUrl = req.getParameter("currentUrl");
		if(StringUtils.hasText(currentUrl)){
			// Decoded outside the try, so a malformed currentUrl propagates as an exception
			// instead of producing the error page.
			String decodedCurrentUrl = new String(Base64.decode(currentUrl));
			model.addAttribute("currentUrl", decodedCurrentUrl);
		} else {
			// An empty decoded string still splits into one element, so get(0) has an entry.
			model.addAttribute("currentUrl", imgUrls.get(0));
		}

		return "picture";
	}

	@Override
	public String imagesPreview(String imageFileIds, Model model, HttpServletRequest req) {
		logger.info("预览文件id：{}", imageFileIds);
		// The ids are used as given, without Base64 decoding.
		String[] images = imageFileIds.split("\\|");
		List<String> imageFileIdList = Arrays.asList(images);
		model.addAttribute("imageFileIds", imageFileIdList);

		// The request's token parameter is passed through unchanged for the image view.
		model.addAttribute("token", req.getParameter("token"));

		// 当前浏览的文件，默认取第一个
		String currentImageFileId = req.getParameter("currentImageFileId");
		if (StringUtils.hasText(currentImageFileId)) {
			model.addAttribute("currentImageFileId", currentImageFileId);
		} else {
			model.addAttribute("currentImageFileId", imageFileIdList.get(0));
		}

		return "image";
	}

}

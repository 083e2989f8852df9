/*
 * Stores, fetches, deletes and checks files on an FTP server. Each operation builds the remote
 * path from the configured root and the file's path, opens a new logged-in binary connection
 * through connect(), and releases it through close() in a finally block. No connection or other
 * state is shared between calls. Byte and stream reads are built on download and buffer the whole
 * file in memory, and shard uploads are always rejected.
 */
package com.branovik.base.fileupload.service.impl;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.fileupload.constants.StoreTypeConst;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.MultipartFileParam;
import com.branovik.base.fileupload.model.UploadShardResult;
import com.branovik.base.fileupload.properties.BaseFtpProperty;
import com.branovik.base.fileupload.service.FileUploadService;
import com.branovik.base.fileupload.util.AppFileUtil;

import jakarta.annotation.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 文件上传下载(ftp): files lie at rootPath/filePath on the FTP server of BaseFtpProperty. Each call
 * opens its own connection and closes it.
 */
public class FtpFileServiceImpl implements FileUploadService {

    @Resource
    BaseFtpProperty baseFtpProperty;

    @Override
    public String getStoreType() {
        return StoreTypeConst.FTP;
    }

    private String getRemotePath(FileDTO fileDto) {
        // trimSuffix removes one trailing slash from the root, and backslashes in filePath become
        // slashes. For example, root "/data/" with filePath "a\b.txt" gives "/data/a/b.txt", and
        // root "/" with the same filePath gives "/a/b.txt".
        return AppFileUtil.trimSuffix(baseFtpProperty.getRootPath(), "/") + "/" + fileDto.getFilePath().replace("\\", "/");
    }

    private FTPClient connect() throws IOException {
        FTPClient ftpClient = new FTPClient();
        // The control encoding is set before connecting, so it applies from the server's first
        // reply onward.
        ftpClient.setControlEncoding(baseFtpProperty.getEncoding());
        ftpClient.connect(baseFtpProperty.getHost(), baseFtpProperty.getPort());
        // The server's greeting must be a positive completion reply before login is tried. Either
        // check failing ends in the exception below.
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
                || !ftpClient.login(baseFtpProperty.getUsername(), baseFtpProperty.getPassword())) {
            // The reply text is read before disconnecting, so the exception reports why the server
            // refused the connection or the login.
            String reply = ftpClient.getReplyString();
            ftpClient.disconnect();
            throw new BaseException("FTP连接失败:" + reply);
        }
        if (baseFtpProperty.isPassiveMode()) {
            ftpClient.enterLocalPassiveMode();
        }
        // Binary transfer keeps the file's bytes unchanged, whereas ASCII mode may convert line
        // endings.
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        return ftpClient;
    }

    private void close(FTPClient ftpClient) throws IOException {
        // Skipped when the connection is already gone. disconnect sits in a finally block, so the
        // socket is closed even when logout throws.
        if (ftpClient.isConnected()) {
            try {
                ftpClient.logout();
            } finally {
                ftpClient.disconnect();
            }
        }
    }

    @Override
    public void remove(FileDTO fileDto) throws Exception {
        FTPClient ftpClient = connect();
        try {
            // The boolean result of deleteFile is not checked, so a file the server cannot delete,
            // for example a missing one, does not raise an error.
            ftpClient.deleteFile(getRemotePath(fileDto));
        } finally {
            close(ftpClient);
        }
    }

    @Override
    public void upload(FileDTO fileDto, InputStream inputStream) throws Exception {
        // The path is computed before connecting, so a bad FileDTO fails without opening a
        // connection.
        String remotePath = getRemotePath(fileDto);
        FTPClient ftpClient = connect();
        // Try-with-resources closes the caller's input stream once the transfer ends, whether it
        // succeeds or fails.
        try (InputStream stream = inputStream) {
            // the folders above the file, one level at a time; existing ones refuse MKD, which is fine
            String[] folders = remotePath.substring(0, remotePath.lastIndexOf('/')).split("/");
            String folder = "";
            for (String name : folders) {
                // For "/data/a/b.txt", the part before the last slash is "/data/a", which splits
                // into "", "data" and "a". The empty first part is skipped, so MKD is sent for
                // "/data" and then for "/data/a".
                if (!name.isEmpty()) {
                    folder = folder + "/" + name;
                    ftpClient.makeDirectory(folder);
                }
            }
            // storeFile returns false when the server rejects the transfer, and the reply text is
            // put into the error.
            if (!ftpClient.storeFile(remotePath, stream)) {
                throw new BaseException("FTP上传失败:" + ftpClient.getReplyString());
            }
        } finally {
            close(ftpClient);
        }
    }

    /**
     * Closes outStream after writing, as the other stores do.
     */
    @Override
    public void download(FileDTO fileDto, OutputStream outStream) throws Exception {
        FTPClient ftpClient = connect();
        try (OutputStream stream = outStream) {
            // Any false result from retrieveFile is reported as a missing attachment, and
            // outStream has already been closed by the try block.
            if (!ftpClient.retrieveFile(getRemotePath(fileDto), stream)) {
                throw new BaseException("该附件不存在");
            }
        } finally {
            close(ftpClient);
        }
    }

    @Override
    public boolean exist(FileDTO fileDto) throws Exception {
        FTPClient ftpClient = connect();
        try {
            FTPFile[] files = ftpClient.listFiles(getRemotePath(fileDto));
            // An empty listing gives false, and an entry must be a plain file to count, so a path
            // listing several entries is not treated as an existing file.
            return files.length == 1 && files[0].isFile();
        } finally {
            close(ftpClient);
        }
    }

    @Override
    public UploadShardResult uploadByShard(MultipartFileParam multipartFileParam, FileDTO sysFile) throws Exception {
        // The exception is thrown for every call, so the arguments are never read.
        throw new BaseException("附件存储在FTP时不支持分段上传");
    }

    @Override
    public InputStream getInputStream(FileDTO fileDTO) throws Exception {
        // The whole file is loaded into memory before the stream is returned.
        return new ByteArrayInputStream(getFileBytes(fileDTO));
    }

    @Override
    public byte[] getFileBytes(FileDTO sysFile) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // download closes outStream, which is harmless here because a ByteArrayOutputStream still
        // returns its bytes after being closed.
        download(sysFile, outStream);
        return outStream.toByteArray();
    }
}

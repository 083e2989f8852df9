/*
 * Binds the base.file.ftp settings that FtpFileServiceImpl reads on every connection: host, port
 * and login, the control encoding, passive mode, and the server folder put in front of every file
 * path. The port (21), root path ("/"), passive mode (on) and encoding (UTF-8) have defaults.
 * Host, username and password stay null until they are configured.
 */
package com.branovik.base.fileupload.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * FTP server of the ftp store, under base.file.ftp.
 */
@ConfigurationProperties(prefix = "base.file.ftp")
public class BaseFtpProperty {

    private String host;

    /**
     * 21 is the standard FTP control port.
     */
    private int port = 21;

    private String username;

    private String password;

    /**
     * The server folder file paths are taken from.
     */
    private String rootPath = "/";

    /**
     * When true, connect() switches the client to local passive mode, in which the client opens
     * each data connection to the server.
     */
    private boolean passiveMode = true;

    /**
     * Used as the control-channel encoding, so it decides how file and folder names are sent to
     * the server.
     */
    private String encoding = "UTF-8";

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public boolean isPassiveMode() {
        return passiveMode;
    }

    public void setPassiveMode(boolean passiveMode) {
        this.passiveMode = passiveMode;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}

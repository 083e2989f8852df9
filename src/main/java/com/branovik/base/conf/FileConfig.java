/*
 * A Spring bean bound to the prefix file. Its single property, importtmpfiles, is read from
 * file.importtmpfiles.
 */
package com.branovik.base.conf;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "file")
public class FileConfig {
    private String importtmpfiles;

    public String getImporttmpfiles() {
        return importtmpfiles;
    }

    public void setImporttmpfiles(String importtmpfiles) {
        this.importtmpfiles = importtmpfiles;
    }
}

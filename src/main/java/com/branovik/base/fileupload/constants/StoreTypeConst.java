package com.branovik.base.fileupload.constants;

/**
 * @Description: 文件存储类型常量
 */
public interface StoreTypeConst {
    /**
     * 数据库
     */
    String DATABASE = "database";
    /**
     * 文件夹
     */
    String FOLDER = "folder";
    /**
     * ftp下载
     */
    String FTP = "ftp";
    /**
     * amazon s3
     */
    String AWS = "aws";
    /**
     * aliyunoss
     */
    String ALIYUN_OSS = "aliyunoss";

}

/*
 * Spring Boot auto-configuration that binds the five property classes, registers the MyBatis
 * mappers in the dao package, and creates the managers, the service factory and five
 * FileUploadService beans. FileUploadServiceFactory later asks the application context for every
 * FileUploadService bean and keys each one by its getStoreType value, so the services declared
 * here are the ones a store type lookup can find. Each bean is built with new, so the container
 * still fills its injected fields afterwards, such as the FileManager inside
 * FileClassifyManagerImpl.
 */
package com.branovik.base.fileupload.autoconfigure;

import com.branovik.base.fileupload.factory.FileUploadServiceFactory;
import com.branovik.base.fileupload.manager.FileByteManager;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.manager.impl.FileByteManagerImpl;
import com.branovik.base.fileupload.manager.impl.FileClassifyManagerImpl;
import com.branovik.base.fileupload.manager.impl.FileManagerImpl;
import com.branovik.base.fileupload.properties.BaseAliyunOssProperty;
import com.branovik.base.fileupload.properties.BaseAwsProperty;
import com.branovik.base.fileupload.properties.BaseFileProperty;
import com.branovik.base.fileupload.properties.BaseFolderProperty;
import com.branovik.base.fileupload.properties.BaseFtpProperty;
import com.branovik.base.fileupload.service.FileUploadService;
import com.branovik.base.fileupload.service.impl.AliyunossFileServiceImpl;
import com.branovik.base.fileupload.service.impl.AwsFileServiceImpl;
import com.branovik.base.fileupload.service.impl.DatabaseFileServiceImpl;
import com.branovik.base.fileupload.service.impl.FolderFileServiceImpl;
import com.branovik.base.fileupload.service.impl.FtpFileServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@EnableConfigurationProperties(value = {BaseFileProperty.class, BaseAliyunOssProperty.class, BaseAwsProperty.class,BaseFolderProperty.class,BaseFtpProperty.class})
@MapperScan({"com.branovik.base.fileupload.dao"})
public class BaseFileuploadhAutoconfigure {

    @Bean
    public FileManager fileManager(){
        return new FileManagerImpl();
    }

    @Bean
    public FileClassifyManager fileClassifyManager(){
        return new FileClassifyManagerImpl();
    }

    @Bean
    public FileUploadServiceFactory fileUploadServiceFactory(){
        return new FileUploadServiceFactory();
    }

    // Adding or removing a FileUploadService bean changes which store type strings the factory can
    // resolve; an unknown string makes getCurrentServices throw.
    @Bean
    public FileUploadService folderFileService(){
        return new FolderFileServiceImpl();
    }

    @Bean
    public FileUploadService databaseFileService(){
        return new DatabaseFileServiceImpl();
    }

    @Bean
    public FileUploadService ftpFileService() {
        return new FtpFileServiceImpl();
    }

    @Bean
    public FileByteManager fileByteManager(){
        return new FileByteManagerImpl();
    }

    @Bean
    public FileUploadService awsFileService(){
        return new AwsFileServiceImpl();
    }

    // The bean name is taken from this method name exactly as spelled, so any lookup of this bean
    // by name must use that spelling.
    @Bean
    public FileUploadService aliyunossFileServicel(){
        return new AliyunossFileServiceImpl();
    }

}

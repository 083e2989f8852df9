package com.branovik.base.fileupload.factory;

import com.branovik.base.fileupload.service.FileUploadService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class FileUploadServiceFactory {

    private Map<String, FileUploadService> storeTypeMap = new HashMap<>();

    @Autowired
    ApplicationContext context;

    /**
     * Filled lazily on first use, under the factory's lock, so a concurrent caller waits for the whole
     * map; two services with one store type keep only the last.
     */
    private synchronized void initStoreTypeMap(){
        if (storeTypeMap.size() == 0) {
            Map<String, FileUploadService> implMap = context.getBeansOfType(FileUploadService.class);
            implMap.values().forEach(service -> storeTypeMap.put(service.getStoreType(), service));
        }
    }

    public FileUploadService getCurrentServices(String saveType) throws Exception {
        initStoreTypeMap();
        FileUploadService currentServices = storeTypeMap.get(saveType);
        // An unknown or null saveType fails here instead of returning null.
        if(currentServices == null){
            throw new RuntimeException("未找到对应的附件处理器，请检查系统的baise.file.storeType配置");
        }
        return currentServices;
    }


}

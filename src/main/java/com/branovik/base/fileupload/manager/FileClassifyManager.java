/*
 * Manager contract for file classification records; in the implementation, deleteFilesById also
 * removes the files filed under the classification.
 */
package com.branovik.base.fileupload.manager;

import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

public interface FileClassifyManager extends BaseManager<DefaultFileClassify> {

    Boolean deleteFilesById(String typeId);

}

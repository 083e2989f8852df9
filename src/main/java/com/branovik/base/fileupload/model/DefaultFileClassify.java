/*
 * Maps one file_classify row, an id and a name; its id is the value DefaultFile rows carry in
 * typeId, which FileManagerImpl uses to refile or remove files by classify.
 */
package com.branovik.base.fileupload.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.BaseModel;

/**
 * 文件分类: a classify files are filed under by their typeId (table file_classify).
 */
@TableName("file_classify")
public class DefaultFileClassify extends BaseModel<DefaultFileClassify> {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert when null.
     */
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    private String id;

    @TableField("name_")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Maps one row of table example_note, with columns id_, title_ and content_, as a MyBatis-Plus
 * entity.
 */
package com.branovik.example.note;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

@TableName("example_note")
public class Note extends AutoFillModel<Note> {

	private static final long serialVersionUID = 1L;

	/**
	 * ASSIGN_ID lets MyBatis-Plus generate the id on insert when it is null, so callers need not
	 * set it.
	 */
	@TableId(value = "id_", type = IdType.ASSIGN_ID)
	private String id;

	@TableField("title_")
	private String title;

	@TableField("content_")
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * MyBatis-Plus mapper for Note rows, registered through the host's mapper scan.
 */
package com.branovik.example.note.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.example.note.Note;

public interface NoteDao extends BaseMapper<Note> {
}

/*
 * Spring service that backs NoteManager with the base implementation and uses NoteDao for database
 * access.
 */
package com.branovik.example.note;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.example.note.dao.NoteDao;

import org.springframework.stereotype.Service;

@Service
public class NoteManagerImpl extends BaseManagerImpl<NoteDao, Note> implements NoteManager {
}

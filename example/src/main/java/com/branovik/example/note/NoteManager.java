/*
 * Service contract for notes, inheriting its operations from BaseManager typed to Note.
 */
package com.branovik.example.note;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

public interface NoteManager extends BaseManager<Note> {
}

package com.branovik.example.note;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The CRUD routes of the base under /notes.
 */
@RestController
@RequestMapping("/notes")
public class NoteController extends BaseController<NoteManager, Note> {
}

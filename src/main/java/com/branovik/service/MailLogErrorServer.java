/*
 * Defines the storage hook MailLogErrorUtil calls to persist each failed-mail record.
 */
package com.branovik.service;

import com.branovik.base.core.mail.model.MailLogError;

public interface MailLogErrorServer {
    void save(MailLogError mailLogError);
}

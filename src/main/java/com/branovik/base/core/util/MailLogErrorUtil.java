/*
 * Records a failed mail send as a MailLogError, copying the mail's content, recipients, subject
 * and send date plus the failure's stack trace, and stores it through MailLogErrorServer.
 */
package com.branovik.base.core.util;

import com.branovik.base.core.mail.model.Mail;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.mail.model.MailLogError;
import com.branovik.base.db.id.UniqueIdUtil;
import com.branovik.service.MailLogErrorServer;

import java.util.Date;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class MailLogErrorUtil {

    /**
     * Looked up once when the class initializes, so a failed lookup makes the class unusable.
     */
    private static MailLogErrorServer manager = AppUtil.getBean(MailLogErrorServer.class);

    public static void saveErrorLog(Mail mail, Throwable e){
        try {
            MailLogError mailLogError = new MailLogError();
            String error = ExceptionUtils.getStackTrace(e);
            mailLogError.setContent(mail.getContent());
            mailLogError.setReceiverAddresses(mail.getReceiverAddresses());
            mailLogError.setReceiverId(mail.getReceiverAddressesId());
            mailLogError.setReason(error);
            mailLogError.setId(UniqueIdUtil.getSuid());
            mailLogError.setCreateTime(new Date());
            mailLogError.setSendDate(mail.getSendDate());
            mailLogError.setSubject(mail.getSubject());
            manager.save(mailLogError);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}

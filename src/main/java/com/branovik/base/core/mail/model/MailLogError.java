package com.branovik.base.core.mail.model;

import java.util.Date;

import lombok.Data;

/**
 * The record of a mail that failed: the mail's fields and the reason (the stack trace).
 */
@Data
public class MailLogError {

	private String id;
	private String subject;
	private String content;
	private String receiverAddresses;
	private String receiverId;
	private Date sendDate;
	private String reason;
	private Date createTime;
}

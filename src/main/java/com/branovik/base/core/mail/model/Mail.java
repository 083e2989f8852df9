package com.branovik.base.core.mail.model;

import java.util.Date;

import lombok.Data;

/**
 * A mail to send: subject, content, its receivers' addresses and ids, and when it is sent.
 */
@Data
public class Mail {

	private String subject;
	private String content;
	private String receiverAddresses;
	private String receiverAddressesId;
	private Date sendDate;
}

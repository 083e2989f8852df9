package com.branovik.base.generator;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

/**
 * The batch number of goods labelled without an owner batch: the day they are labelled, as
 * yyyyMMdd, so the goods of one day form one batch. It holds neither "_" nor "#", the separators of
 * the scan codes it goes into.
 */
@Component
public class BatchNoGenerator {

	public String generate() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}

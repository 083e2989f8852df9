package com.branovik.base.core.datapermission;

import java.io.Serializable;

/**
 * A data permission granted with a URL; the URL check leaves the matched ones on the request.
 */
public class BaseDataPermission implements Serializable {

	private static final long serialVersionUID = 1L;
}

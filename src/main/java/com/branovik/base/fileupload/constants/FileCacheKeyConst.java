/*
 * Key strings naming cached values for Aliyun OSS uploads: an upload id, a part list and a file
 * id.
 */
package com.branovik.base.fileupload.constants;

public interface FileCacheKeyConst {

    String EIP_UPLOAD_ALIYUN_ID = "eip:upload:aliyun:id";

    String EIP_UPLOAD_ALIYUN_PARTLIST = "eip:upload:aliyun:partList";

    String EIP_UPLOAD_ALIYUN_FILE_ID ="eip:upload:aliyun:fileId";

}

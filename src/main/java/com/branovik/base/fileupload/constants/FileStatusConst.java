/*
 * Short flag values marking a file record as deleted (1) or not deleted (0).
 */
package com.branovik.base.fileupload.constants;

public interface FileStatusConst {

    short FILE_DEL = 1;

    short FILE_NOT_DEL = 0;

}

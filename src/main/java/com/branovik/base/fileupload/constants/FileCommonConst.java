/*
 * Shared string constants: a property prefix and a default root path.
 */
package com.branovik.base.fileupload.constants;

public interface FileCommonConst {

    String FILE_PROPERTY_PRE = "file";

    String FILE_DEFAULT_ROOT_PATH = "/attachFiles/temp";
}

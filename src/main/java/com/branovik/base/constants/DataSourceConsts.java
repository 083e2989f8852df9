/*
 * Holds the default data source name, plus MySQL-style AES encrypt/decrypt SQL templates; the
 * secret key is read from a system property once, at interface initialization.
 */
package com.branovik.base.constants;

public interface DataSourceConsts {
    /**
     * 默认数据源
     */
    String LOCAL_DATASOURCE="LOCAL";

    /**
     * 列数据加密的秘钥
     * Set with the system property base.field-encode-secret-key.
     */
    String FIELD_ENCODE_SECRET_KEY =System.getProperty("base.field-encode-secret-key", "CHANGE_ME_SECRET_KEY");

    /**
     * For String.format, the first %s is a column or expression and the second is the key; the
     * VALUE variant quotes the first argument as a SQL literal.
     */
    String ENCODE_FUNCTION ="HEX(AES_ENCRYPT(%s,'%s'))";
    String ENCODE_FUNCTION_VALUE ="HEX(AES_ENCRYPT('%s','%s'))";

    String DECRYPT_FUNCTION="CAST(AES_DECRYPT(UNHEX(%s) ,'%s') as char)";
}

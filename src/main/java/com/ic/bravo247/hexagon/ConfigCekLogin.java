/*
 * Every value here also appears in Config, such as KEY_VA_CEK and Config.KEY_VANUMBER both holding
 * vanumber, so either class names the same entries.
 */
package com.ic.bravo247.hexagon;

public class ConfigCekLogin {
    public static final String KEY_VA_CEK = "vanumber";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TELEPON = "telephone_number";
    public static final String JSON_ARRAY = "result";

    public static final String KEY_JABATAN_NOMOR_INDUK = "jabatan_bravo_nomor_induk";
    public static final String KEY_JABATAN_POSISI = "jabatan_bravo_posisi";
}

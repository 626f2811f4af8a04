package com.ll.melbelix.modulation.constants;

/**
 * <p/>
 * 常量
 */

public class SpConstants {

    /**
     * 设置文件名.
     */
    public static final String SP_FILENAME = "modulation_pref";
}

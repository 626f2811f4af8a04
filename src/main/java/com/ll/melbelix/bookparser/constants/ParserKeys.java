/*
 * Holds two string constants for the book parser, a tag and a key.
 */
package com.ll.melbelix.bookparser.constants;

public class ParserKeys {

    public static final String PARSER_TAG = "BookParser";

    /**
     * 上一次的版本号
     */
    public static final String PRE_VERSION_CODE_KEY = "pre_version_code";

}

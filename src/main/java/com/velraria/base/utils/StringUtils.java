package com.velraria.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * \s* also matches the empty string, and replacing with "" removes all whitespace.
     */
    private static final Pattern newlinePattern = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Whitespace and \ / : * ? " < > | each become "_". For example, "a b/c" becomes "a_b_c".
     */
    private static final Pattern illegalFileNamePattern = Pattern.compile("[\\s\\\\/:*?\"<>|]");

    public static String sanitizeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        return illegalFileNamePattern.matcher(fileName).replaceAll("_");
    }

    public static String removeWhitespace(String s) {
        return s != null ? newlinePattern.matcher(s).replaceAll("") : "";
    }

    /**
     * @return 去除空白后UTF-8编码不超过32字节的字符串，否则返回空串
     */
    public static String trimToUtf8Limit(String s) {
        s = removeWhitespace(s);
        if (s.isEmpty()) {
            return "";
        }

        try {
            byte[] bytes = s.getBytes("UTF-8");
            return bytes.length <= 32 ? s : "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
    /**
     * 把一个或多个URLEncode过的字符串进行多次URLDecode
     */
    public static String urlDecode(@NonNull String bytes) {
        String firstDecode = bytes;
        try {
            firstDecode = URLDecoder.decode(bytes, "UTF-8");
            String secondDecode = URLDecoder.decode(firstDecode, "UTF-8");
            //第一次和第二次不相等，说明不止一层编码
            if (!firstDecode.equals(secondDecode)) {
                return urlDecode(secondDecode);
            } else {
                return firstDecode;
            }
        } catch (Throwable throwable) {
            new StringBuilder("urlDecode failed ").append(throwable.getMessage());
            return firstDecode;
        }
    }

    /**
     * Text as the reader shows it. The app offers no traditional-script setting, so the text is
     * shown in the script it came in.
     */
    public static String formatText(String text, android.content.Context context) {
        return text;
    }

    /**
     * Half-width to full-width: a space becomes U+3000 and ASCII '!'..'~' their full-width forms,
     * so the leading spaces indent a paragraph by whole characters.
     */
    public static String indent(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}

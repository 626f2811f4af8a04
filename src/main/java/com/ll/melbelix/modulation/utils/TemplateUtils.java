/*
 * Compares two templates by reference identity, and treats null on either side as not the same.
 */
package com.ll.melbelix.modulation.utils;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;

/**
 * 模板操作相关工具
 */
public class TemplateUtils {

    public static boolean isSame(TemplateBase first, TemplateBase second) {
        return first != null &&
                second != null &&
                first == second ;
    }

}

/*
 * Cuts a name to a display width of 8, where a CJK ideograph in the basic range counts 2 and any
 * other char counts 1.
 */
package com.ak.torch.core.loader.view.splash;

import android.text.TextUtils;

/**
 *@Description:中英文截取
 */
public final class TextTruncator {

    public static String truncateName(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String[] result = new String[text.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = text.substring(i, i + 1);
        }

        int stringNum = 0;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            if (result[i].matches("[\u4e00-\u9fa5]"))
                stringNum += 2;
            else
                stringNum += 1;
            // A char is kept while the running width stays under 8, and the loop stops once the
            // width lands exactly on 8. For example, abcdefghij gives abcdefgh. A wide char that
            // would move the width from 7 to 9 is dropped; because the width only grows, nothing
            // after it is kept either. For example, abc中文字 gives abc中文.
            if (stringNum < 8) {
                stringBuffer.append(result[i]);
            }
            if (stringNum == 8) {
                stringBuffer.append(result[i]);
                break;
            }
        }
        return stringBuffer.toString();
    }
}

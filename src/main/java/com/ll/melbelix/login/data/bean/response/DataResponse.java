/*
 * Base for wrappers that expose their inner payload through getData, which may return null.
 */
package com.ll.melbelix.login.data.bean.response;

import android.support.annotation.Nullable;

/**
 * 内层 data
 *
 * 将内层数据拎出来
 */

public abstract class DataResponse<T> {

    @Nullable
    public abstract T getData();
}

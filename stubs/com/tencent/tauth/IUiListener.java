package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (the SDK is not served by any registry): the
 * answer of a QQ login or share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

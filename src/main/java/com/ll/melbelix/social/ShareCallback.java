/*
 * Callback for a share with three outcomes: success with a result object, an error as
 * SocialException, or cancel.
 */
package com.ll.melbelix.social;

public interface ShareCallback {

    void onSuccess(Object result);

    void onError(SocialException error);

    void onCancel();
}

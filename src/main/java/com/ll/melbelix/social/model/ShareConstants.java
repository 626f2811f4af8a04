/*
 * Shared string keys for intent extras and bundles, plus broadcast names for QQ and Weibo results.
 * Each action string is its broadcast name with ".action" appended.
 */
package com.ll.melbelix.social.model;

public interface ShareConstants {

    String APP_ID = "app_id";

    String OPEN_ID_KEY  ="key_of_open_id";

    String TYPE_KEY = "key_of_type";

    String BUNDLE_KEY = "key_of_bundle";

    String QQ_BROADCAST = "com.ll.freereader2broadcast.qq";
    String QQ_BROADCAST_ACTION = QQ_BROADCAST + ".action";

    String WEIBO_BROADCAST = "com.ll.freereader2broadcast.weibo";
    String WEIBO_BROADCAST_ACTION = WEIBO_BROADCAST + ".action";

}

/*
 * Event object carrying an event name; SHOW_NEW_USER_GIFT_DIALOG is the name for showing the
 * new-user gift dialog.
 */
package com.ll.melbelix.holder;

public class GiftDialogEvent {
    public final static String SHOW_NEW_USER_GIFT_DIALOG = "event_show_new_user_gift_dialog";
    private String eventName;

    public GiftDialogEvent(String eventName) {
        this.eventName = eventName;
    }
}

package com.ll.melbelix.model.bean;

/**
 * Envelope of the new-user gift.
 */
public class NewUserGiftResponse {
    private NewUserGift data;

    public NewUserGift getData() {
        return data;
    }
}

package com.ll.melbelix.login.entity;

/**
 * The user's sex as the account API codes it: 1 male, 2 female, anything else undefined.
 */
public enum Gender {
    UNDEFINED(0),
    MALE(1),
    FEMALE(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Gender fromValue(int value) {
        for (Gender gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        return UNDEFINED;
    }
}

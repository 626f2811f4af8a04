/*
 * Login result that adds a nickname and an avatar URL to the code and message. The error
 * constructor leaves both fields null. The success constructor fixes the code at 0 and the message
 * at null.
 */
package com.ll.melbelix.social.model;

public class AuthResult extends BaseResult {

    private String nickname;
    private String avatarUrl;

    public AuthResult(int code, String message) {
        super(code, message);
    }

    public AuthResult(String nickname, String avatarUrl) {
        super(0, null);
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

}

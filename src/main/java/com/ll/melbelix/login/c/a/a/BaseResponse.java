package com.ll.melbelix.login.c.a.a;

/**
 * 外层response
 */

public abstract class BaseResponse {

}

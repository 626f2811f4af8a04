package com.ll.melbelix.login.data.bean.response;

/**
 * 外层response
 */

public abstract class BaseResponse {

}

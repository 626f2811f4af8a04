package com.ll.melbelix.login.c.a.a;

/**
 * 更新手机号返回
 */

public class MobileUpdateResponse {
    // 暂无额外返回字段
}

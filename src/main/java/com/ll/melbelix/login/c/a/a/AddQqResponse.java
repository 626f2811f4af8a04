package com.ll.melbelix.login.c.a.a;

/**
 * 添加Qq返回
 */

public class AddQqResponse extends BaseResponse {
    // 暂无额外返回字段
}

package com.ll.melbelix.login.data.bean.response;

/**
 * 更新用户资料返回
 */

public class UpdateUserInfoResponse {
    // 暂无额外返回字段
}

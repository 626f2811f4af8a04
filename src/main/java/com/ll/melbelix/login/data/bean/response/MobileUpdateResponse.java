package com.ll.melbelix.login.data.bean.response;

/**
 * 更新手机号返回
 */

public class MobileUpdateResponse {
    // 暂无额外返回字段
}

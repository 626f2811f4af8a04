package com.ll.melbelix.login.data.bean.response;

/**
 * 添加wechat返回
 */

public class AddWechatResponse extends BaseResponse {
    // 暂无额外返回字段
}

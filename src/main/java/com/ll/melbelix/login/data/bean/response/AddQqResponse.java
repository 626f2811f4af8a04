package com.ll.melbelix.login.data.bean.response;

/**
 * 添加Qq返回
 */

public class AddQqResponse extends BaseResponse {
    // 暂无额外返回字段
}

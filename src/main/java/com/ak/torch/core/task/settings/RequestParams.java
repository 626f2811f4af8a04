package com.ak.torch.core.task.settings;

import org.json.JSONObject;

/**
 * 云控请求参数
 */
final class RequestParams extends JSONObject {
}

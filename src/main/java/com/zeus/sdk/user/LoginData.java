/*
 * Channel login result, converted to and from JSON by fastjson using its public field names.
 */
package com.zeus.sdk.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 渠道登录返回的数据
 */
public class LoginData {
    public String userId;
    public String userName;
    public String token;

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static LoginData fromJson(JSONObject json) {
        // A null JSON object gives null.
        return json == null ? null : json.toJavaObject(LoginData.class);
    }
}

/*
 * User record with an optional role, converted to and from JSON by fastjson using its public field
 * names.
 */
package com.zeus.sdk.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 用户数据
 */
public class UserData {
    public String token;
    public Long userId;
    public String userName;
    public String channelUserName;
    public Role role;

    public static class Role {
        public Long id;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    /**
     * Null input gives null rather than an empty user.
     */
    public static UserData fromJson(JSONObject json) {
        return json == null ? null : json.toJavaObject(UserData.class);
    }
}

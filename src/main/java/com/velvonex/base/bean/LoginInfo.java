package com.velvonex.base.bean;

import org.json.JSONObject;

/**
 * A channel's login result: the params that the backend's third-party login takes.
 */
public class LoginInfo {

    private JSONObject loginParams;

    public JSONObject getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(JSONObject loginParams) {
        this.loginParams = loginParams;
    }
}

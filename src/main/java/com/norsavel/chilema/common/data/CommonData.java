/*
 * Reads the logged-in user by parsing the JSON string kept under the USER_INFO preference into a
 * LoginUserBean. Nothing is cached, so each call parses again.
 */
package com.norsavel.chilema.common.data;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.chilema.login.LoginUserBean;
import com.norsavel.chilema.common.utils.AppSetting;

/**
 * 登录用户信息
 */
public class CommonData {

    /**
     * 登录时保存的用户信息，未登录返回null
     */
    public static LoginUserBean getUserInfo() {
        return JSON.parseObject(AppSetting.getString("USER_INFO"), LoginUserBean.class);
    }
}

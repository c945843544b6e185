/*
 * Turns a login response into a stored session and moves on to the home screen. The JSON is parsed
 * into LoginUserBean. Then the login flag, token and raw response are saved in AppSetting, the
 * device gets a JPush tag, and HomeActivity opens. Both login paths in LoginActivity share this
 * code.
 */
package com.norsavel.chilema.chilema.login;

import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ToastUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginUtils {

    private AppCompatActivity activity;

    public LoginUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void handleLogin(String data) {
        LoginUserBean loginUserBean = JSON.parseObject(data, LoginUserBean.class);
        // A null parse result means nothing is stored and no screen opens; only a toast appears.
        if (loginUserBean == null) {
            ToastUtils.showMessage("账号登录异常，请联系客服人员");
        } else {
            AppSetting.putBoolean("USER_IS_LOGIN", true);//登录成功标志
            AppSetting.putString("USER_TOKEN", loginUserBean.getToken());//用户授权码
            AppSetting.putString("USER_INFO", data);//用户信息

            setTag();
            HomeActivity.start(activity);//主页

        }
    }

    /**
     * The fixed string has no comma, so the split yields one item and the set is just {"user"}.
     * LinkedHashSet keeps insertion order and drops duplicates.
     */
    private void setTag() {
        String stringExtra = "user";
        String[] sArray = stringExtra.split(",");
        Set<String> tagSet = new LinkedHashSet<>();
        for (String sTagItme : sArray) {
            tagSet.add(sTagItme);
        }
        // No callback is passed, so the outcome of tag binding is not observed here.
        JPushInterface.setTags(activity, tagSet, null);//绑定标签
    }
}

/*
 * Login gate and logout built on the stored preference values. isLogined runs the callback only
 * when USER_IS_LOGIN is true and otherwise opens LoginActivity. unlogin clears the login flag,
 * token and user info, then rebuilds the task.
 */
package com.norsavel.chilema.common.retrofithttp;

import android.content.Context;
import android.content.Intent;

import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.utils.AppSetting;

/**
 * 登录状态相关
 */
public class CommenMethod {

    private Context context;

    public CommenMethod(Context context) {
        this.context = context;
    }

    /**
     * 已登录执行logined()，未登录去登录页
     */
    public void isLogined(LoginClickListener loginClickListener) {
        // A missing flag reads as false, so a fresh install goes to login. In that case the
        // callback is dropped, and the user must repeat the action after logging in.
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            loginClickListener.logined();
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * 退出登录：清除登录信息，回到登录页（下面是主页，登录后回到主页）
     */
    public void unlogin(BaseActivity activity) {
        AppSetting.putBoolean("USER_IS_LOGIN", false);
        AppSetting.putString("USER_TOKEN", "");
        AppSetting.putString("USER_INFO", "");
        Intent home = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so startActivities leaves only
        // HomeActivity under LoginActivity, not the page that logged out.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivities(new Intent[]{home, new Intent(activity, LoginActivity.class)});
        activity.finish();
    }

    public interface LoginClickListener {
        void logined();
    }
}

/*
 * Settings screen with three rows: clear the app cache, check for an update, and open an about
 * page. The update row shows the installed version from CommonUtils.getVersion, set once when the
 * view is built. Tapping that row calls getUpdate, which posts to Public/version_name and parses
 * the reply into an UpdateBean. Its version code and download URL go to UpdateManager, which
 * decides on the update. Clearing deletes the application's cache directory and reports the result
 * in a toast.
 */
package com.norsavel.chilema.chilema.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ClearUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.UpdateManager;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.ArrorText;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ArrorText at_clear_setting;
    private ArrorText at_update_setting;
    private ArrorText at_about_setting;

    public static void start(Context context){
        Intent it = new Intent(context, SettingActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
    }

    private void initView() {
        at_clear_setting = (ArrorText) findViewById(R.id.at_clear_setting);
        at_clear_setting.setOnClickListener(this);
        at_update_setting = (ArrorText) findViewById(R.id.at_update_setting);
        at_update_setting.setOnClickListener(this);
        at_update_setting.setContent(CommonUtils.getVersion(this));
        at_about_setting = (ArrorText) findViewById(R.id.at_about_setting);
        at_about_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_clear_setting:
                // The cache directory comes from BaseApplication's instance. The boolean that
                // deleteDir returns decides which of the two toasts is shown.
                boolean isClear = ClearUtils.deleteDir(BaseApplication.getInstance().getCacheDir());
                if (isClear) {
                    ToastUtils.showMessage("缓存清理完成");
                } else {
                    ToastUtils.showMessage("缓存清理失败");
                }

                break;
            case R.id.at_about_setting:
                // A new CommonUrl is created only to read its about_plat address, which the web
                // view then opens.
                WebViewActivity.start(this,new CommonUrl().about_plat);
                break;
            case R.id.at_update_setting:
                 getUpdate();
                break;
        }
    }

    private void getUpdate() {
        showprogressDialog();
        // The request carries one parameter named none, and the reply is read only in onSuccess.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Public/version_name")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

            // Network, empty-data and server failures only close the dialog and show no message.
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    // Parsing and the update check share one try block. A malformed reply, a
                    // missing field or an exception thrown from UpdateManager all end in the
                    // generic error toast instead of escaping the callback.
                    UpdateBean updateBean = JSON.parseObject(data, UpdateBean.class);
                    new UpdateManager(SettingActivity.this,updateBean.getUrl()).judgeVerCode(updateBean.getVersioncode(),true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }
}

/*
 * Loads the profile from retailInfo/My to show the nickname and avatar, and replaces the avatar
 * through a chain of steps. The chain is: a storage permission request, then a PictureSelector
 * gallery pick with a square crop, then uploadAvatar, then saveAvatar. Each network step shows the
 * progress dialog, and every one of its callbacks dismisses it. A successful save posts
 * NOTIFY_USER_INFO, which this activity also receives. It answers by reloading the profile, so the
 * new avatar is shown from server data rather than from the local file. userName caches the last
 * loaded nickname for the nickname editor.
 */
package com.norsavel.chilema.chilema.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.MineBean;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.PermissionUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.camera.ImageBean;
import com.norsavel.chilema.common.widget.ArrorText;
import com.norsavel.chilema.common.widget.HeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * The profile: the avatar, picked from the gallery, uploaded and saved to the profile, and the
 * nickname, changed in ChangeNikeActivity.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same request code launches the picker and identifies its result in onActivityResult, so
     * it must not clash with any other code this activity starts activities with.
     */
    private static final int PICK_AVATAR = 188;
    private HeaderView hv_userinfo;
    private ArrorText at_nike_userinfo;
    private PermissionUtils permissionUtils;
    /**
     * Starts empty, so tapping the nickname row before the profile loads opens the editor with no
     * prefilled name.
     */
    private String userName = "";

    public static void start(Context context) {
        Intent it = new Intent(context, UserInfoActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        EventBus.getDefault().register(this);
        permissionUtils = new PermissionUtils(this);
        hv_userinfo = (HeaderView) findViewById(R.id.hv_userinfo);
        findViewById(R.id.rl_head_userinfo).setOnClickListener(this);
        at_nike_userinfo = (ArrorText) findViewById(R.id.at_nike_userinfo);
        at_nike_userinfo.setOnClickListener(this);
        // This is the only direct load. Later reloads happen only when a NOTIFY_USER_INFO event
        // arrives, not in onResume.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_userinfo:
                pickAvatar();
                break;
            case R.id.at_nike_userinfo:
                ChangeNikeActivity.start(this, userName, "修改昵称");
                break;
        }
    }

    private void getUserInfo() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                MineBean mineBean = JSON.parseObject(data, MineBean.class);
                // Cached so that ChangeNikeActivity opens prefilled with the current name.
                userName = mineBean.getUser_name();
                at_nike_userinfo.setContent(userName);
                hv_userinfo.setHeaderImage(mineBean.getHead_portrait());
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }

    private void pickAvatar() {
        // The listener is registered before the permission is requested, and the picker is opened
        // only from permissionSuccess, never directly.
        permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
            @Override
            public void permissionSuccess() {
                // The picker is set to one image only, cropped to 1:1 with rotation, frame and
                // grid turned off, and its result returns through onActivityResult under
                // PICK_AVATAR.
                PictureSelector.create(UserInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .rotateEnabled(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .maxSelectNum(1)
                        .withAspectRatio(1, 1)
                        .forResult(PICK_AVATAR);
            }
        });
        permissionUtils.askActivityPermission(new String[]{PermissionUtils.WRITE_EXTERNAL}, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result here is what passes the grant outcome to permissionUtils, whose
        // registered listener then opens the picker.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK and is ignored, and so is any other
        // request code.
        if (resultCode == RESULT_OK && requestCode == PICK_AVATAR) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Guards against an empty result. Only the first item is used, which matches
            // maxSelectNum(1).
            if (selectList != null && selectList.size() > 0) {
                // The cut path is used because enableCrop(true) was set, so the cropped square is
                // uploaded rather than the original file.
                uploadAvatar(selectList.get(0).getCutPath());
            }
        }
    }

    /**
     * Uploads the picked image as form field "file", then saves the returned URL as the avatar.
     */
    private void uploadAvatar(String path) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Public/uploadOne")
                .build();
        retrofitUtils.update(new File(path), "file", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // The dialog closes, and saveAvatar opens it again at once. The returned URL
                // becomes the head_portrait value.
                saveAvatar(JSON.parseObject(data, ImageBean.class).getUrl());
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                // Every failure path shows the same message and skips saveAvatar, so the profile
                // keeps its old avatar.
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }
        });
    }

    private void saveAvatar(String url) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/updateRetailInfo")
                .setParams("head_portrait", url)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("头像修改成功");
                // MineFragment and this screen both reload on it.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
            }

            @Override
            public void onNoData() {
                // If the save fails, the dialog closes silently and no event is posted, so the
                // screen keeps the old avatar even though the upload succeeded.
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        if ("NOTIFY_USER_INFO".equals(eventBusBundle.getKey())) {
            // This also runs for this screen's own post after a save, and the reload shows the
            // progress dialog once more.
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching the finished activity and its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Lets the user rate every product of one order and submit the review. The order id arrives in the
 * launching Intent, and onCreate loads the order's products and adds one EvaluateView row per
 * product, kept in evaluateViews in the same order as their row numbers. A row asks for photos by
 * posting a NOTIFY_IMAGE event carrying its number. The activity stores that number in
 * currentView, requests storage and camera permissions, opens the picture picker and uploads each
 * cropped pick to that row. The confirm button validates all rows and both shop ratings, then
 * sends everything in one request and closes the screen on success.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.PermissionUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.camera.ImageBean;
import com.norsavel.chilema.common.widget.ChooseButton;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which start() passes the order id, read back in initIntent.
     */
    private static final String ID = "OPENID";
    private TitleBar titlebar_evaluate;
    private LinearLayout ll_evaluate_evaluate;
    private ChooseButton cb_hide_evaluate;
    private SuperTextView stv_confirm_evaluate;
    private List<EvaluateView> evaluateViews = new ArrayList<>();
    private LinearLayout ll_bottom_evaluate;
    private RatingView rating_attitude_evaluate;
    private RatingView rating_speed_evaluate;
    private PermissionUtils permissionUtils;
    /**
     * Number of the EvaluateView that last asked for photos, taken from NOTIFY_IMAGE; it is -1
     * until a row asks.
     */
    private int currentView = -1;
    /**
     * Stays empty when the Intent has no id; then no products are loaded and a submit sends an
     * empty order_id.
     */
    private String order_id = "";

    private void initCarme() {
        permissionUtils = new PermissionUtils(this);
    }

    /**
     * Opens the screen for one order; the id is sent as order_id in both the load request and the
     * submit request.
     */
    public static void start(Context context ,String id) {
        Intent it = new Intent(context, EvaluateActivity.class);
        it.putExtra(ID,id);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Products are loaded only when the extra is present; without it the screen shows no
        // product rows.
        if (intent.getStringExtra(ID) != null) {
            order_id = intent.getStringExtra(ID);
            getEvaluateInfo(order_id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Registered before any row exists, so NOTIFY_IMAGE posts from rows reach notifyImage.
        EventBus.getDefault().register(this);
        initCarme();
        // Views must be bound before initIntent, because the load callback adds rows to
        // ll_evaluate_evaluate.
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_evaluate = (TitleBar) findViewById(R.id.titlebar_evaluate);
        ll_evaluate_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate_evaluate);
        cb_hide_evaluate = (ChooseButton) findViewById(R.id.cb_hide_evaluate);
        stv_confirm_evaluate = (SuperTextView) findViewById(R.id.stv_confirm_evaluate);
        stv_confirm_evaluate.setOnClickListener(this);
        ll_bottom_evaluate = (LinearLayout) findViewById(R.id.ll_bottom_evaluate);
        rating_attitude_evaluate = (RatingView) findViewById(R.id.rating_attitude_evaluate);
        rating_speed_evaluate = (RatingView) findViewById(R.id.rating_speed_evaluate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_confirm_evaluate:
                int i;
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: every row's quality rating, then shipping speed, then shop attitude, then
                // every row's text.
                for (i = 0; i < evaluateViews.size(); i++) {
                    if (evaluateViews.get(i).isNull()) {
                        return;
                    }
                }
                // RatingView returns 0 until a star is tapped, so 0 means not rated.
                int ratingSpeed = rating_speed_evaluate.getRatingNum();
                if (ratingSpeed == 0) {
                    ToastUtils.showMessage("请评价发货速度");
                    return;
                }
                int ratingAttitude = rating_attitude_evaluate.getRatingNum();
                if (ratingAttitude == 0) {
                    ToastUtils.showMessage("请评价商家态度");
                    return;
                }
                // Rows are collected in evaluateViews order, and a row with empty text returns
                // null, which aborts the whole submit. With no rows loaded, the list serializes to
                // [].
                List<EvaluateUpBean> list = new ArrayList<EvaluateUpBean>();
                for (i = 0; i < evaluateViews.size(); i++) {
                    EvaluateUpBean evaluateUpInfo = evaluateViews.get(i).getEvaluateUpInfo();
                    if (evaluateUpInfo == null) {
                        return;
                    }
                    list.add(evaluateUpInfo);
                }

                Logger.i("-----JSON.toJSONString(list)" + JSON.toJSONString(list) + "------ratingSpeed:" + ratingSpeed + "----ratingAttitude:" + ratingAttitude + "----cb_hide_evaluate.getChooseTypeInt():" + cb_hide_evaluate.getChooseTypeInt());
                // Ratings and the hide choice are sent as decimal strings; for example, a speed of
                // 4 becomes "4". product_info carries the fastjson array of per-row beans.
                updateEvaluate("" + ratingSpeed, "" + ratingAttitude, "" + cb_hide_evaluate.getChooseTypeInt(), JSON.toJSONString(list));
                break;
        }
    }

    private void updateEvaluate(String speed, String attitude, String is_stay, String product_info) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/add_evaluate")
                .setParams("product_info", product_info)
                .setParams("order_id", order_id)
                .setParams("speed",speed)
                .setParams("attitude",attitude)
                .setParams("is_stay",is_stay)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                // Failure paths only dismiss the dialog; the screen stays open with the user's
                // input so submit can be tried again.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Only success closes the screen. The NOTIFY_ORDER post also reaches this
                // activity's own notifyImage, which ignores it because of its key.
                dismissProgressDialog();
                ToastUtils.showMessage("评价成功");
                //通知订单刷新数据
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER"));
                finish();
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

    /**
     * 获取订单商品
     */
    private void getEvaluateInfo(String order_id){
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/ToEvaluate")
                .setParams("order_id", order_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                // A failed load leaves the screen with no product rows.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    EvaluateBean evaluateBean = JSON.parseObject(data, EvaluateBean.class);
                    List<EvaluateBean.ListBean> list = evaluateBean.getList();
                    // Each row gets its list position as its view number and is added to
                    // evaluateViews and to the layout in the same order. The number a row posts
                    // later therefore indexes evaluateViews directly.
                    for (int i = 0; i < list.size(); i++) {
                        EvaluateView evaluateView = new EvaluateView(EvaluateActivity.this);
                        evaluateView.setEvaluateInfo(list.get(i));
                        evaluateView.setViewNum(i);
                        evaluateViews.add(evaluateView);
                        ll_evaluate_evaluate.addView(evaluateView);
                    }
                    evaluateBean.getOrder_id();
                }catch (Exception e){
                    // Any exception while parsing or building rows lands here, and rows added
                    // before it stay on screen.
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can call the listener registered in getHeaderImage once the
        // user answers.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on the main thread, so the currentView update and the picker launch happen on the UI
     * thread; events with any other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyImage(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_IMAGE")){
            currentView = eventBusBundle.getValueInt();
            getHeaderImage();
        }
    }

    private void getHeaderImage() {
        // The listener is set before the permissions are requested, so it is already registered
        // when PermissionUtils reports success.
        permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
            @Override
            public void permissionSuccess() {
                // Opens the gallery for images only, with a square crop and up to 3 picks; 188 is
                // the request code that onActivityResult matches.
                PictureSelector.create(EvaluateActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .showCropFrame(false)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .maxSelectNum(3)// 最大图片选择数量 int
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .forResult(188);
            }
        });
        String premission[] = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.CAMERA};
        permissionUtils.askActivityPermission(premission, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and the row stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以最后一次操作为准
                    if (selectList != null && selectList.size() > 0) {
                        String path;
                        // Each picked image is uploaded on its own, using the cropped path because
                        // crop is enabled. With up to 3 picks, up to 3 uploads run at once, and
                        // all of them write to the row at currentView when they start.
                        for (int i = 0; i < selectList.size(); i++) {
                            path = selectList.get(i).getCutPath();
                            // Picks whose picture type does not contain "image" are skipped.
                            if (selectList.get(i).getPictureType().contains("image")) {
                                updateImage(path);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void updateImage(String paths) {
        // Copied to a final local so the callback can read it.
        final int row = currentView;
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Public/uploadOne")
                .build();
        // Sends the file as the multipart part named "file"; the reply JSON is parsed into
        // ImageBean to get its url.
        retrofitUtils.update(new File(paths), "file", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                // Each failed upload shows the same toast and leaves the row's images unchanged.
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // A fourth url for a row is refused inside setImageList, not here.
                ImageBean imageBean = JSON.parseObject(data, ImageBean.class);
                String url = imageBean.getUrl();
                // The row is the one that asked, even if another row has asked since.
                evaluateViews.get(row).setImageList(url);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event reaches the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

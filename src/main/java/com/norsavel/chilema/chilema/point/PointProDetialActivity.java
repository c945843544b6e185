/*
 * Shows the detail page of one points-mall product and lets the user favourite it or redeem it
 * with points. start passes the product id. onCreate makes the status bar transparent, binds the
 * views, then reads the id and requests IndexBase/integralMallDetail. The response is parsed with
 * fastjson into PointProDetialBean. It fills the text views, an HTML description in the WebView,
 * the favourite icon, and either an image banner or a default image. is_collection holds the
 * favourite state: the detail response sets it, addCollect and cancelCollect change it, and it
 * decides which of those two requests the favourite button sends.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.module.goods.FullImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品详情
 */

public class PointProDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the product id extra, written by start and read by initIntent.
     */
    private static final String ID = "ID";
    /**
     * Set only in initIntent; the favourite and exchange clicks send this value.
     */
    private String pointId = "";
    private ImageView iv_default_pointprodetial;
    private BGABanner bga_pointprodetial;
    private ImageView iv_back_pointprodetial;
    private ImageView iv_collect_pointprodetial;
    private ImageView iv_cart_pointprodetial;
    private TextView tv_proname_pointprodetial;
    private TextView tv_propdesc_pointprodetial;
    private TextView tv_price_pointprodetial;
    private TextView tv_originalprice_pointprodetial;
    private TextView tv_store_pointprodetial;
    private WebView webview_pointprodetial;
    private SuperTextView stv_exchange_pointprodetial;
    /**
     * False until the detail response arrives, so a favourite tap before then sends addCollect.
     */
    private boolean is_collection = false;

    public static void start(Context mContext, String id) {
        Intent it = new Intent(mContext, PointProDetialActivity.class);
        it.putExtra(ID, id);
        mContext.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the transparent status bar applies when the layout is
        // first drawn.
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_pointprodetial);
        initView();
        // Runs after initView because the request callbacks write into the views that initView
        // looks up.
        initIntent();
    }

    private void initView() {
        iv_default_pointprodetial = (ImageView) findViewById(R.id.iv_default_pointprodetial);
        bga_pointprodetial = (BGABanner) findViewById(R.id.bga_pointprodetial);
        iv_back_pointprodetial = (ImageView) findViewById(R.id.iv_back_pointprodetial);
        iv_back_pointprodetial.setOnClickListener(this);

        iv_collect_pointprodetial = (ImageView) findViewById(R.id.iv_collect_pointprodetial);
        iv_collect_pointprodetial.setOnClickListener(this);

        iv_cart_pointprodetial = (ImageView) findViewById(R.id.iv_cart_pointprodetial);
        iv_cart_pointprodetial.setOnClickListener(this);

        tv_proname_pointprodetial = (TextView) findViewById(R.id.tv_proname_pointprodetial);
        tv_propdesc_pointprodetial = (TextView) findViewById(R.id.tv_propdesc_pointprodetial);
        tv_price_pointprodetial = (TextView) findViewById(R.id.tv_price_pointprodetial);
        tv_originalprice_pointprodetial = (TextView) findViewById(R.id.tv_originalprice_pointprodetial);
        tv_store_pointprodetial = (TextView) findViewById(R.id.tv_store_pointprodetial);
        webview_pointprodetial = (WebView) findViewById(R.id.webview_pointprodetial);
        stv_exchange_pointprodetial = (SuperTextView) findViewById(R.id.stv_exchange_pointprodetial);
        stv_exchange_pointprodetial.setOnClickListener(this);
    }
    private void initIntent() {
        Intent intent = getIntent();
        // With no ID extra no request is made, and the page keeps its layout defaults.
        if (intent.getStringExtra(ID) != null){
            pointId = intent.getStringExtra(ID);
            getPointProDetial(pointId);
        }
    }
    private void getPointProDetial(String id) {
        // Shown before the request; each of the four result callbacks dismisses it.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/integralMallDetail")
                .setParams("id", id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // dismissProgressDialog is the first statement in the try, so the dialog closes
                // even when parsing fails. Any exception here shows a toast with error number -3
                // and logs that the JSON was not in the agreed format. This includes malformed
                // JSON and a null field being dereferenced.
                try {
                    dismissProgressDialog();

                    PointProDetialBean pointProDetialBean = JSON.parseObject(data, PointProDetialBean.class);



                    pointProDetialBean.getId();
                    final String title = pointProDetialBean.getTitle();
                    String desc = pointProDetialBean.getDesc();
                    final String required_integral = pointProDetialBean.getRequired_integral();
                    String market_price = pointProDetialBean.getMarket_price();
                    pointProDetialBean.getSell_num();
                    String stock = pointProDetialBean.getStock();
                    pointProDetialBean.getMaster_graph();
                    pointProDetialBean.getUnit();
                    String content = pointProDetialBean.getContent();

                    pointProDetialBean.getPostage();
                    // Decides the heart icon below: icon_heart2white when favourited, icon_heart2
                    // otherwise. collect and cancelCollect set the same pair.
                    is_collection = pointProDetialBean.isIs_collection();

                    List<String> rotation_map = pointProDetialBean.getRotation_map();

                    if (is_collection) {
                        iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2white);
                    } else {
                        iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2);
                    }

                    tv_proname_pointprodetial.setText(title);
                    tv_propdesc_pointprodetial.setText(desc);
                    // Same markup as the list rows in PointProAdapter, so the price looks the same
                    // on both screens.
                    Spanned spanned = Html.fromHtml("<font color='#e92d46'><big><big><big>" + required_integral + "</big></big></big></font> 积分");
                    tv_price_pointprodetial.setText(spanned);
                    tv_originalprice_pointprodetial.setText(XStringUtils.addGrayDelete("市场价：￥"+market_price));
                    tv_store_pointprodetial.setText("库存：" + stock + "件");
                    //加载webview
                    String html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
                    WebSettings settings = webview_pointprodetial.getSettings();
                    // SINGLE_COLUMN layout with zoom off keeps the description to the screen
                    // width.
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webview_pointprodetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    settings.setSupportZoom(false);
                    // Relative links and image paths in content resolve against the given base
                    // URL; the history URL is null.
                    webview_pointprodetial.loadDataWithBaseURL("http://shop.example", html + content, "text/html", "utf-8", null);

                    // Exactly one of the banner and the default image stays visible. Three URLs
                    // show the banner; a null or empty list shows only the default image.
                    if (rotation_map != null && rotation_map.size() > 0) {
                        bga_pointprodetial.setVisibility(View.VISIBLE);
                        // The list is cast to ArrayList because iniCirclePic takes that type and
                        // passes it on to FullImageActivity.start.
                        iniCirclePic(bga_pointprodetial, (ArrayList<String>) rotation_map);
                        iv_default_pointprodetial.setVisibility(View.GONE);
                    } else {
                        // With no banner images the default image is shown in place of the banner.
                        iv_default_pointprodetial.setVisibility(View.VISIBLE);
                        bga_pointprodetial.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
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

    /**
     * Fills the banner with one page per URL and opens the full-screen viewer on tap. setData
     * takes a second list the same size as the images. It is filled with empty strings: three
     * images give ["", "", ""].
     */
    private void iniCirclePic(BGABanner bgaBanner, final ArrayList<String> circlepic) {
        final ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            stringList.add("");
        }

        // Turns off the overscroll effect at the banner's ends.
        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, final int position) {
                ImageView iv_01 = (ImageView) view;
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                // The model for each page is the image URL from circlepic; FIT_XY stretches it to
                // fill the page.
                ImageLoad.loadImage((String) model, iv_01);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (circlepic != null && circlepic.size() > 0) {
                            // Opens the viewer with the whole list, starting at the tapped page's
                            // position.
                            FullImageActivity.start(PointProDetialActivity.this, circlepic, position);
                        }
                    }
                });
            }
        });
        bgaBanner.setData(circlepic, stringList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_pointprodetial:
                finish();
                break;
            case R.id.iv_collect_pointprodetial:
                // The request is chosen by the current state. is_collection changes only in a
                // success callback, so a second tap before the response arrives sends the same
                // request again.
                if (is_collection) {
                        cancelCollect(pointId);
                } else {
                    collect(pointId);
                }
                break;
            case R.id.stv_exchange_pointprodetial:
                PointHttpUtils pointHttpUtils = new PointHttpUtils(this);
                // Same payment call as the exchange button in PointProAdapter, using the id read
                // from the intent.
                pointHttpUtils.payPoint(pointId);

                break;
            default:
                break;
        }
    }


    /**
     * Sends product_id with type "2" to IndexBase/cancelCollect. On success it clears
     * is_collection, restores the icon_heart2 icon and posts a NOTIFY_COLLECT event on the default
     * EventBus; unlike collect, it shows no toast.
     */
    private void cancelCollect(String product_id) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id", product_id)
                .setParams("type", "2")
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    // The response body is not read; reaching onSuccess alone counts as removed.
                    is_collection = false;
                    iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2);


                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
                } catch (Exception e) {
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
    /**
     * Mirrors cancelCollect with IndexBase/addCollect and the same two parameters. On success it
     * shows "收藏成功" (added to favourites), sets is_collection and switches to icon_heart2white; no
     * EventBus event is posted.
     */
    private void collect(String product_id) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/addCollect")
                .setParams("product_id", product_id)
                .setParams("type", "2")
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    ToastUtils.showMessage("收藏成功");
                    is_collection = true;
                    iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2white);
                } catch (Exception e) {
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

}

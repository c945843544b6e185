/*
 * Shows the user's share code and its QR image, lets the user copy the code, and shares a
 * registration link to WeChat friends or to moments. On creation it requests retailInfo/erweima,
 * puts the image and code on screen and keeps the code in a field. Sharing chains two requests:
 * Public/platform with type 5 returns the share text, then retailInfo/My returns the avatar and
 * user name. These values and the stored code build the link. The progress dialog shown by
 * getShare stays up across both requests and is closed by whichever callback ends the chain.
 */
package com.norsavel.chilema.chilema.mine.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.login.HtmlBean;
import com.norsavel.chilema.chilema.mine.MineBean;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.wxapi.WxUtils;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_qrcode_qrcode;
	private ImageView iv_qrcode_qrcode;
	private LinearLayout ll_qrcode_qrcode;
	private TextView tv_x_qrcode;
	private TextView tv_reward_qrcode;
	private TextView tv_wxfriend_qrcode;
	private TextView tv_wxcircle_qrcode;
	private TextView tv_detial_qrcode;

	public static void start(Context context) {
		Intent it = new Intent(context, QrCodeActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initView();
		getQrInfo();
	}

	private void initView() {
		tv_qrcode_qrcode = (TextView) findViewById(R.id.tv_qrcode_qrcode);
		tv_qrcode_qrcode.setOnClickListener(this);
		iv_qrcode_qrcode = (ImageView) findViewById(R.id.iv_qrcode_qrcode);
		ll_qrcode_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode_qrcode);
		tv_x_qrcode = (TextView) findViewById(R.id.tv_x_qrcode);
		tv_reward_qrcode = (TextView) findViewById(R.id.tv_reward_qrcode);
		tv_wxfriend_qrcode = (TextView) findViewById(R.id.tv_wxfriend_qrcode);
		tv_wxfriend_qrcode.setOnClickListener(this);
		tv_wxcircle_qrcode = (TextView) findViewById(R.id.tv_wxcircle_qrcode);
		tv_wxcircle_qrcode.setOnClickListener(this);
		tv_detial_qrcode = (TextView) findViewById(R.id.tv_detial_qrcode);
		tv_detial_qrcode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Copies whatever text is on screen, which is still the layout's text if the QR
			// request has not succeeded yet.
			case R.id.tv_qrcode_qrcode:
				CommonUtils.copy(this, tv_qrcode_qrcode.getText().toString());
				break;
			case R.id.tv_wxcircle_qrcode:
				getShare(true);
				break;
			case R.id.tv_wxfriend_qrcode:
				getShare(false);
				break;
		}
	}

	/**
	 * Share code from the last successful QR request. It stays empty until then, so a share
	 * started earlier builds its link with an empty code.
	 */
	private String code = "";

	private void getQrInfo() {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("retailInfo/erweima").setParams("none", "").build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				// The dialog is dismissed before parsing so it also closes when the JSON does not
				// match QrBean.
				dismissProgressDialog();
				try {
					QrBean qrBean = JSON.parseObject(data, QrBean.class);
					// The code is kept in a field because getMineInfo reads it later to build the
					// registration link.
					code = qrBean.getCode();
					String path = qrBean.getPath();
					ImageLoad.loadImage(path, iv_qrcode_qrcode);
					tv_qrcode_qrcode.setText(code);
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
	 * Second step of the share chain, called only from getShare's success path. It shows no dialog
	 * of its own and instead closes the one getShare opened, in every callback.
	 */
	private void getMineInfo(final boolean isCircle, final String shareData) {
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("retailInfo/My").setParams("none", "").build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				try {
					MineBean mineBean = JSON.parseObject(data, MineBean.class);
					String head_portrait = mineBean.getHead_portrait();
					String user_name = mineBean.getUser_name();
					// true posts to WeChat moments and false posts to a single friend chat. Both
					// get the same link, the app name as title and the share text from getShare.
					if (isCircle) {
						WxUtils.getInstance().showShareCircleOfFrends(new CommonUrl().shareLRegister(head_portrait, user_name, code), CommonUtils.getAppName(), shareData);
					} else {
						WxUtils.getInstance().showShareFrends(new CommonUrl().shareLRegister(head_portrait, user_name, code), CommonUtils.getAppName(), shareData);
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
	 * Opens the progress dialog and fetches the share text. On success it hands off to
	 * getMineInfo, which finishes the share.
	 */
	private void getShare(final boolean isCircle) {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("Public/platform").setParams("type", "5").build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				try {
					HtmlBean htmlBean = JSON.parseObject(data, HtmlBean.class);
					String shareData = htmlBean.getData();
					getMineInfo(isCircle, shareData);
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressDialog();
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

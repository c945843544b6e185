/*
 * Lets the user edit their nickname. Optional extras prefill the title bar and the input. The
 * title bar's right action checks that the input is not empty and posts it to
 * RetailInfo/updateRetailInfo as user_name. On success the screen closes and posts a
 * NOTIFY_USER_INFO event on the default EventBus. onCreate runs initView before initIntent because
 * initIntent writes into the views that initView looks up.
 */
package com.norsavel.chilema.chilema.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.NorEditText;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class ChangeNikeActivity extends BaseActivity {

	private TitleBar titlebar_changeinfo;
	private NorEditText net_nike_changeinfo;
	/**
	 * Intent extra keys shared by start and initIntent.
	 */
	private static final String TITLE = "TITLE";
	private static final String INFO = "INFO";

	public static void start(Context context, String info, String title) {
		Intent it = new Intent(context, ChangeNikeActivity.class);
		it.putExtra(INFO, info);
		it.putExtra(TITLE, title);
		context.startActivity(it);
	}

	/**
	 * Without extras, initIntent changes nothing and the title and input keep their layout
	 * defaults.
	 */
	public static void start(Context context) {
		Intent it = new Intent(context, ChangeNikeActivity.class);
		context.startActivity(it);
	}

	private void initIntent() {
		Intent intent = getIntent();
		// Only the INFO extra decides whether both extras are applied. TITLE is read and set as it
		// is.
		if (intent.getStringExtra(INFO) != null) {
			String info = intent.getStringExtra(INFO);
			String title = intent.getStringExtra(TITLE);
			titlebar_changeinfo.setTitle(title);
			net_nike_changeinfo.setEdittext(info);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinfo);
		initView();
		initIntent();
	}

	private void initView() {
		titlebar_changeinfo = (TitleBar) findViewById(R.id.titlebar_changeinfo);
		titlebar_changeinfo.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
			@Override
			public void onRightClick() {
				String nike = net_nike_changeinfo.getContent();
				// XStringUtils.isEmpty decides what counts as empty. Empty input only shows a
				// toast and sends no request.
				if (!XStringUtils.isEmpty(nike)) {
					changeNike(nike);
				} else {
					ToastUtils.showMessage("请填写昵称");
				}
			}

			@Override
			public void onRightSecondClick() {

			}

			@Override
			public void onBackClick() {

			}
		});

		net_nike_changeinfo = (NorEditText) findViewById(R.id.net_nike_changeinfo);
		net_nike_changeinfo.hideTitle();
	}

	private void changeNike(String r_name) {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("RetailInfo/updateRetailInfo").setParams("user_name", r_name).build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				// The response body is not parsed, so any success callback counts as saved. The
				// toast, finish and event post run in that order.
				try {
					ToastUtils.showMessage("昵称修改成功");
					finish();
					EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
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

/*
 * Submits a points order for a product id on behalf of a host activity. It uses the host's
 * progress dialog and, on success, opens PointProOrderActivity with the raw response string.
 */
package com.norsavel.chilema.chilema.point;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;

public class PointHttpUtils {

	/**
	 * Host that owns the progress dialog and serves as the Context for starting the next screen.
	 */
	private BaseActivity baseActivity;

	public PointHttpUtils(BaseActivity baseActivity) {

		this.baseActivity = baseActivity;
	}

	/**
	 * Sends the id to Order/submitIntegralOrder. Every callback closes the dialog opened here.
	 */
	public void payPoint(String id) {
		baseActivity.showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("Order/submitIntegralOrder").setParams("id", id).build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				baseActivity.dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				baseActivity.dismissProgressDialog();
				try {
					// The response is passed on unparsed. The catch handles any exception thrown
					// while starting the next screen.
					PointProOrderActivity.start(baseActivity, data);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
					Logger.i("服务器返回的json格式不是约定好的格式");
				}
			}

			@Override
			public void onNoData() {
				baseActivity.dismissProgressDialog();
			}

			@Override
			public void onServerError() {
				baseActivity.dismissProgressDialog();
			}
		});
	}
}

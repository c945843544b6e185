/*
 * Screen shown when paying for an order fails. It puts the order number from the launching intent
 * into a message, and both the title-bar back action and the bottom button close it. onCreate runs
 * initView before initIntent because the message needs tv_sn_payfail to be looked up first.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

public class PointPayFailActivity extends BaseActivity implements View.OnClickListener {

	private static final String ORDER_SN = "ORDER_SN";
	private TitleBar titlebar_payfail;
	private TextView tv_sn_payfail;
	private SuperTextView stv_back_payfail;

	public static void start(Context context, String orderSn) {
		Intent it = new Intent(context, PointPayFailActivity.class);
		it.putExtra(ORDER_SN, orderSn);
		context.startActivity(it);
	}

	/**
	 * If ORDER_SN is missing, the text view keeps its layout text.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		if (intent.getStringExtra(ORDER_SN) != null) {
			String orderSn = intent.getStringExtra(ORDER_SN);
			// For order number "A123" the text reads "您的订单：A123未能支付成功", followed by a second line
			// asking the user to contact customer service.
			tv_sn_payfail.setText("您的订单：" + orderSn + "未能支付成功\n如有任何问题，请及时联系客服");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payfail);
		initView();
		initIntent();
	}

	private void initView() {
		titlebar_payfail = (TitleBar) findViewById(R.id.titlebar_payfail);
		titlebar_payfail.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
			@Override
			public void onRightClick() {

			}

			@Override
			public void onRightSecondClick() {

			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		tv_sn_payfail = (TextView) findViewById(R.id.tv_sn_payfail);

		stv_back_payfail = (SuperTextView) findViewById(R.id.stv_back_payfail);
		stv_back_payfail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stv_back_payfail:
				finish();
				break;
		}
	}
}

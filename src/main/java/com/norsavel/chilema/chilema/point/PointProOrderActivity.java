/*
 * Builds and submits a points-redemption order. The launching screen passes a JSON string that
 * initIntent parses into payPointBean, which fills the address view and a one-item product list
 * with the point cost and postage. On confirm, pay types 1 and 2 go straight to payPointOrder. Any
 * other type first asks getBalance whether a pay password is set, then collects it through
 * showPayPassDialog before paying. payPointOrder stores order_sn and order_id, then hands payinfo
 * to WxUtils or ZFBUtils or finishes at once; EventBus events later report success or failure, and
 * on failure cancel sends the stored order_id.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.widget.AddressView;
import com.norsavel.chilema.common.widget.PayChoose;
import com.norsavel.chilema.common.widget.PayOrderText;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.wxapi.WxUtils;
import com.norsavel.chilema.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PointProOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which start passes the order JSON that initIntent parses.
	 */
	private static final String INFO = "INFO";


	/**
	 * info must be JSON text that PayPointBean can be parsed from; if it is null, initIntent skips
	 * all setup and the screen stays unfilled.
	 */
	public static void start(Context conext, String info) {
		Intent it = new Intent(conext, PointProOrderActivity.class);
		it.putExtra(INFO, info);
		conext.startActivity(it);
	}

	private AddressView avz_pointorder;
	private RecyclerView rv_pro_pointorder;
	private PayOrderText pot_freight_pointorder;
	private PayOrderText pot_intergal_pointorder;
	private PayChoose pc_pointorder;
	private SuperTextView stv_confirm_pointorder;
	/**
	 * Set from the order JSON and replaced by ADDRESS_INFO events; onClick refuses to pay while it
	 * is null.
	 */
	private AddressDetialBean address;
	/**
	 * Both stay null until payPointOrder gets a successful reply; order_sn is passed on to the
	 * success and fail screens.
	 */
	private String order_id;
	private String order_sn;
	/**
	 * Holds the last dialog built by showPayPassDialog so that paysuccess can close it.
	 */
	private AlertDialog payPassDialog;
	/**
	 * Sent as the id param of payIntegralOrder; stays empty when the JSON has no product.
	 */
	private String pointPtoId = "";
	private TextView tv_sellNum_pointorder;
	private TextView tv_score_pointorder;
	private TextView tv_freight_pointorder;
	private PayPointBean payPointBean;
	private TextView tv_all_pointorder;

	/**
	 * Must run after initView, since it writes into the views that initView looks up; onCreate
	 * keeps that order.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		if (intent.getStringExtra(INFO) != null) {
			String info = intent.getStringExtra(INFO);
			payPointBean = JSON.parseObject(info, PayPointBean.class);
			address = payPointBean.getAddress();
			PayPointBean.ProductBean product = payPointBean.getProduct();

			if (address != null) {
				avz_pointorder.showAddress();
				avz_pointorder.setAddressDetial(address);
			} else {
				avz_pointorder.showNone();
			}

			if (product != null) {
				pointPtoId = product.getId();
				String required_integral = product.getRequired_integral();
				String postage = product.getPostage();
				// The adapter takes a list, so the single product is wrapped in a one-element
				// list, and the item count shown below is fixed at 1 to match.
				List <PayPointBean.ProductBean> list = new ArrayList <>();
				list.add(product);
				rv_pro_pointorder.setAdapter(new PointOrderaProAdapter(PointProOrderActivity.this, list));
				pot_intergal_pointorder.setContent(required_integral);
				pot_freight_pointorder.setContent("¥" + product.getPostage());
				Spanned spanned2 = Html.fromHtml("共<font color='#e92d46'> 1 </font>件");
				tv_sellNum_pointorder.setText(spanned2);
				tv_score_pointorder.setText(required_integral + "积分");
				tv_freight_pointorder.setText("¥" + product.getPostage());
				// Example: postage 10 and required_integral 500 render as ¥10 + 500 followed by
				// the points suffix, enlarged and in the highlight colour.
				Spanned spanned = Html.fromHtml("需支付 <font color='#e92d46'><big>¥" + postage + " + " + required_integral + "积分</big></font>");
				tv_all_pointorder.setText(spanned);
			} else {
				ToastUtils.showMessage("商品信息获取错误，请返回重试");
			}

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointproorder);
		// Paired with unregister in onDestroy; while registered, the address and payment events
		// are delivered to this activity on the main thread.
		EventBus.getDefault().register(this);
		initView();
		initIntent();

	}

	private void initView() {
		avz_pointorder = (AddressView) findViewById(R.id.avz_pointorder);
		//添加地址
		avz_pointorder.setOnAddressClickListener(new AddressView.OnAddressClickListener() {
			@Override
			public void OnAddressClick() {
				AddressListActivity.startFromCart(PointProOrderActivity.this);
			}
		});

		rv_pro_pointorder = (RecyclerView) findViewById(R.id.rv_pro_pointorder);
		rv_pro_pointorder.setLayoutManager(new LinearLayoutManager(this));

		pot_freight_pointorder = (PayOrderText) findViewById(R.id.pot_freight_pointorder);
		pot_freight_pointorder.setTitle("运费");
		pot_intergal_pointorder = (PayOrderText) findViewById(R.id.pot_intergal_pointorder);
		pot_intergal_pointorder.setTitle("积分");
		tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);
		pc_pointorder = (PayChoose) findViewById(R.id.pc_pointorder);
		stv_confirm_pointorder = (SuperTextView) findViewById(R.id.stv_confirm_pointorder);
		stv_confirm_pointorder.setOnClickListener(this);
		tv_sellNum_pointorder = (TextView) findViewById(R.id.tv_sellNum_pointorder);
		tv_score_pointorder = (TextView) findViewById(R.id.tv_score_pointorder);
		tv_freight_pointorder = (TextView) findViewById(R.id.tv_freight_pointorder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stv_confirm_pointorder:
				if (address == null) {
					ToastUtils.showMessage("请选择地址");
				} else if (pc_pointorder.getPayType() == 2 || pc_pointorder.getPayType() == 1) {
					if (payPointBean != null) {
						if (payPointBean.getProduct() != null) {
							payPointOrder("");
						} else {
							ToastUtils.showMessage("商品信息初始化失败，请返回重试");
						}
					} else {
						ToastUtils.showMessage("订单信息初始化失败，请返回重试");
					}
				} else {
					if (payPointBean != null) {
						if (payPointBean.getProduct() != null) {
							// Only the postage is sent as order_money; the points cost is not part
							// of the balance check.
							getBalance(payPointBean.getProduct().getPostage());
						} else {
							ToastUtils.showMessage("商品信息初始化失败，请返回重试");
						}
					} else {
						ToastUtils.showMessage("订单信息初始化失败，请返回重试");
					}
				}

				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void notifyAddress(EventBusBundle eventBusBundle) {
		// All three subscribers take EventBusBundle, so every such event reaches each of them and
		// each one filters by its own key.
		if (eventBusBundle.getKey().equals("ADDRESS_INFO")) {
			// Replaces the address that the next payPointOrder call sends as address_id.
			address = (AddressDetialBean) eventBusBundle.getBundle().getParcelable("ADDRESS_INFO");
			avz_pointorder.setAddressDetial(address);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * The reply decides between showing the password dialog and sending the user off to set a pay
	 * password first.
	 */
	private void getBalance(final String order_money) {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/getMemberBalance")
				.setParams("order_money", order_money)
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
					BalancePayBean balancePayBean = JSON.parseObject(data, BalancePayBean.class);
					// Without a pay password set, no payment is attempted and the user is sent to
					// SetPayPassActivity.
					if (balancePayBean.isPay_password()) {
						String balance = balancePayBean.getBalance();
						showPayPassDialog(order_money, balance, new DialogButtonClick() {
							@Override
							public void onInputFinifsh(String psw) {
								// The entered digits are hashed with MD5Utils before being sent as
								// pay_password.
								String encryptedPassword = MD5Utils.encrypt(psw);
								payPointOrder(encryptedPassword);
							}
						});
					} else {
						SetPayPassActivity.start(PointProOrderActivity.this);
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
	 * Callback from the password dialog into the payment step, invoked each time all digits have
	 * been entered.
	 */
	public interface DialogButtonClick {
		void onInputFinifsh(String psw);

	}

	/**
	 * pay_password is empty for types 1 and 2 and the hashed password otherwise; address must be
	 * non-null, which onClick checks before any call.
	 */
	private void payPointOrder(String pay_password) {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils
				.Builder()
				.setUrl("Order/payIntegralOrder")
				.setParams("pay_type", "" + pc_pointorder.getPayType())
				.setParams("address_id", address.getAddress_id())
				.setParams("id", pointPtoId)
				.setParams("pay_password", pay_password)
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
					// Static field on ZFBUtils, written on every successful reply whatever the pay
					// type.
					ZFBUtils.PAY_TYPE = 2;
					PayInfoBean payInfoBean = JSON.parseObject(data, PayInfoBean.class);

					order_sn = payInfoBean.getOrder_sn();
					// kept on the activity so cancel() can send it after a failed payment
					PointProOrderActivity.this.order_id = payInfoBean.getOrder_id();
					// Type 1 hands payinfo to WxUtils and type 2 to ZFBUtils, and their result
					// arrives later as an event; any other type treats this reply as complete and
					// runs paysuccess at once.
					if (pc_pointorder.getPayType() == 1) {
						if (payInfoBean != null) {
							try {
								WxUtils.getInstance().WXPay(payInfoBean.getPayinfo());
							} catch (JSONException e) {
								e.printStackTrace();
								payfail();
							}
						}
					} else if (pc_pointorder.getPayType() == 2) {
						if (payInfoBean != null) {
							ZFBUtils zfbUtils = new ZFBUtils(PointProOrderActivity.this);
							zfbUtils.startZfb(payInfoBean.getPayinfo());
						}
					} else {
						paysuccess();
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

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void paySuccess(EventBusBundle eventBusBundle) {
		if (eventBusBundle.getKey().equals("NOTIFY_POINT_PAY_SUCCESS")) {
			paysuccess();
		}
	}

	/**
	 * Closes the password dialog before leaving; finish then removes this screen, so back does not
	 * return to the paid order.
	 */
	private void paysuccess() {
		if (payPassDialog != null) {
			payPassDialog.dismiss();
		}
		PointPaySuccessActivity.start(PointProOrderActivity.this, order_sn);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void payFail(EventBusBundle eventBusBundle) {
		if (eventBusBundle.getKey().equals("NOTIFY_POINT_PAY_FAIL")) {
			payfail();
		}
	}

	/**
	 * Unlike paysuccess, this does not call finish, so the order screen stays in the back stack
	 * beneath the fail screen.
	 */
	private void payfail() {
		cancel();
		PointPayFailActivity.start(this, order_sn);
	}

	/**
	 * pay and balance are display strings only. The dialog stays up when input finishes, so a
	 * wrong password can be typed again; the cancel text or a successful payment closes it.
	 */
	public void showPayPassDialog(String pay, String balance, final DialogButtonClick dialogButtonClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PointProOrderActivity.this);
		// The reference in payPassDialog is replaced by each later call, so paysuccess closes only
		// the newest dialog.
		final AlertDialog alertDialog = builder.create();
		payPassDialog = alertDialog;

		View view = LayoutInflater.from(PointProOrderActivity.this).inflate(R.layout.dialog_balancepay, null, false);
		TextView tv_cancel_yuepay = (TextView) view.findViewById(R.id.tv_cancel_yuepay);
		TextView tv_price_yuepay = (TextView) view.findViewById(R.id.tv_price_yuepay);
		tv_price_yuepay.setText("¥" + pay);
		Spanned spanned = Html.fromHtml("当前账户余额 <font color='#e92d46'>¥" + balance + "</font>");
		TextView tv_account_yuepay = (TextView) view.findViewById(R.id.tv_account_yuepay);
		tv_account_yuepay.setText(spanned);
		GridPasswordView gpv_yuepay_pass = (GridPasswordView) view.findViewById(R.id.gpv_yuepay_pass);
		gpv_yuepay_pass.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// Fires each time all grid cells are filled, and each time the callback sends a
				// payment request, so a retyped password sends another request.
				if (dialogButtonClick != null) {
					dialogButtonClick.onInputFinifsh(psw);
				}
			}
		});

		tv_cancel_yuepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		Window window = alertDialog.getWindow();
		// The transparent background lets the inflated layout's own shape show, and MATCH_PARENT
		// width overrides the default dialog width.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * Sends the stored order_id with an empty b_id and type 2; apart from hiding the progress
	 * dialog, the reply is ignored in every callback.
	 */
	private void cancel() {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/cancelPay")
				.setParams("id", order_id)
				.setParams("b_id", "")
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

/*
 * Shows a shop order for confirmation and pays for it. The order data, cart ids and bid come from
 * the launching Intent and are drawn into the address, product, postage and amount views. Bottom
 * popups set the coupon and invoice options. The confirm button checks the input, fills the shared
 * orderComfirmUpBean and posts it to Order/payOrder, either directly or after a balance check and
 * pay-password dialog. The selected coupon also changes order_money through Order/useCoupon.
 * Address picks and payment results come back as EventBus events, so registration in onCreate must
 * be paired with unregistration in onDestroy.
 */
package com.norsavel.chilema.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.caller.BankABCCaller;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.chilema.point.BalancePayBean;
import com.norsavel.chilema.chilema.point.PayInfoBean;
import com.norsavel.chilema.chilema.point.PointProOrderActivity;
import com.norsavel.chilema.chilema.shop.CalculateCouponBean;
import com.norsavel.chilema.chilema.shop.CouponBean;
import com.norsavel.chilema.chilema.shop.popuadapter.InvoiceContentPopuAdapter;
import com.norsavel.chilema.chilema.shop.popuadapter.InvoiceHeadertPopuAdapter;
import com.norsavel.chilema.chilema.shop.popuadapter.IsInvoicePopuAdapter;
import com.norsavel.chilema.chilema.shop.popuadapter.OrderPopuAdapter;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.AddressView;
import com.norsavel.chilema.common.widget.ArrorText;
import com.norsavel.chilema.common.widget.PayChoose;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.wxapi.WxUtils;
import com.norsavel.chilema.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * iniIntent reads its extras with the literals "CIDS" and "BID", which equal the values of
	 * CIDS and BID, so start() and iniIntent use the same keys.
	 */
	public static final String SHOP_ORDER_CONFIRM_DATA = "shopOrderConfirmBean";
	public static final String BID = "BID";
	public static final String CIDS = "CIDS";

	/**
	 * These views are bound once in initView and then read or written by onClick, the popups and
	 * the network callbacks, so initView must run before anything that touches them.
	 */
	private AddressView avz_proorder;
	private RecyclerView rv_pro_proorder;
	private ArrorText at_freight_proorder;
	private ArrorText at_coupon_proorder;
	private ArrorText at_isinvoice_proorder;
	private ArrorText at_invoicetype_proorder;
	private ArrorText at_invoicedetial_proorder;
	private ArrorText at_invoiceheader_proorder;

	private EditText et_companyname_proorder;
	private EditText et_name_proorder;
	private EditText et_taxnum_proorder;
	private EditText et_message_proorder;

	private TextView tv_pronum_proorder;
	private TextView tv_allprice_proorder;
	private TextView tv_all_pointorder;
	private TextView tv_postage_proorder;
	private TextView tv_coupon_proorder;
	private TextView tv_shop_proorder;

	private LinearLayout ll_company_proorder;
	private LinearLayout ll_person_proorder;
	private LinearLayout ll_goodsInfo_shopOrderConfirm;
	private LinearLayout ll_invoice;

	private PayChoose pc_proorder;
	private SuperTextView stv_confirm_proorder;

	/**
	 * The address is set from the intent bean or by an ADDRESS_INFO event; while it is null, the
	 * confirm button only shows a toast and sends nothing.
	 */
	private AddressDetialBean address;

	/**
	 * The raw cart id string from the Intent, sent unchanged to Order/getCoupon, Order/useCoupon
	 * and, through orderComfirmUpBean, to Order/payOrder.
	 */
	private String cids = "";

	/**
	 * Collects the product ids in list order. Its List toString() form goes to the success screen,
	 * so ids "3" and "7" become "[3, 7]".
	 */
	private List<String> ListCids = new ArrayList<>();

	private String bid = "";
	/**
	 * express_amount and postage are numeric strings that are parsed with Float.parseFloat when
	 * formatted. calculateCoupon reuses express_amount because Order/useCoupon does not return it.
	 */
	private String express_amount = "";
	private String postage = "";

	private ShopOrderConfirmBean shopOrderConfirmBean;

	/**
	 * The request body for Order/payOrder, built up step by step. coupon_id is set when the coupon
	 * popup closes, most fields are set on confirm, and pay_password is set after password entry.
	 * It lives as long as the activity, so values from an earlier submit remain until they are
	 * overwritten.
	 */
	private OrderComfirmUpBean orderComfirmUpBean = new OrderComfirmUpBean();

	/**
	 * Packs the order bean, cart ids and bid under the keys that iniIntent reads back, so the bean
	 * extra is present whenever the screen is opened this way.
	 */
	public static void start(Context context,
			ShopOrderConfirmBean shopOrderConfirmBean, String cids, String b_id) {
		Intent intent = new Intent(context, ShopOrderConfirmActivity.class);
		intent.putExtra(SHOP_ORDER_CONFIRM_DATA, shopOrderConfirmBean);
		intent.putExtra(CIDS, cids);
		intent.putExtra(BID, b_id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_confirm);
		// Needed so that notifyAddress, paySuccess and payFail receive events; onDestroy balances
		// this call with unregister.
		EventBus.getDefault().register(this);

		//每次下过单返回来选项初始化默认地
		InvoiceHeadertPopuAdapter.currentPosition = 0;
		// These positions are static and outlive the activity. showCouponPopu treats
		// OrderPopuAdapter position 0 as "no coupon", so resetting it stops the last order's
		// coupon index from carrying over into this order.
		InvoiceContentPopuAdapter.currentPosition = 0;
		IsInvoicePopuAdapter.currentPosition = 0;
		OrderPopuAdapter.currentPosition = 0;

		// initView has to come first, because iniIntent writes into the views it finds; in the
		// other order, those field references would still be null.
		initView();

		init();
	}

	private void init() {

		iniIntent();
	}

	/**
	 * Reads the extras and fills the screen from the bean. All amounts arrive as strings and are
	 * formatted through float parsing.
	 */
	private void iniIntent() {

		Intent intent = getIntent();

		cids = intent.getStringExtra("CIDS");
		bid = intent.getStringExtra("BID");
		shopOrderConfirmBean = (ShopOrderConfirmBean) intent
				.getSerializableExtra(SHOP_ORDER_CONFIRM_DATA);

		// Requires the bean extra to be present, as start() supplies it; the address may be
		// absent, in which case the empty-address view is shown.
		address = shopOrderConfirmBean.getAddress();
		if (address != null) {
			avz_proorder.showAddress();
			avz_proorder.setAddressDetial(address);
		} else {
			avz_proorder.showNone();
		}

		List<ShopOrderConfirmBean.ProductListBean> productList = shopOrderConfirmBean
				.getProductList();

		// A null product list leaves ListCids empty; otherwise every product id is added in order.
		if (productList != null) {
			for (int i = 0; i < productList.size(); i++) {
				ListCids.add(productList.get(i).getId());
			}
		}

		String corporate_name = shopOrderConfirmBean.getCorporate_name();
		// An empty or missing product list only shows a toast; the method goes on to fill the
		// postage and amount views anyway.
		if (productList != null && productList.size() > 0) {
			//渲染商家
			tv_shop_proorder.setText(corporate_name);
			//渲染商品
			ShopOrderProAdapter shopOrderProAdapter = new ShopOrderProAdapter(
					ShopOrderConfirmActivity.this, productList);
			rv_pro_proorder.setAdapter(shopOrderProAdapter);

			// 总件数
			tv_pronum_proorder.setText(shopOrderProAdapter.getNum() + "");
		} else {
			ToastUtils.showMessage("商品信息获取错误，请返回重试");
		}

		// order_money read here is the amount shown as payable and later sent to getBalance,
		// unless calculateCoupon replaces it after a coupon choice.
		express_amount = shopOrderConfirmBean.getExpress_amount();
		postage = shopOrderConfirmBean.getPostage();
		int postage_status = shopOrderConfirmBean.getPostage_status();
		String total_money = shopOrderConfirmBean.getTotal_money();
		order_money = shopOrderConfirmBean.getOrder_money();

		if (postage_status == 2) { // 包邮
			at_freight_proorder.setContent("已包邮");
			tv_postage_proorder.setText("0.00");
		} else { // 不包邮

			// For non-free postage, the freight row shows both the postage and express_amount
			// through the order_postage_price template, so both strings must parse as floats.
			String postagePrice = String.format(
					getResources().getString(R.string.order_postage_price),
					Float.parseFloat(postage),
					Float.parseFloat(express_amount));

			at_freight_proorder.setContent(postagePrice);

			String postageText = String.format(
					getResources().getString(R.string.cart_price),
					Float.parseFloat(postage));
			tv_postage_proorder.setText(postageText);
		}
		// 应付
		String allPrice = String.format(
				getResources().getString(R.string.cart_price),
				Float.parseFloat(total_money));

		tv_allprice_proorder.setText(allPrice);

		String orderMoney = String.format(
				getResources().getString(R.string.cart_price),
				Float.parseFloat(order_money));

		// Html.fromHtml lets one TextView show plain prefix text with the amount enlarged and
		// coloured.
		Spanned spanned = Html.fromHtml("需支付：" + "<font color='#e92d46'><big>"
				+ orderMoney + "</big></font>" + "元");
		tv_all_pointorder.setText(spanned);

	}

	private void initView() {

		// Tapping the address opens the address list. The chosen address comes back as an
		// ADDRESS_INFO event handled in notifyAddress, not as an activity result.
		avz_proorder = (AddressView) findViewById(R.id.avz_proorder);
		avz_proorder
				.setOnAddressClickListener(new AddressView.OnAddressClickListener() {

					@Override
					public void OnAddressClick() {
						AddressListActivity.startFromCart(
								ShopOrderConfirmActivity.this);
					}
				});

		rv_pro_proorder = (RecyclerView) findViewById(R.id.rv_pro_proorder);
		// Returning false from canScrollVertically stops the product list from scrolling
		// vertically by itself.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		rv_pro_proorder.setLayoutManager(linearLayoutManager);

		at_freight_proorder = (ArrorText) findViewById(R.id.at_freight_proorder);
		at_coupon_proorder = (ArrorText) findViewById(R.id.at_coupon_proorder);
		at_coupon_proorder.setOnClickListener(this);
		at_isinvoice_proorder = (ArrorText) findViewById(R.id.at_isinvoice_proorder);
		at_isinvoice_proorder.setOnClickListener(this);
		at_invoicetype_proorder = (ArrorText) findViewById(R.id.at_invoicetype_proorder);
		at_invoicetype_proorder.setOnClickListener(this);
		at_invoicedetial_proorder = (ArrorText) findViewById(R.id.at_invoicedetial_proorder);
		at_invoicedetial_proorder.setOnClickListener(this);
		at_invoiceheader_proorder = (ArrorText) findViewById(R.id.at_invoiceheader_proorder);
		at_invoiceheader_proorder.setOnClickListener(this);

		et_companyname_proorder = (EditText) findViewById(R.id.et_companyname_proorder);
		et_name_proorder = (EditText) findViewById(R.id.et_name_proorder);
		et_taxnum_proorder = (EditText) findViewById(R.id.et_taxnum_proorder);

		et_message_proorder = (EditText) findViewById(R.id.et_message_proorder);

		tv_pronum_proorder = (TextView) findViewById(R.id.tv_pronum_proorder);
		tv_allprice_proorder = (TextView) findViewById(R.id.tv_allprice_proorder);
		tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);
		tv_postage_proorder = (TextView) findViewById(R.id.tv_postage_proorder);
		tv_coupon_proorder = (TextView) findViewById(R.id.tv_coupon_proorder);
		tv_shop_proorder = (TextView) findViewById(R.id.tv_shop_proorder);

		ll_company_proorder = (LinearLayout) findViewById(R.id.ll_company_proorder);
		ll_person_proorder = (LinearLayout) findViewById(R.id.ll_person_proorder);
		ll_goodsInfo_shopOrderConfirm = (LinearLayout) findViewById(R.id.ll_goodsInfo_shopOrderConfirm);
		ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);

		tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);
		pc_proorder = (PayChoose) findViewById(R.id.pc_proorder);
		stv_confirm_proorder = (SuperTextView) findViewById(R.id.stv_confirm_proorder);
		stv_confirm_proorder.setOnClickListener(this);

	}

	/**
	 * Dispatches by view id. The coupon and invoice rows open popups; the confirm button validates
	 * the input and submits.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.at_coupon_proorder: // 优惠券
				// Coupons can only be fetched when both cids and bid arrived in the Intent;
				// otherwise the user is told to place the order again.
				if (!XStringUtils.isEmpty(cids) && !XStringUtils.isEmpty(bid)) {
					getCoupon(cids, bid);
				} else {
					ToastUtils.showMessage("信息初始化失败，请重新下单");
				}
				break;
			case R.id.at_isinvoice_proorder: // 发票开关
				// List order matters: the popup handlers act on index 0 ("否" hides the invoice
				// block, "企业" shows the company fields), and onClick later compares the displayed
				// labels against these same strings.
				List<String> data = new ArrayList<>();
				data.add("否");
				data.add("是");
				showInvoicePopu(at_isinvoice_proorder, data);
				break;
			case R.id.at_invoicedetial_proorder: // 发票内容
				List<String> data2 = new ArrayList<>();
				data2.add("商品明细");
				data2.add("商品类别");
				showInvoiceContentPopu(at_invoicedetial_proorder, data2);
				break;
			case R.id.at_invoiceheader_proorder: // 发票抬头
				List<String> data3 = new ArrayList<>();
				data3.add("企业");
				data3.add("个人");

				showInvoiceHeaderPopu(at_invoiceheader_proorder, data3);

				break;
			// Checks run in a fixed order: address first, then invoice fields only when the
			// invoice switch reads "是". The company header needs a name and then a tax number; any
			// other header needs a personal name. The first failure shows a toast and breaks out
			// without submitting.
			case R.id.stv_confirm_proorder:

				if (address == null) {
					ToastUtils.showMessage("请选择地址");
					break;
				}

				// The choice is read from the row's displayed text, not from the adapter
				// positions, so the labels in the option lists are what decide the branch.
				if (at_isinvoice_proorder.getContent().trim().equals("是")) {
					if (at_invoiceheader_proorder.getContent().equals("企业")) {
						String companyname = et_companyname_proorder.getText()
								.toString();
						String taxnum = et_taxnum_proorder.getText()
								.toString();
						if (XStringUtils.isEmpty(companyname)) {
							ToastUtils.showMessage("请填写发票公司名称");
							break;
						} else if (XStringUtils.isEmpty(taxnum)) {
							ToastUtils.showMessage("请填写纳税人识别号");
							break;
						}
					} else {
						String name = et_name_proorder.getText().toString();
						if (XStringUtils.isEmpty(name)) {
							ToastUtils.showMessage("请填写个人姓名");
							break;
						}
					}
				}

				// The picking method is fixed at "1". coupon_id is not set here; it comes from the
				// coupon popup's dismiss handler.
				orderComfirmUpBean.setAddress_id(address.getAddress_id());
				orderComfirmUpBean.setPicking_method("1");

				orderComfirmUpBean.setCids(cids);
				orderComfirmUpBean.setB_id(bid);

				orderComfirmUpBean.setPay_type(pc_proorder.getPayType() + "");

				orderComfirmUpBean.setLeave_comments(et_message_proorder
						.getText().toString());

				// is_invoice is "1" only for "是". The invoice type, content and header fields
				// below are filled whether or not an invoice is requested.
				if (at_isinvoice_proorder.getContent().trim().equals("是")) {
					orderComfirmUpBean.setIs_invoice("1");
				} else {
					orderComfirmUpBean.setIs_invoice("0");
				}

				orderComfirmUpBean.setInvoice_type(at_invoicetype_proorder
						.getContent());
				orderComfirmUpBean.setInvoice_content(at_invoicedetial_proorder
						.getContent());

				// The company header sends invoice "1" with the company name and tax number; any
				// other header sends "2" with only the personal name in i_name.
				if (at_invoiceheader_proorder.getContent().equals("企业")) {
					orderComfirmUpBean.setInvoice("1");
					orderComfirmUpBean.setI_name(et_companyname_proorder
							.getText().toString());
					orderComfirmUpBean.setI_number(et_taxnum_proorder.getText()
							.toString());
				} else {
					orderComfirmUpBean.setInvoice("2");
					orderComfirmUpBean.setI_name(et_name_proorder.getText()
							.toString());
				}

				// Types 1, 2 and 5 go straight to Order/payOrder. Every other type first loads the
				// balance and asks for the pay password, then calls payPro with the hashed
				// password set.
				if (pc_proorder.getPayType() == 2 // ZFB
						|| pc_proorder.getPayType() == 1 // WX
						|| pc_proorder.getPayType() == 5) { // BANKABC
					payPro();
				} else {
					getBalance(order_money);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Every EventBusBundle posted reaches all three subscriber methods in this class, so each one
	 * filters on its own key. This one only updates the address view and the field that the
	 * confirm check reads.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void notifyAddress(EventBusBundle eventBusBundle) {

		if (eventBusBundle.getKey().equals("ADDRESS_INFO")) {
			address = eventBusBundle.getBundle().getParcelable("ADDRESS_INFO");
			avz_proorder.setAddressDetial(address);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the destroyed activity no longer receives address or payment events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Posts the cart ids and bid to Order/getCoupon. On success it builds one label per coupon,
	 * for example "满100减10" from full_money 100 and minus_money 10, then puts "暂不使用优惠券" and an
	 * empty CouponBean at index 0 of both lists. This keeps label index i matching couponBeans
	 * index i for the popup.
	 */
	private void getCoupon(String cids, String b_id) {

		showprogressDialog();

		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/getCoupon").setParams("cids", cids)
				.setParams("b_id", b_id).build();

		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {

				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {

				dismissProgressDialog();
				try {
					List<String> list = new ArrayList<>();
					List<CouponBean> couponBeans = JSON.parseArray(data,
							CouponBean.class);
					for (int i = 0; i < couponBeans.size(); i++) {
						list.add("满" + couponBeans.get(i).getFull_money()
								+ "减" + couponBeans.get(i).getMinus_money());
					}
					list.add(0, "暂不使用优惠券");
					couponBeans.add(0, new CouponBean());
					showCouponPopu(at_coupon_proorder, list, couponBeans);

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
					Logger.i("服务器返回的json格式不是约定好的格式");
				}
			}

			// When there is no data, the user is told no coupon is available; network and server
			// errors only close the progress dialog.
			@Override
			public void onNoData() {

				dismissProgressDialog();
				ToastUtils.showMessage("您没有可用的优惠券");
			}

			@Override
			public void onServerError() {

				dismissProgressDialog();
			}
		});
	}

	/**
	 * Shows the coupon list as a bottom popup and dims the activity window to alpha 0.3 while it
	 * is open. A click only records the position and label; the coupon is applied to the price and
	 * to orderComfirmUpBean only when the popup is dismissed.
	 */
	public void showCouponPopu(View showParentView,
			final List<String> data, final List<CouponBean> couponBeans) {
		View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_coupon,
				null);

		final PopupWindow popupWindow = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A transparent background drawable is set together with setOutsideTouchable and
		// setFocusable, so a tap outside the popup closes it.
		ColorDrawable dw = new ColorDrawable(0);

		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		TextView tv_close_popu = (TextView) popuView
				.findViewById(R.id.tv_close_popu);

		RecyclerView rv_coupon_popu = (RecyclerView) popuView
				.findViewById(R.id.rv_coupon_popu);

		rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
		final OrderPopuAdapter orderPopuAdapter = new OrderPopuAdapter(this, data);
		rv_coupon_popu.setAdapter(orderPopuAdapter);
		orderPopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void click(int position) {
				// The static position is what both the adapter's highlight and the dismiss handler
				// read, so it must be updated before notifyDataSetChanged.
				OrderPopuAdapter.currentPosition = position;
				orderPopuAdapter.notifyDataSetChanged();

				at_coupon_proorder.setContent(data.get(position).toString());

			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

				// 需要重新选择优惠券
				if (OrderPopuAdapter.currentPosition == 0) {
					// 重新获取总价
					calculateCoupon("0");
					// Index 0 is the placeholder CouponBean, so "0" is sent as the coupon id both
					// to Order/useCoupon and in the order body. Every dismissal recalculates, even
					// when the selection has not changed.
					orderComfirmUpBean.setCoupon_id("0");

				} else {
					// 重新获取总价
					calculateCoupon(couponBeans
							.get(OrderPopuAdapter.currentPosition)
							.getId());
					// A non-zero index maps to the same index in couponBeans because both lists
					// got their placeholder at position 0.
					orderComfirmUpBean
							.setCoupon_id(couponBeans
									.get(OrderPopuAdapter.currentPosition)
									.getId());
				}
			}
		});

		tv_close_popu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		// The popup slides in with the input-method animation and is anchored to the bottom of the
		// window.
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Posts cids, bid and the coupon id to Order/useCoupon. On success it replaces order_money, so
	 * a later balance payment uses the discounted amount. It then redraws the payable line,
	 * postage and discount from the returned strings. For example, order_money "88.00" shows as
	 * "需支付：￥88.00 元" without float formatting.
	 */
	private void calculateCoupon(String coupon_id) {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/useCoupon").setParams("cids", cids)
				.setParams("b_id", bid).setParams("coupon_id", coupon_id)
				.build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

			@Override
			public void onServerError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				try {
					CalculateCouponBean calculateCouponBean = JSON
							.parseObject(data, CalculateCouponBean.class);

					order_money = calculateCouponBean.getOrder_money();
					// 优惠金额 // 优惠券改变
					String minus_money = calculateCouponBean.getMinus_money();
					// 邮费
					String postage = calculateCouponBean.getPostage();
					// 邮费状态 包邮为2
					int postage_status = calculateCouponBean.getPostage_status();

					// 应付
					Spanned spanned = Html.fromHtml("需支付：" + "<font color='#e92d46'><big>￥"
							+ order_money + "</big></font> " + "元");

					tv_all_pointorder.setText(spanned);

					// Status 2 shows zero postage and the free-shipping label; any other status
					// formats the returned postage with the express_amount field kept from the
					// Intent. The discount row is updated in both branches.
					if (postage_status == 2) {// 运费包邮
						tv_postage_proorder.setText("￥0.00");
						at_freight_proorder.setContent("已包邮");
						tv_coupon_proorder.setText("- " + minus_money);
					} else {
						tv_postage_proorder.setText(postage);
						String postagePrice = String
								.format(getResources().getString(R.string.order_postage_price),
										Float.parseFloat(postage),
										Float.parseFloat(express_amount));
						at_freight_proorder.setContent(postagePrice);
						tv_coupon_proorder.setText("- " + minus_money);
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
			public void onNetWorkError() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 发票开关
	 *
	 * @param showParentView
	 * @param data
	 */
	public void showInvoicePopu(View showParentView, final List<String> data) {

		// Same popup pattern as the coupon list, but the choice takes effect on click, and
		// dismissing only restores the window alpha.
		View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_invoice,
				null);

		final PopupWindow popupWindow = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0);

		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		TextView tv_close_popu_invoice = (TextView) popuView
				.findViewById(R.id.tv_close_popu_invoice);

		RecyclerView rv_coupon_popu = (RecyclerView) popuView
				.findViewById(R.id.rv_coupon_popu);

		rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
		final IsInvoicePopuAdapter isInvoicePopuAdapter = new IsInvoicePopuAdapter(this, data);
		rv_coupon_popu.setAdapter(isInvoicePopuAdapter);
		isInvoicePopuAdapter
				.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
					@Override
					public void click(int position) {
						IsInvoicePopuAdapter.currentPosition = position;
						isInvoicePopuAdapter.notifyDataSetChanged();

						// Position 0 ("否") hides the invoice detail block and any other position
						// shows it; both branches copy the label that onClick compares against
						// "是".
						if (IsInvoicePopuAdapter.currentPosition == 0) {
							at_isinvoice_proorder.setContent(data.get(position)
									.toString());
							ll_invoice.setVisibility(View.GONE);
						} else {
							at_isinvoice_proorder.setContent(data.get(position)
									.toString());
							ll_invoice.setVisibility(View.VISIBLE);
						}

					}
				});

		tv_close_popu_invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 发票内容
	 *
	 * @param showParentView
	 * @param data
	 */
	public void showInvoiceContentPopu(View showParentView,
			final List<String> data) {

		View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popu_invoice_content, null);

		final PopupWindow popupWindow = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0);

		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		TextView tv_close_popu_content = (TextView) popuView
				.findViewById(R.id.tv_close_popu_content);

		RecyclerView rv_coupon_popu = (RecyclerView) popuView
				.findViewById(R.id.rv_coupon_popu);

		rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
		final InvoiceContentPopuAdapter invoiceContentPopuAdapter = new InvoiceContentPopuAdapter(
				this, data);
		rv_coupon_popu.setAdapter(invoiceContentPopuAdapter);
		// Only updates the row label; onClick sends that text as invoice_content.
		invoiceContentPopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void click(int position) {
				InvoiceContentPopuAdapter.currentPosition = position;
				invoiceContentPopuAdapter.notifyDataSetChanged();

				at_invoicedetial_proorder.setContent(data.get(position)
						.toString());

			}
		});

		tv_close_popu_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 发票抬头
	 *
	 * @param showParentView
	 * @param data
	 */
	public void showInvoiceHeaderPopu(View showParentView,
			final List<String> data) {

		View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_invoice_header,
				null);

		final PopupWindow popupWindow = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0);

		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		TextView tv_close_popu_invoice_header = (TextView) popuView
				.findViewById(R.id.tv_close_popu_invoice_header);

		RecyclerView rv_coupon_popu = (RecyclerView) popuView
				.findViewById(R.id.rv_coupon_popu);

		rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
		final InvoiceHeadertPopuAdapter invoiceHeadertPopuAdapter = new InvoiceHeadertPopuAdapter(this, data);
		rv_coupon_popu.setAdapter(invoiceHeadertPopuAdapter);
		invoiceHeadertPopuAdapter
				.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
					@Override
					public void click(int position) {
						InvoiceHeadertPopuAdapter.currentPosition = position;
						invoiceHeadertPopuAdapter.notifyDataSetChanged();

						at_invoiceheader_proorder.setContent(data
								.get(position).toString());

						// Position 0 ("企业") shows the company name and tax number fields; any
						// other position shows the personal name field instead, matching the
						// checks made in onClick.
						if (position == 0) {
							ll_company_proorder.setVisibility(View.VISIBLE);
							ll_person_proorder.setVisibility(View.GONE);
						} else {
							ll_company_proorder.setVisibility(View.GONE);
							ll_person_proorder.setVisibility(View.VISIBLE);
						}
					}
				});

		tv_close_popu_invoice_header
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popupWindow.dismiss();
					}
				});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sends orderComfirmUpBean as object parameters to Order/payOrder. On success it stores
	 * order_id and order_sn for cancel() and the result screens, then hands the returned payinfo
	 * to the client for the chosen pay type. Any other type goes straight to paysuccess with no
	 * further step.
	 */
	private void payPro() {
		showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/payOrder").setObjectParams(orderComfirmUpBean)
				.build();

		retrofitUtils.AsynPostByBean(new XRetrofitUtils.OnResultListener() {

			@Override
			public void onServerError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				dismissProgressDialog();
				try {
					// A static flag on ZFBUtils, set to 1 before any payment client is started.
					ZFBUtils.PAY_TYPE = 1;
					PayInfoBean payInfoBean = JSON.parseObject(data, PayInfoBean.class);

					order_id = payInfoBean.getOrder_id();
					order_sn = payInfoBean.getOrder_sn();

					if (pc_proorder.getPayType() == 1) { // 微信
						if (payInfoBean != null) {
							try {
								WxUtils.getInstance().WXPay(
										payInfoBean.getPayinfo());
							} catch (JSONException e) {
								e.printStackTrace();
								payfail();
							}
						}
					} else if (pc_proorder.getPayType() == 2) { // ZFB
						if (payInfoBean != null) {
							ZFBUtils zfbUtils = new ZFBUtils(
									ShopOrderConfirmActivity.this);
							zfbUtils.startZfb(payInfoBean.getPayinfo());
						}
					} else if (pc_proorder.getPayType() == 5) { // BANKABC

						if (payInfoBean != null) {
							// When the BankABCCaller check fails, only a toast is shown; the order
							// created above is neither cancelled nor finished here.
							if (BankABCCaller
									.isBankABCAvaiable(ShopOrderConfirmActivity.this)) {
								// Passes this app's package, an activity class name, the "pay"
								// action and the payinfo string to the BankABCCaller client.
								BankABCCaller.startBankABC(
										ShopOrderConfirmActivity.this,
										"com.norsavel.chilema",
										"com.norsavel.chilema.CeShiActivity",

										"pay", payInfoBean.getPayinfo());
							} else {
								ToastUtils.showMessage(
										"没安装农行掌银，或已安装农行掌银版本不支持");
							}
						}
					} else { // YUE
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
			public void onNetWorkError() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Set in iniIntent and replaced by calculateCoupon; getBalance's parameter of the same name
	 * hides it inside that method.
	 */
	private String order_money = "";

	/**
	 * Posts the payable amount to Order/getMemberBalance. If the user already has a pay password,
	 * the dialog shows the amount and balance; once the password is entered, its MD5 hash goes
	 * into orderComfirmUpBean and payPro submits the order. Without a pay password, the
	 * set-password screen opens and nothing is submitted.
	 */
	private void getBalance(final String order_money) {
		showprogressDialog();

		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/getMemberBalance")
				.setParams("order_money", order_money).build();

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
					if (balancePayBean.isPay_password()) {
						String balance = balancePayBean.getBalance();
						// The callback type used here is the one declared in
						// PointProOrderActivity, not the interface nested in this class.
						showPayPassDialog(order_money, balance,
								new PointProOrderActivity.DialogButtonClick() {

									@Override
									public void onInputFinifsh(String psw) {
										String encryptedPassword = MD5Utils.encrypt(psw);

										orderComfirmUpBean.setPay_password(encryptedPassword);

										payPro();

									}
								});
					} else {
						SetPayPassActivity.start(ShopOrderConfirmActivity.this);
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
	 * Builds the balance-payment dialog and keeps it in payPassDialog so paysuccess can close it.
	 * The dialog stays open while payPro runs, and every completed password entry triggers the
	 * callback again.
	 */
	public void showPayPassDialog(String pay, String balance,
			final PointProOrderActivity.DialogButtonClick dialogButtonClick) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		payPassDialog = alertDialog;
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_balancepay, null, false);

		TextView tv_cancel_yuepay = (TextView) view
				.findViewById(R.id.tv_cancel_yuepay);

		TextView tv_price_yuepay = (TextView) view
				.findViewById(R.id.tv_price_yuepay);
		tv_price_yuepay.setText("￥" + pay);

		Spanned spanned = Html.fromHtml("当前账户余额 "
				+ "<font color='#e92d46'>￥" + balance + "</font>");

		TextView tv_account_yuepay = (TextView) view
				.findViewById(R.id.tv_account_yuepay);
		tv_account_yuepay.setText(spanned);
		GridPasswordView gpv_yuepay_pass = (GridPasswordView) view
				.findViewById(R.id.gpv_yuepay_pass);

		gpv_yuepay_pass
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onTextChanged(String psw) {

					}

					@Override
					public void onInputFinish(String psw) {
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

		// A transparent window background lets the layout draw its own shape. The width is set to
		// MATCH_PARENT and the dialog is centred before setView and show.
		window.setBackgroundDrawableResource(android.R.color.transparent);

		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setGravity(Gravity.CENTER);

		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * Reacts only to NOTIFY_PAY_SUCCESS, which is posted from outside this class once a payment
	 * client reports success.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void paySuccess(EventBusBundle eventBusBundle) {

		if (eventBusBundle.getKey().equals("NOTIFY_PAY_SUCCESS")) {
			paysuccess();
		}
	}

	/**
	 * Closes the password dialog if one was shown, opens the success screen with order_sn, bid and
	 * the bracketed id list, and finishes this screen.
	 */
	private void paysuccess() {
		if (payPassDialog != null) {
			payPassDialog.dismiss();
		}
		PaySuccessActivity.start(ShopOrderConfirmActivity.this, order_sn, bid,
				ListCids.toString());
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void payFail(EventBusBundle eventBusBundle) {

		if (eventBusBundle.getKey().equals("NOTIFY_PAY_FAIL")) {
			payfail();
		}
	}

	/**
	 * cancel() only starts its request; finish() runs without waiting for it, and the cart refresh
	 * events are posted whenever that response arrives.
	 */
	private void payfail() {
		cancel();

		PayFailActivity.start(ShopOrderConfirmActivity.this, order_sn);
		finish();
	}

	private String order_id = "";
	private String order_sn = "";
	private AlertDialog payPassDialog;

	/**
	 * Posts order_id, bid and type "1" to Order/cancelPay. On success it posts refresh_cart and
	 * notifyCartRefresh so cart screens subscribed to those keys can reload.
	 */
	private void cancel() {
		showprogressDialog();

		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
				.setUrl("Order/cancelPay").setParams("id", order_id)
				.setParams("b_id", bid).setParams("type", "1").build();
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

			@Override
			public void onServerError() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				EventBus.getDefault().post(
						new EventBusBundle("refresh_cart"));

				EventBus.getDefault().post(
						new EventBusBundle("notifyCartRefresh"));

			}

			@Override
			public void onNoData() {
				dismissProgressDialog();
			}

			@Override
			public void onNetWorkError() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Reads from_bankabc_param from the Intent that launched this activity and only logs it; no
	 * order state changes here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String fromBankABCParam = getIntent().getStringExtra("from_bankabc_param");

		if (fromBankABCParam != null) {
			Log.e("asdasd", fromBankABCParam);
		}
	}

	/**
	 * Callback that receives the entered password string once input is finished.
	 */
	public interface DialogButtonClick {
		void onInputFinifsh(String psw);
	}

}

/*
 * Compound view that shows either a filled shipping-address card or an empty placeholder, both
 * inflated from one layout. setAddressDetial copies a bean's receiver, phone and named province,
 * city and area plus the street detail into the text fields, keeps the address id, and switches to
 * the filled card; showNone switches back. Both panels forward taps to the same optional listener,
 * so callers get one callback whether or not an address is set.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;

public class AddressView extends RelativeLayout {

	private RelativeLayout rl_addressshow_avz;
	private TextView tv_receiver_avz;
	private TextView tv_phone_avz;
	private TextView tv_address_avz;
	private RelativeLayout rl_addressnone_avz;
	/**
	 * Starts as an empty string, so getAddressId returns "" rather than null until
	 * setAddressDetial runs.
	 */
	private String addressId = "";

	public AddressView(Context context) {
		this(context, null);
	}

	public AddressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attachToRoot is true, so the inflated panels become children of this view and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.weiget_addressview, this,
				true);
		rl_addressshow_avz = (RelativeLayout) findViewById(R.id.rl_addressshow_avz);
		tv_receiver_avz = (TextView) findViewById(R.id.tv_receiver_avz);
		tv_phone_avz = (TextView) findViewById(R.id.tv_phone_avz);
		tv_address_avz = (TextView) findViewById(R.id.tv_address_avz);
		rl_addressnone_avz = (RelativeLayout) findViewById(R.id.rl_addressnone_avz);

		rl_addressshow_avz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, taps on either panel do nothing.
				if (onAddressClickListener != null)
					onAddressClickListener.OnAddressClick();
			}
		});

		rl_addressnone_avz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onAddressClickListener != null)
					onAddressClickListener.OnAddressClick();
			}
		});
	}

	public void showNone() {
		rl_addressshow_avz.setVisibility(GONE);
		rl_addressnone_avz.setVisibility(VISIBLE);
	}

	public void showAddress() {
		rl_addressshow_avz.setVisibility(VISIBLE);
		rl_addressnone_avz.setVisibility(GONE);
	}

	public void setAddressDetial(AddressDetialBean address) {
		// A null bean throws NullPointerException here, before any text or visibility changes.
		addressId= address.getAddress_id();
		String user_name = address.getUser_name();
		String phone = address.getPhone();
		String province = address.getProvince();
		String city = address.getCity();
		String area = address.getArea();
		String detailAddress = address.getAddress();
		String is_default = address.getIs_default();

		String provinceName = address.getProvince_name();
		String cityName = address.getCity_name();
		String areaName = address.getArea_name();

		tv_receiver_avz.setText("收货人：" + user_name);
		tv_phone_avz.setText(phone);
		// The three names and the detail are joined with no separator, and a null part shows as
		// the text "null".
		tv_address_avz.setText("收货地址：" + provinceName + cityName + areaName
				+ detailAddress);
		// Filling the fields always switches to the filled card, so callers need not call
		// showAddress themselves.
		showAddress();
	}

	public String getAddressId() {
		return addressId;
	}

	public interface OnAddressClickListener {
		void OnAddressClick();
	}

	private OnAddressClickListener onAddressClickListener;

	public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
		this.onAddressClickListener = onAddressClickListener;
	}
}

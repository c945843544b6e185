/*
 * A single form handles both adding and editing. Whether ADDRESS_ID is present decides the title,
 * whether the saved address is fetched to prefill the form, and which endpoint save posts to. The
 * chosen region lives in region as three code/name pairs. It is filled either from the fetched
 * detail or from a dialog built from the raw areas file, and both paths end in showRegion. save
 * checks the fields in a fixed order and stops at the first failure with a toast.
 */
package com.norsavel.chilema.chilema.mine.address.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds an address, or edits the one whose id arrives as ADDRESS_ID. A save posts NOTIFY_ADDRESS
 * so the list reloads.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key shared by the edit-mode start and by onCreate.
     */
    private static final String ADDRESS_ID = "ADDRESS_ID";
    /**
     * Null (no extra) or empty means add mode; XStringUtils.isEmpty is the test used each time.
     */
    private String addressId;
    private EditText et_name_addressedit;
    private EditText et_phone_addressedit;
    private TextView tv_area_addressedit;
    private EditText et_address_addressedit;
    private CheckBox cb_default_addressedit;
    /** The chosen region: province, city and area, each as {code, name}. */
    private String[] region;

    /**
     * Edit mode: the given id is fetched and later sent back as address_id.
     */
    public static void start(Context context, String addressId) {
        Intent it = new Intent(context, AddressEditActivity.class);
        it.putExtra(ADDRESS_ID, addressId);
        context.startActivity(it);
    }

    /**
     * Add mode: without the extra, getStringExtra returns null.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, AddressEditActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        addressId = getIntent().getStringExtra(ADDRESS_ID);
        TitleBar titlebar_addressedit = (TitleBar) findViewById(R.id.titlebar_addressedit);
        titlebar_addressedit.setTitle(XStringUtils.isEmpty(addressId) ? "新增收货地址" : "编辑收货地址");
        et_name_addressedit = (EditText) findViewById(R.id.et_name_addressedit);
        et_phone_addressedit = (EditText) findViewById(R.id.et_phone_addressedit);
        tv_area_addressedit = (TextView) findViewById(R.id.tv_area_addressedit);
        tv_area_addressedit.setOnClickListener(this);
        et_address_addressedit = (EditText) findViewById(R.id.et_address_addressedit);
        cb_default_addressedit = (CheckBox) findViewById(R.id.cb_default_addressedit);
        SuperTextView stv_save_addressedit = (SuperTextView) findViewById(R.id.stv_save_addressedit);
        stv_save_addressedit.setOnClickListener(this);
        // Only edit mode fetches, so in add mode region stays null until the user picks one.
        if (!XStringUtils.isEmpty(addressId)) {
            requestDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_addressedit:
                chooseRegion();
                break;
            case R.id.stv_save_addressedit:
                save();
                break;
        }
    }

    private void requestDetail() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/RetailAddressDetail")
                .setParams("address_id", addressId)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                AddressDetialBean address = JSON.parseObject(data, AddressDetialBean.class);
                et_name_addressedit.setText(address.getUser_name());
                et_phone_addressedit.setText(address.getPhone());
                et_address_addressedit.setText(address.getAddress());
                // Only the string "1" ticks the box; null or any other value leaves it unchecked.
                cb_default_addressedit.setChecked("1".equals(address.getIs_default()));
                // Codes sit at even indices and names at odd ones. save sends them back by exactly
                // these indices.
                region = new String[]{address.getProvince(), address.getProvince_name(),
                        address.getCity(), address.getCity_name(), address.getArea(), address.getArea_name()};
                showRegion();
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

    /**
     * The regions come from raw/areas.txt, one area a line:
     * "province name,province code,city name,city code,area name,area code".
     */
    private void chooseRegion() {
        // The whole file is read again on every tap, and the dialog list is rebuilt from it.
        final List<String[]> regions = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.areas), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: "A,11,B,1101,C,110101" becomes {"11","A","1101","B","110101","C"} in
                // regions and "A B C" in names.
                String[] p = line.trim().split(",");
                // Lines with fewer than six fields are skipped; fields after the sixth are
                // ignored.
                if (p.length < 6) continue;
                regions.add(new String[]{p[1], p[0], p[3], p[2], p[5], p[4]});
                // names and regions grow together, so the dialog's which index points straight at
                // the matching entry.
                names.add(p[0] + " " + p[2] + " " + p[4]);
            }
            reader.close();
        } catch (IOException e) {
            // A read error keeps the lines read so far, and the dialog shows that partial or empty
            // list.
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setTitle("所在地区")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All six strings are replaced together, so no code ever pairs with
                        // another region's name.
                        region = regions.get(which);
                        showRegion();
                    }
                })
                .show();
    }

    private void showRegion() {
        // Only the names at the odd indices are shown; the codes stay hidden.
        tv_area_addressedit.setText(region[1] + " " + region[3] + " " + region[5]);
    }

    private void save() {
        String name = et_name_addressedit.getText().toString().trim();
        String phone = et_phone_addressedit.getText().toString().trim();
        String address = et_address_addressedit.getText().toString().trim();
        if (XStringUtils.isEmpty(name)) {
            ToastUtils.showMessage("请填写收货人");
            return;
        }
        // What counts as a valid number is decided by XStringUtils.checkPhoneNum.
        if (!XStringUtils.checkPhoneNum(phone)) {
            ToastUtils.showMessage("请填写正确的手机号");
            return;
        }
        // The checks run name, phone, region, address, and that order decides which toast the user
        // sees first.
        if (region == null) {
            ToastUtils.showMessage("请选择所在地区");
            return;
        }
        if (XStringUtils.isEmpty(address)) {
            ToastUtils.showMessage("请填写详细地址");
            return;
        }
        // This is the same test that chose the title and the fetch in onCreate.
        boolean isAdd = XStringUtils.isEmpty(addressId);
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder()
                .setUrl(isAdd ? "RetailInfo/addRetailAddress" : "RetailInfo/editRetailAddress")
                .setParams("user_name", name)
                .setParams("phone", phone)
                .setParams("province", region[0])
                .setParams("province_name", region[1])
                .setParams("city", region[2])
                .setParams("city_name", region[3])
                .setParams("area", region[4])
                .setParams("area_name", region[5])
                .setParams("address", address)
                .setParams("is_default", cb_default_addressedit.isChecked() ? "1" : "0");
        // Only edits carry address_id; adds leave it out.
        if (!isAdd) {
            builder.setParams("address_id", addressId);
        }
        // The dialog is shown only after validation, so a failed check never flashes it.
        showprogressDialog();
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("保存成功");
                // AddressListActivity reloads on this key. The event is posted before finish so
                // the list is up to date on return.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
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

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }
}

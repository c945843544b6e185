/*
 * Loads the user's addresses from RetailInfo/RetailAddressList into a list the adapter shares, and
 * shows an empty-state text when the list is empty. Which start method is used sets IS_CHOOSE,
 * which picks the title and is handed to the adapter. The screen is registered on EventBus from
 * onCreate to onDestroy, so any NOTIFY_ADDRESS posted in that time reloads the list. That includes
 * one posted by AddressEditActivity opened from the add button. No activity result is used; the
 * refresh comes only through this event.
 */
package com.norsavel.chilema.chilema.mine.address.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.edit.AddressEditActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved addresses. Opened from "mine" it only manages them; opened from an order it lets the
 * user choose one, which AddressListAdapter hands back under ADDRESS_INFO.
 */
public class AddressListActivity extends BaseActivity {

    /**
     * When the extra is absent, getBooleanExtra falls back to false, which is manage mode.
     */
    private static final String IS_CHOOSE = "IS_CHOOSE";
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned.
     */
    private List<AddressDetialBean> addressList = new ArrayList<>();
    private AddressListAdapter addressListAdapter;
    private TextView tv_empty_address;

    public static void start(Context context) {
        Intent it = new Intent(context, AddressListActivity.class);
        context.startActivity(it);
    }

    /**
     * Choose mode, for picking the address of an order.
     */
    public static void startFromCart(Context context) {
        Intent it = new Intent(context, AddressListActivity.class);
        it.putExtra(IS_CHOOSE, true);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // Registration is paired with the unregister in onDestroy. Without it the bus would keep a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
        boolean isChoose = getIntent().getBooleanExtra(IS_CHOOSE, false);
        TitleBar titlebar_address = (TitleBar) findViewById(R.id.titlebar_address);
        titlebar_address.setTitle(isChoose ? "选择收货地址" : "收货地址");
        tv_empty_address = (TextView) findViewById(R.id.tv_empty_address);
        RecyclerView rv_address = (RecyclerView) findViewById(R.id.rv_address);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        // The adapter alone acts on isChoose; this class uses it only for the title.
        addressListAdapter = new AddressListAdapter(this, addressList, isChoose);
        rv_address.setAdapter(addressListAdapter);
        SuperTextView stv_add_address = (SuperTextView) findViewById(R.id.stv_add_address);
        stv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens in add mode. The list is refreshed when the save's NOTIFY_ADDRESS arrives,
                // not through a result.
                AddressEditActivity.start(AddressListActivity.this);
            }
        });
        requestAddressList();
    }

    private void requestAddressList() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/RetailAddressList")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // A successful response replaces the whole list.
                showList(JSON.parseArray(data, AddressDetialBean.class));
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                // No data clears the list and makes the empty text visible.
                showList(new ArrayList<AddressDetialBean>());
            }

            @Override
            public void onServerError() {
                // Errors leave the previous list and empty-text state as they were.
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }

    private void showList(List<AddressDetialBean> list) {
        addressList.clear();
        // Clearing and then adding keeps the instance the adapter holds, so the notify below sees
        // the new rows.
        addressList.addAll(list);
        addressListAdapter.notifyDataSetChanged();
        // This is evaluated after the refill, so it always matches what the list now shows.
        tv_empty_address.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Deleting, choosing the default and saving in AddressEditActivity all post NOTIFY_ADDRESS.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        // Other keys posted on the bus are ignored by this screen.
        if ("NOTIFY_ADDRESS".equals(eventBusBundle.getKey())) {
            requestAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

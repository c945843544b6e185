/*
 * Binds each saved shipping address into a row that shows the receiver, the phone, the full
 * address and a checked or unchecked default marker. Tapping the marker or confirming a delete
 * sends a POST through XRetrofitUtils. On success the adapter posts a "NOTIFY_ADDRESS" EventBus
 * event so a subscriber can reload the list, and a delete also posts "CHECK_ADDRESS" with the
 * removed id. In pick mode a row tap hands the address back to the caller over EventBus and closes
 * the screen. The context must be the hosting activity, because code here casts it to BaseActivity
 * and AppCompatActivity.
 */
package com.norsavel.chilema.chilema.mine.address.list;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.edit.AddressEditActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class AddressListAdapter extends BaseAdapter<AddressDetialBean> {

    /**
     * Used both as the EventBus event key and as the Bundle key for the picked address, so a
     * receiver reads the bundle with this same constant.
     */
    public static final String ADDRESS_INFO = "ADDRESS_INFO";
    /**
     * Set once in the constructor. When true, tapping a row returns that address to the caller;
     * when false, a row tap does nothing.
     */
    private boolean isEdit;

    public AddressListAdapter(Context mContext, List<AddressDetialBean> mList,boolean isEdit) {
        super(mContext, mList);
        this.isEdit = isEdit;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        // Declared final so the click listeners created below can capture it; each bind creates
        // new listeners tied to this position's bean.
        final AddressDetialBean address = mList.get(position);

        String name = address.getUser_name();
        String telphone = address.getPhone();
        final String addressId = address.getAddress_id();
        String city = address.getCity_name();
        String area = address.getArea_name();
        String province = address.getProvince_name();
        String detailAddress = address.getAddress();
        String is_default = address.getIs_default();

        viewHolder.tv_name_address.setText("收货人："+name);
        viewHolder.tv_phone_address.setText(XStringUtils.hidePhoneMiddle(telphone));
        // The four parts are joined with no separator. String concatenation turns a null part into
        // the text "null".
        viewHolder.tv_address_address.setText("收货地址："+province+city+area+detailAddress);
        // Only the exact string "1" marks the default address; any other value shows the unchecked
        // box.
        if(is_default.equals("1")){
            viewHolder.tv_default_address.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_checkbox4on, 0, 0, 0);
        }else {
            viewHolder.tv_default_address.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_checkbox4, 0, 0, 0);
        }

        // Setting the default does not change the local beans. The checkbox only redraws after the
        // NOTIFY_ADDRESS reload.
        viewHolder.tv_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseDefaultAddress(""+addressId);
            }
        });
        viewHolder.tv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the id read from the bean at click time, which is the same
                // bean whose id was captured for the delete and default actions.
                AddressEditActivity.start(mContext,""+address.getAddress_id());
            }
        });
        viewHolder.tv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Deletion asks for confirmation first. The cancel handler is empty because the
               // dialog dismisses itself when either button is pressed.
               AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否删除该地址?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                            deleteAddress(""+addressId);
                    }
                });
                builder.show();
            }
        });
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    Bundle bundle = new Bundle();
                    // The bean is cast to Parcelable, so AddressDetialBean must implement
                    // Parcelable or this tap throws ClassCastException.
                    bundle.putParcelable(ADDRESS_INFO, (Parcelable) mList.get(position));
                    EventBus.getDefault().post(new EventBusBundle(ADDRESS_INFO,bundle));
                    // The event is posted before the activity finishes, so the caller gets the
                    // address as this screen closes.
                    AppCompatActivity activity = (AppCompatActivity) mContext;
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // it.
        return new AddressViewHolder(mLayoutInflater.inflate(R.layout.item_address,parent,false));
    }

    /**
     * Looks up the row's views once, when the holder is created, so rebinding reuses them instead
     * of searching the layout again.
     */
    public class AddressViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name_address;
        private TextView tv_phone_address;
        private TextView tv_address_address;
        private LinearLayout ll_defaultaddress_address;
        private TextView tv_default_address;
        private TextView tv_delete_address;
        private TextView tv_edit_address;
        private TextView tv_tag_address;
        private LinearLayout ll_root;

        public AddressViewHolder(View itemView) {
            super(itemView);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tv_tag_address = (TextView) itemView.findViewById(R.id.tv_tag_address);
            tv_name_address = (TextView) itemView.findViewById(R.id.tv_name_address);
            tv_phone_address = (TextView) itemView.findViewById(R.id.tv_phone_address);
            tv_address_address = (TextView) itemView.findViewById(R.id.tv_address_address);
            ll_defaultaddress_address = (LinearLayout) itemView.findViewById(R.id.ll_defaultaddress_address);
            tv_default_address = (TextView) itemView.findViewById(R.id.tv_default_address);
            tv_delete_address = (TextView) itemView.findViewById(R.id.tv_delete_address);
            tv_edit_address = (TextView) itemView.findViewById(R.id.tv_edit_address);
        }
    }

    //根据地址ID删除地址
    private void deleteAddress(final String address_id) {

        // Deletes on the server without a progress dialog. The local list is not edited here; the
        // row disappears only when a NOTIFY_ADDRESS subscriber reloads.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/delRetailAddress")
                .setParams("address_id",address_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("删除成功");
                notifyAddressLsit();
                // CHECK_ADDRESS carries the deleted id, so any screen still holding that address
                // can drop it. Network and server failures are toasted by XRetrofitUtils; no data
                // shows nothing.
                EventBus.getDefault().post(new EventBusBundle("CHECK_ADDRESS",""+address_id));
            }
            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    //设为默认收货地址
    public void chooseDefaultAddress(String address_id) {
        final BaseActivity baseActivity = (BaseActivity) mContext;
        // The dialog opens before the request is sent, and each of the four result callbacks
        // dismisses it, so it cannot stay open whatever the outcome.
        baseActivity.showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/setdefaultRetailAddress")
                .setParams("address_id",address_id)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showMessage("设置成功");
                notifyAddressLsit();
            }
            @Override
            public void onNetWorkError() {
                baseActivity.dismissProgressDialog();
            }
            @Override
            public void onServerError() {
                baseActivity.dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                baseActivity.dismissProgressDialog();
            }
        });
    }

    private void notifyAddressLsit(){
        // The event carries an empty payload; its name alone signals that the address list should
        // be reloaded.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS",""));
    }

}

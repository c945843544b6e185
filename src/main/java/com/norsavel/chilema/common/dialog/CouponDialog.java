/*
 * Shows a shop's coupons in a bottom dialog and claims one when its button is pressed. The adapter
 * reports the coupon id and position, and receiveCoupon posts the claim. On success, the coupon in
 * the caller's list is marked claimed and the list is redrawn. receiveCoupon and showAtBottom are
 * package-level helpers that CouponLQDialog also uses.
 */
package com.norsavel.chilema.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.CouponBean;
import com.norsavel.chilema.chilema.shop.CouponListAdapter;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;

import java.util.List;

/**
 * 店铺优惠券领取弹窗（店铺页、商品详情页）
 */
public class CouponDialog {

    private Context context;

    public CouponDialog(Context context) {
        this.context = context;
    }

    /**
     * @param coupons 店铺的优惠券，领取后就地改成已领取
     * @param shopId  店铺id
     */
    public void showdialog(final List<CouponBean> coupons, final String shopId) {
        // A new dialog is built on each call and nothing is kept between calls, so showing twice
        // opens two dialogs.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(R.layout.common_dialog_coupon);
        RecyclerView rv_coupon = (RecyclerView) dialog.findViewById(R.id.rv_coupon_dialog);
        rv_coupon.setLayoutManager(new LinearLayoutManager(context));
        final CouponListAdapter adapter = new CouponListAdapter(context, coupons);
        adapter.setGetCouponClickLisitener(new CouponListAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String couponId, final int position) {
                // position is captured when the button is pressed and used when the reply arrives,
                // so the list must still have the same coupon at that index.
                receiveCoupon(shopId, couponId, new Runnable() {
                    @Override
                    public void run() {
                        // Changes the passed-in list itself, so the caller's CouponBean objects
                        // also show the claimed state afterwards.
                        coupons.get(position).setMc_status(1);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        rv_coupon.setAdapter(adapter);
        dialog.findViewById(R.id.tv_close_coupon_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showAtBottom(dialog);
    }

    /**
     * 领取一张店铺优惠券，成功后执行onReceived
     */
    static void receiveCoupon(String shopId, String couponId, final Runnable onReceived) {
        // Posts b_id and c_id as a form; XRetrofitUtils adds the token and device_id headers and
        // runs this callback on the main thread.
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/receiveBusinessCoupon")
                .setParams("b_id", shopId)
                .setParams("c_id", couponId)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showMessage("领取优惠券成功");
                        onReceived.run();
                    }

                    @Override
                    public void onNoData() {
                    }

                    @Override
                    public void onServerError() {
                    }
                });
    }

    /**
     * 底部全宽显示
     */
    static void showAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // Width and height are applied after show, on the window the dialog has just attached;
        // MATCH_PARENT makes the sheet span the screen width.
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

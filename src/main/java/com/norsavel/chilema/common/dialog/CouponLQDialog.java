/*
 * Same bottom sheet as CouponDialog, but it lists coupons through CouponListLQAdapter. Claiming
 * reuses CouponDialog.receiveCoupon with shop id bid. On success, the item is marked claimed in
 * the caller's list and the list is redrawn.
 */
package com.norsavel.chilema.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.CouponBean;
import com.norsavel.chilema.chilema.shop.support.CouponListLQAdapter;

import java.util.List;

/**
 * 支付成功后的优惠券领取弹窗
 */
public class CouponLQDialog {

    private Context context;

    public CouponLQDialog(Context context) {
        this.context = context;
    }

    /**
     * @param coupons 可领的优惠券，领取后就地改成已领取
     * @param bid     店铺id
     */
    public void showdialog(final List<CouponBean> coupons, final String bid) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(R.layout.common_dialog_coupon);
        RecyclerView rv_coupon = (RecyclerView) dialog.findViewById(R.id.rv_coupon_dialog);
        rv_coupon.setLayoutManager(new LinearLayoutManager(context));
        final CouponListLQAdapter adapter = new CouponListLQAdapter(context, coupons);
        adapter.setGetCouponClickLisitener(new CouponListLQAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String cid, final int position) {
                // cid and the captured position come from the adapter; position must still point
                // to the same coupon when the reply arrives.
                CouponDialog.receiveCoupon(bid, cid, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only on success. On network, server or no-data replies the item
                        // stays unclaimed and can be pressed again.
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
        // Uses CouponDialog's placement, animation and full-width layout.
        CouponDialog.showAtBottom(dialog);
    }
}

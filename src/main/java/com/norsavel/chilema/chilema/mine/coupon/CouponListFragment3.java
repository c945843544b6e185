/*
 * Lists the coupons requested with type 3, grouped by shop, in a pull-to-refresh XRecyclerView.
 * The view is looked up first, since the ListManager built next needs it. The manager sends
 * couponUpBean to retailInfo/meCoupon and hands the raw response to the parser below. The parser
 * maps it to CouponBeanW groups and returns them as a JSONArray. Each group is then drawn by
 * CouponWAdapter, with a nested CouponAdapter for its coupons.
 */
package com.norsavel.chilema.chilema.mine.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.utils.ListManager;

import java.util.List;

//已过期
public class CouponListFragment3 extends BaseFragment {

    private ListManager<CouponBeanW> listManager;

    private CouponUpBean couponUpBean = new CouponUpBean();

    private XRecyclerView xrv_coupon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView(view);
        getCoupon();
        return view;
    }


    private void initView(View view) {
        xrv_coupon = (XRecyclerView) view.findViewById(R.id.xrv_coupon);
    }

    private void getCoupon() {

        couponUpBean.setType("3");

        // This cast throws ClassCastException unless the host activity is an AppCompatActivity.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_coupon)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CouponWAdapter(getActivity(), listManager.getAllList()))
                .setUrl("retailInfo/meCoupon")
                .isLoadMore(false)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {

                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The response must parse as a JSON array of CouponBeanW objects.
                        List<CouponBeanW> couponBeans = JSONObject.parseArray(data, CouponBeanW.class);
                        return ListManager.getJSONArrayFromList(couponBeans);

                    }
                })
                .run();
    }


    /**
     * Requires onCreateView to have run first, since listManager is created there.
     */
    public void refresh() {
        listManager.refresh();
    }
}

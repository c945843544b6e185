/*
 * Shows the member's collected items of type "2" as a paged list with pull-to-refresh, loaded from
 * retailInfo/memberCollection through a ListManager wired to CollectProWAdapter. onCreateView
 * looks up the recycler view before calling getCollect, so the manager receives a non-null view.
 * Each response string is parsed into CollectProBean objects and handed back as a JSONArray for
 * the manager to show. refresh() reloads through the same manager, so it works only after
 * onCreateView has run.
 */
package com.norsavel.chilema.chilema.mine.collect;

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
import com.norsavel.chilema.chilema.mine.coupon.CouponUpBean;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.utils.ListManager;

import java.util.List;

public class CollectListFragment1 extends BaseFragment {
    private ListManager<CollectProBean> listManager;
    /**
     * The request parameter object. Its type field selects which collection the shared endpoint
     * returns.
     */
    private CouponUpBean couponUpBean = new CouponUpBean();
    private XRecyclerView xrv_collect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect,container,false);
        initView(view);
        getCollect();
        return view;
    }

    private void initView(View view) {
        xrv_collect = (XRecyclerView) view.findViewById(R.id.xrv_collect);
    }

    private void getCollect() {
        couponUpBean.setType("2");
        listManager = new ListManager<>((AppCompatActivity)getActivity());
        listManager.setRecyclerView(xrv_collect)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CollectProWAdapter(getActivity(),listManager.getAllList()))
                .setUrl("retailInfo/memberCollection")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<CollectProBean> collectProBeans = JSONObject.parseArray(data, CollectProBean.class);
                        return ListManager.getJSONArrayFromList(collectProBeans);
                    }
                })
                .run();
    }

    /**
     * Throws NullPointerException if called before onCreateView, because listManager is created
     * only in getCollect.
     */
    public void refresh(){
        listManager.refresh();
    }
}

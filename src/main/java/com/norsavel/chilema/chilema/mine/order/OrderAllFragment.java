/*
 * Shows a paged, pull-to-refresh list of orders loaded from RetailInfo/RetailOrderList through
 * ListManager. onCreateView finds the XRecyclerView and calls initList, which builds the status
 * parameter and hands it to getList. Subclasses override only initList to send a different status
 * code. Server data is parsed into OrderListBean items and drawn by OrderAdapter, and tapping an
 * order opens its detail page in WebViewActivity.
 */
package com.norsavel.chilema.chilema.mine.order;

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
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.utils.ListManager;
import com.norsavel.chilema.common.webview.WebViewActivity;

import java.util.List;

public class OrderAllFragment extends BaseFragment{
    private XRecyclerView xrv_order;
    private ListManager<OrderListBean> listManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        xrv_order = ((XRecyclerView) view.findViewById(R.id.xrv_order));
        initList();
        return view;
    }

    protected void initList(){
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        // This class sends status "0"; each subclass replaces this method to send another code.
        orderStatusUpBean.setStatus("0");
        getList(orderStatusUpBean);
    }
    protected void getList(OrderStatusUpBean orderStatusUpBean){
        // Assigned before the builder chain because the setAdapter argument calls
        // listManager.getAllList(). Each call replaces any earlier manager.
        listManager = new ListManager<OrderListBean>(((AppCompatActivity) getActivity()));

        listManager.setRecyclerView(xrv_order)
                .setLayoutManagerType(1)
                .setUrl("RetailInfo/RetailOrderList")
                .setParamsObject(orderStatusUpBean)
                .setAdapter(new OrderAdapter(getActivity(), listManager.getAllList()))
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {

                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Parses the raw string as an array of OrderListBean and converts it back
                        // to the JSONArray this callback must return.
                        List<OrderListBean> orderListBeans = JSONObject.parseArray(data, OrderListBean.class);
                        return ListManager.getJSONArrayFromList(orderListBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The position indexes getAllList(), the same list the adapter was built
                        // over.
                        WebViewActivity.start(getActivity(), new CommonUrl().orderdet + listManager.getAllList().get(position).getOrder_id());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Needs onCreateView to have run first; before that, listManager is still null.
        listManager.refresh();
    }

}

/*
 * Shows a list of shops fetched from the HomePage/highQualityBusiness endpoint, with
 * pull-to-refresh and load-more, and opens a shop's page when a row is tapped. onCreate sets the
 * layout and then init, which looks up the recycler view before initList wires it to a
 * ListManager. The ListManager holds the list data, and both the adapter and the click handler
 * read that data through getAllList.
 */
package com.norsavel.chilema.chilema.best;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.utils.ListManager;

import java.util.List;

public class BestShopActivity extends BaseActivity {
    private XRecyclerView xrv_list_bestShop;
    private ListManager<BestShopListBean> listManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_shop);
        init();

    }

    private void init() {
        iniView();
        initList();
    }

    private void iniView() {
        xrv_list_bestShop = (XRecyclerView) findViewById(R.id.xrv_list_bestShop);
    }

    /**
     * Starts this screen from any Context without extra data.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BestShopActivity.class);
        context.startActivity(starter);
    }

    public void initList() {
        // The manager is created before the chain because the chain itself calls
        // listManager.getAllList() to build the adapter.
        listManager = new ListManager<BestShopListBean>(this);
        // The adapter is built on the list from getAllList, the same list the click handler
        // indexes by position. run() comes last, after every setting is in place.
        listManager
                .setRecyclerView(xrv_list_bestShop)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(new BestShopListAdapter(this,listManager.getAllList()))
                .setUrl("HomePage/highQualityBusiness")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String s) {
                        List<BestShopListBean> bestShopListBeens = JSONObject
                                .parseArray(s, BestShopListBean.class);

                        return ListManager.getJSONArrayFromList(bestShopListBeens);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // position indexes the manager's full list, and the id of the shop at that
                        // position is passed to ShopActivity.
                        ShopActivity.start(BestShopActivity.this,listManager.getAllList().get(position).getId());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

}

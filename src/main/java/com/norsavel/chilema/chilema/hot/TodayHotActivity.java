/*
 * Lists today's hot-selling goods and lets the user sort them by price or by sales. initView wires
 * up the views and seeds one request bean with price_sort "2" and sales_volume "1". initList then
 * hands that bean, an adapter and the endpoint to a ListManager, which loads pages with
 * pull-to-refresh and load-more and parses each response into Good objects. Each click changes
 * that same bean instance, recolours the two labels and calls refresh.
 */
package com.norsavel.chilema.chilema.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.Good;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.utils.ListManager;
import com.norsavel.chilema.common.widget.TitleBar;

import java.util.List;

public class TodayHotActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_pricesort_todayHot;
    private TitleBar tb_toolbar_todayHot;
    private TextView tv_pricesort_todayHot, tv_saleNum_todayHot;
    private LinearLayout ll_price_todayHot;
    private XRecyclerView xrv_list_todayHot;
    /**
     * The only request-parameter object. The ListManager receives it once in initList, and onClick
     * changes its fields afterwards.
     */
    private TodayHotUpBean todayHotUpBean = new TodayHotUpBean();
    private ListManager<Good> listManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_hot);
        initView();
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, TodayHotActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        iv_pricesort_todayHot = (ImageView) findViewById(R.id.iv_pricesort_todayHot);
        tb_toolbar_todayHot = (TitleBar) findViewById(R.id.tb_toolbar_todayHot);
        tv_pricesort_todayHot = (TextView) findViewById(R.id.tv_pricesort_todayHot);
        tv_saleNum_todayHot = (TextView) findViewById(R.id.tv_saleNum_todayHot);
        tv_saleNum_todayHot.setOnClickListener(this);
        ll_price_todayHot = (LinearLayout) findViewById(R.id.ll_price_todayHot);
        ll_price_todayHot.setOnClickListener(this);
        xrv_list_todayHot = (XRecyclerView) findViewById(R.id.xrv_list_todayHot);
        // Starts with sales sorting active. Because price_sort is "2", the first tap on price
        // switches it to "1", which is ascending.
        todayHotUpBean.setPrice_sort("2");
        todayHotUpBean.setSales_volume("1");
        initList();
    }

    /**
     * listManager is assigned on the next line before the chain runs, because setAdapter reads
     * listManager.getAllList() as the adapter's data.
     */
    public void initList(){
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_list_todayHot)
                .setLayoutManagerType(1)
                .setParamsObject(todayHotUpBean)
                .setAdapter(new TodayHotAdapter(this,listManager.getAllList()))
                .setUrl("HomePage/hotSellingToday")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Parses the response data as a JSON array of Good and turns that list
                        // back into a JSONArray for the ListManager.
                        List<Good> goods = JSONObject.parseArray(data, Good.class);
                        return ListManager.getJSONArrayFromList(goods);
                    }
                })
                .run();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //价格排序
            case R.id.ll_price_todayHot:
                // Choosing price sorting sets the sales flag to "0" and highlights the price label
                // instead of the sales label.
                todayHotUpBean.setSales_volume("0");
                tv_pricesort_todayHot.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_saleNum_todayHot.setTextColor(getResources().getColor(R.color.color_66));
                // Toggles the price direction: "2" becomes "1" with the up icon, and any other
                // value becomes "2" with the down icon. After a sales tap price_sort is "0", so
                // the next price tap gives "2" (descending), not ascending. The getter returns ""
                // for null, so equals cannot hit a null.
                if (todayHotUpBean.getPrice_sort().equals("2")){
                    //从小到大
                    todayHotUpBean.setPrice_sort("1");
                    iv_pricesort_todayHot.setImageResource(R.drawable.icon_priceup);
                }else {
                    //从大到小
                    todayHotUpBean.setPrice_sort("2");
                    iv_pricesort_todayHot.setImageResource(R.drawable.icon_pricedown);
                }
                listManager.refresh();
                break;
            case R.id.tv_saleNum_todayHot:
                // Choosing sales sorting sets the price flag to "0" and leaves the price icon as
                // it last was.
                todayHotUpBean.setPrice_sort("0");
                todayHotUpBean.setSales_volume("1");
                tv_saleNum_todayHot.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_pricesort_todayHot.setTextColor(getResources().getColor(R.color.color_66));
                listManager.refresh();
                break;
        }
    }
}

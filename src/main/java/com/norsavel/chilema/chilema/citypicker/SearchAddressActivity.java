/*
 * Lets the user search addresses within one city and pick one. The city comes from the
 * "picked_city" intent extra. Every edit of the address field sends an asynchronous AMap
 * input-tips query limited to that city, and onGetInputtips refills the tips list and refreshes
 * the adapter. Tapping a row posts a "RESET_LOCATION" EventBus event carrying the tip's adcode and
 * name, then closes the activity.
 */
package com.norsavel.chilema.chilema.citypicker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.citypicker.adapter.SearchAreaAdapter;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener, View.OnClickListener {

    private TextView tv_main_title;
    private SuperTextView tv_main_right;
    private RecyclerView rv_search;
    private SearchAreaAdapter searchAreaAdapter;
    /**
     * Holds the current search results; it is handed to the adapter once and afterwards only
     * cleared and refilled, and row clicks index into it by position.
     */
    private ArrayList<Tip> tips;
    /**
     * City from the intent; shown on the right of the title bar and used to restrict every query,
     * and null when the extra is absent.
     */
    private String city;
    private ImageView iv_top_back;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_detail);
        init();
    }

    /**
     * Order matters: initData needs the views bound by initView, and initListener registers on
     * searchAreaAdapter, which only exists once initData has run.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        iv_top_back.setOnClickListener(this);

        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so " park " is queried as "park".
                String newText = s.toString().trim();
                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                inputquery.setCityLimit(true);
                // A fresh Inputtips is built on each text change, and its result arrives
                // asynchronously in onGetInputtips.
                Inputtips inputTips = new Inputtips(SearchAddressActivity.this, inputquery);
                inputTips.setInputtipsListener(SearchAddressActivity.this);
                inputTips.requestInputtipsAsyn();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchAreaAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Skips the click when no results are held.
                if (tips.size() > 0) {
                    Tip tip = tips.get(position);
                    String adcode = tip.getAdcode();
                    String name = tip.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("adcode", adcode);
                    bundle.putString("adName", name);
                    // Subscribers receive the chosen tip under the keys "adcode" and "adName",
                    // tagged "RESET_LOCATION".
                    EventBus.getDefault().post(new EventBusBundle("RESET_LOCATION", bundle));
                    finish();
                }
            }
        });
    }

    private void initData() {
        initIntent();
        tv_main_title.setText("搜索具体地址");
        tv_main_right.setVisibility(View.VISIBLE);
        iniSearchAreaList();
    }

    private void initIntent() {
        city = this.getIntent().getStringExtra("picked_city");
        tv_main_right.setText(city);
    }

    private void iniSearchAreaList() {
        tips = new ArrayList<Tip>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        searchAreaAdapter = new SearchAreaAdapter(this, tips);
        rv_search.setLayoutManager(manager);
        rv_search.setAdapter(searchAreaAdapter);
    }

    private void initView() {
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_right = (SuperTextView) findViewById(R.id.tv_main_right);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        iv_top_back = (ImageView) findViewById(R.id.iv_top_back);
        et_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only a response with code 1000 updates the list; any other code leaves the previous
        // results on screen.
        if (rCode == 1000) {
            // Contents are replaced, not appended, so an empty result list empties the displayed
            // rows.
            tips.clear();
            if (list.size() > 0) {
                tips.addAll(list);
            }
            searchAreaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }
}

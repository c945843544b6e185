/*
 * Builds a flat city list once and shows it in a RecyclerView. The same cities list backs both the
 * adapter and the click handler, so a tapped position indexes straight into it. initCities fills
 * cities and sets locateState, and it must run before the adapter is built, because the click
 * check reads locateState. The activity is registered with the default EventBus from onCreate to
 * onDestroy and finishes when an EventBusBundle with the HomeFragment.RESET_LOCATION key arrives.
 */
package com.norsavel.chilema.chilema.citypicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.citypicker.model.LocateState;
import com.norsavel.chilema.chilema.citypicker.utils.PinyinUtils;
import com.norsavel.chilema.chilema.main.HomeFragment;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * City list: the located place, the hot cities, then every city under its first letter. A tap
 * opens SearchAddressActivity inside that city; the place chosen there closes this screen too.
 */
public class CityPickerActivity extends BaseActivity {

    /**
     * Filled only by initCities, in order: the located entry, the hot entries, then all cities
     * sorted. It is never cleared, so a second initCities call would append duplicates.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Set by initCities to LocateState.SUCCESS or FAILED; the click handler reads it to block
     * picking a failed location.
     */
    private int locateState;

    public static void start(Context context) {
        Intent it = new Intent(context, CityPickerActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        EventBus.getDefault().register(this);
        RecyclerView rv_city_picker = (RecyclerView) findViewById(R.id.rv_city_picker);
        initCities();
        rv_city_picker.setLayoutManager(new LinearLayoutManager(this));
        CityAdapter adapter = new CityAdapter(this, cities);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                City city = cities.get(position);
                // A pinyin starting with "0" marks the located entry. When locating failed, a tap
                // on it shows a toast and opens nothing.
                if (city.pinyin.startsWith("0") && locateState != LocateState.SUCCESS) {
                    ToastUtils.showMessage("定位失败");
                    return;
                }
                Intent it = new Intent(CityPickerActivity.this, SearchAddressActivity.class);
                // name is sent, not label: for a located entry matched to a city this is the city
                // name, otherwise the raw address.
                it.putExtra("picked_city", city.name);
                startActivity(it);
            }
        });
        rv_city_picker.setAdapter(adapter);
    }

    /**
     * Each line of raw/cities.txt is "name,pinyin,city code,hot flag". The located place gets the
     * pinyin "0" and the hot cities a leading "1", so PinyinUtils puts them under 定位 and 热门.
     */
    private void initCities() {
        List<City> all = new ArrayList<>();
        List<City> hot = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.cities), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed before splitting. A line with fewer than four
                // comma-separated parts, such as a blank line, is skipped, and parts beyond the
                // fourth are ignored.
                String[] parts = line.trim().split(",");
                if (parts.length < 4) continue;
                all.add(new City(parts[0], parts[1], parts[2]));
                if ("1".equals(parts[3])) {
                    // A hot city is listed twice: here with "1" put before its pinyin, and in all
                    // with its plain pinyin.
                    hot.add(new City(parts[0], "1" + parts[1], parts[2]));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only all is sorted, by String.compareTo on pinyin, which is case-sensitive and ordered
        // by code unit; hot keeps the file's order.
        Collections.sort(all, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.pinyin.compareTo(b.pinyin);
            }
        });

        // The located place is searched in its city, found from the first four digits of its area
        // code; a place whose city is not listed is searched by its own name.
        String address = AppSetting.getString("USER_LOCATION_ADDRESS");
        String code = AppSetting.getString("USER_LOCATION_CODE");
        City located;
        if (XStringUtils.isEmpty(address)) {
            locateState = LocateState.FAILED;
            located = new City("定位失败", "0", "");
        } else {
            locateState = LocateState.SUCCESS;
            located = new City(address, "0", "");
            for (City city : all) {
                // The loop does not break, so when several cities share the prefix, the last one
                // in sorted order wins. Example: code "123456" gives prefix "1234", which a city
                // with code "123400" and name Y matches; address A then becomes name "Y" and label
                // "A（Y）". A null code, or one shorter than four characters, matches nothing.
                if (code != null && code.length() >= 4 && city.code.startsWith(code.substring(0, 4))) {
                    located.name = city.name;
                    located.label = address + "（" + city.name + "）";
                }
            }
        }
        // The order of these three adds sets both the display order and the indexes the click
        // handler relies on.
        cities.add(located);
        cities.addAll(hot);
        cities.addAll(all);
    }

    /**
     * Runs on the main thread, so finish happens on the UI thread whatever thread posted the
     * event; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        if (HomeFragment.RESET_LOCATION.equals(eventBusBundle.getKey())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the default EventBus from keeping and calling
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * label is what a row shows and name is what a tap sends on. The constructor sets both to the
     * same value, and only the located entry has them changed apart.
     */
    static class City {
        String name;
        String label;
        String pinyin;
        String code;

        City(String name, String pinyin, String code) {
            this.name = name;
            this.label = name;
            this.pinyin = pinyin;
            this.code = code;
        }
    }

    /**
     * One row per city; the first row of a section also shows the section title.
     */
    static class CityAdapter extends BaseAdapter<City> {

        CityAdapter(Context context, List<City> list) {
            super(context, list);
        }

        @Override
        protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_city, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
            ViewHolder viewHolder = (ViewHolder) holder;
            City city = mList.get(position);
            String letter = PinyinUtils.getFirstLetter(city.pinyin);
            // A row shows its section title when it is row 0 or its first letter differs from the
            // row above, so rows with equal letters must be adjacent; for letters A, A, B the
            // title shows on rows 0 and 2.
            boolean first = position == 0 || !letter.equals(PinyinUtils.getFirstLetter(mList.get(position - 1).pinyin));
            viewHolder.tv_letter_city.setVisibility(first ? View.VISIBLE : View.GONE);
            viewHolder.tv_letter_city.setText(letter);
            viewHolder.tv_name_city.setText(city.label);
        }

        class ViewHolder extends BaseRecyclerViewHolder {
            TextView tv_letter_city;
            TextView tv_name_city;

            ViewHolder(View itemView) {
                super(itemView);
                tv_letter_city = (TextView) itemView.findViewById(R.id.tv_letter_city);
                tv_name_city = (TextView) itemView.findViewById(R.id.tv_name_city);
            }
        }
    }
}

package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Inputtips: a small replacement written for this project (AMap's service
 * can't be reached here); it suggests the places whose name contains the keyword, from the place
 * list places.txt beside it, inside the query's city when the query is city-limited. The answer
 * comes on the main thread with AMap's success code 1000.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private static final int SUCCESS = 1000;
    private static List<String[]> places;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        boolean anyCity = !query.cityLimit || query.city == null || query.city.length() == 0;
        for (String[] place : places()) {
            // place: name, district, adcode, city
            if (keyword.length() > 0 && place[0].contains(keyword)
                    && (anyCity || place[3].startsWith(query.city))) {
                tips.add(new Tip(place[0], place[1], place[2]));
            }
        }
        // This always answers with 1000, whereas AMap can answer with an error code.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, SUCCESS);
            }
        });
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Inputtips.class.getResourceAsStream("/com/amap/api/services/help/places.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0 && !line.startsWith("#")) {
                        places.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.txt", e);
            }
        }
        return places;
    }
}

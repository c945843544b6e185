package com.norsavel.chilema;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.StubServer;

/** Shares one in-process stub server per test class and points the app's server setting at it. */
public abstract class ServerTest {

    /** A location fix in 福田区, 深圳市 for the location stand-in. */
    protected static final String SHENZHEN = "22.5431,114.0579,市民中心,广东省,深圳市,440304";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("chilema.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("chilema.server");
        System.clearProperty("chilema.location");
    }

    /** Records which callback came, and its data. */
    static class Outcome implements XRetrofitUtils.OnResultListener {
        final List<String> calls = new ArrayList<>();

        public void onNetWorkError() { calls.add("network"); }
        public void onSuccess(String data) { calls.add(data); }
        public void onNoData() { calls.add("noData"); }
        public void onServerError() { calls.add("serverError"); }
    }

    /** Posts through the app's XRetrofitUtils and waits for the answer. */
    protected static Outcome post(XRetrofitUtils.Builder builder) {
        final Outcome outcome = new Outcome();
        builder.build().AsynPost(outcome);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return !outcome.calls.isEmpty(); }
        });
        return outcome;
    }

    /** Logs the seed user in and stores the answer as LoginUtils does. */
    protected static void logIn() {
        String data = post(new XRetrofitUtils.Builder().setUrl("Retailer/login")
                .setParams("phone", "13800000000").setParams("password", MD5Utils.encrypt("123456"))).calls.get(0);
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        AppSetting.putString("USER_TOKEN", com.alibaba.fastjson.JSON.parseObject(data).getString("token"));
        AppSetting.putString("USER_INFO", data);
    }

    /** Sets this device's location to 福田区, 深圳市, as HomeFragment does. */
    protected static void setLocation() {
        post(new XRetrofitUtils.Builder().setUrl("MapiBase/setLocation")
                .setParams("province", "440000").setParams("city", "440300").setParams("area", "440304"));
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}

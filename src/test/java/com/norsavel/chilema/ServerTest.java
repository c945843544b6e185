package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.MD5Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

import server.StubServer;

/** Shares one in-process stub server per test class and points the app's server setting at it. */
public abstract class ServerTest {

    /** A location fix in 福田区, 深圳市 for the location stand-in. */
    protected static final String SHENZHEN = "22.5431,114.0579,市民中心,广东省,深圳市,440304";

    /**
     * One server per test class, so state changed by a test is seen by the later tests of that
     * class.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The app takes its server address from this property; the port comes from the started
        // server, not from here.
        System.setProperty("chilema.server", server.getUrl());
    }

    /**
     * EventBus.getDefault() builds a new bus when this static field is null, so subscribers of
     * earlier tests stay on the old one.
     */
    @Before
    public void freshEventBus() {
        // Screens of earlier tests are never destroyed and would still hear this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("chilema.server");
        // Also clears the location that subclasses set, so the next class starts without one.
        System.clearProperty("chilema.location");
    }

    /** Records which callback came, and its data. */
    static class Outcome implements XRetrofitUtils.OnResultListener {
        /**
         * Callbacks in the order they came; onSuccess records its data instead of a name.
         */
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
        // If the first callback is not onSuccess, the recorded word is parsed as JSON below, so a
        // failed login stops here.
        String data = post(new XRetrofitUtils.Builder().setUrl("Retailer/login")
                .setParams("phone", "13800000000").setParams("password", MD5Utils.encrypt("123456"))).calls.get(0);
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        AppSetting.putString("USER_TOKEN", com.alibaba.fastjson.JSON.parseObject(data).getString("token"));
        AppSetting.putString("USER_INFO", data);
    }

    /** Grants the location and phone-state permissions that the home tab asks for. */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Sets this device's location to 福田区, 深圳市, as HomeFragment does. */
    protected static void setLocation() {
        post(new XRetrofitUtils.Builder().setUrl("MapiBase/setLocation")
                .setParams("province", "440000").setParams("city", "440300").setParams("area", "440304"));
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown() is false under any hidden ancestor, so hidden branches add nothing; EditText
        // is a TextView, so typed text counts too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Screens opened through open() or next(). */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would still answer the pay events of later tests. */
    @After
    public void closeScreens() {
        // Only screens from open() or next() are here; screens built directly with
        // Robolectric.buildActivity are never closed. A new test instance brings a fresh list.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits for the next screen started and checks its class. */
    protected static Intent started(Class<?> type) {
        final Intent[] it = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            // getNextStartedActivity() takes the intent off Robolectric's queue, so each started
            // screen is returned once.
            public Boolean call() { return (it[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
        });
        // An earlier screen not yet taken makes this fail, as only the first intent taken is
        // checked.
        assertEquals(type.getName(), it[0].getComponent().getClassName());
        return it[0];
    }

    protected <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    /** Waits until the screen is finishing. */
    protected static void finished(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.isFinishing(); }
        });
    }

    /** The EditText inside the view (a custom input row or the EditText itself). */
    protected static EditText edit(View view) {
        // Depth first, first match; returns null when there is none, and type() then fails.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        edit(activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Clears the last toast first so toastIs cannot match one from an earlier step.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    protected static void toastIs(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** The shown TextView with this text. */
    protected static View find(View view, String text) {
        // Exact match, depth first; hidden TextViews never match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows each text, and none of those written with a leading "!". */
    protected static void waitFor(final View root, final String... wanted) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(root);
                for (String text : wanted) {
                    // A plain text fails the check while missing, a "!" text while shown:
                    // waitFor(count, "!3") waits until the count no longer reads 3.
                    if (text.startsWith("!") == shown.contains(text.replaceFirst("^!", ""))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Scrolls the list to its end and waits until any load-more that starts is answered. */
    protected static void scrollToEnd(final View list) {
        // Reads the list's private loadingMore field, so the view must have a Boolean field of
        // that name.
        list.scrollBy(0, 3000);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return !(Boolean) ReflectionHelpers.getField(list, "loadingMore"); }
        });
    }

    /** Whether every request the app sent has been answered and its answer handled on the main thread. */
    protected static boolean settled() {
        OkHttpClient client = ReflectionHelpers.getStaticField(XRetrofitUtils.class, "client");
        // Both are needed: a call may still be in flight, or its answer may be posted but not yet
        // run on the main thread.
        return client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // A 10-second budget; each round sleeps 20 ms so the server's threads can run.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs what the network threads posted to the main thread before the condition is
                // checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, fails the test with it as the
            // cause.
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}

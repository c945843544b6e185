/*
 * Launches HomeActivity under Robolectric with location permission granted and checks the home tab
 * against the in-process server. The chilema.location system property decides whether a location
 * fix arrives. With a fix, the hot, best and category lists fill and the retry panel stays gone.
 * Without one, or when the home data request fails, the retry panel shows and a click on it tries
 * again. Server state is changed between steps so that each check needs a fresh response.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.chilema.main.HomeActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The launcher: the home tab fills its sections from the server, or offers a retry without a location. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    @Before
    public void grantPermissions() {
        // Permission is granted before every test, so only chilema.location decides whether a fix
        // arrives.
        grantLocation();
    }

    /**
     * A list with no adapter yet counts as empty, so waits can poll before the first response has
     * been bound.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeSectionsFillFromTheServer() {
        System.setProperty("chilema.location", SHENZHEN);
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hot rows appearing is the cue that the home response has been bound. The best and
        // category lists are then checked without a wait of their own.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows(home, R.id.rv_list_hot_home) > 0; }
        });
        assertTrue(rows(home, R.id.rv_list_best_home) > 0);
        assertTrue(rows(home, R.id.rv_classify_home) > 0);
        List<String> texts = texts(home.getWindow().getDecorView());
        // The first category's name must appear among the screen's texts. The full text list is
        // passed as the message so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains(server.state.categories.get(0).name));
        assertEquals(View.GONE, home.findViewById(R.id.ll_retry).getVisibility());

        // The category is renamed on the server, then the guess-like list is pulled to refresh.
        // The new name can only appear if the refresh requests the data again.
        server.state.categories.get(0).name = "早餐";
        ((XRecyclerView) home.findViewById(R.id.xrv_list_guessLike_home)).refresh();
        waitFor(home.getWindow().getDecorView(), "早餐");
    }

    @Test
    public void withoutLocationTheHomeTabOffersRetry() {
        // With no location property set, no fix arrives and the home tab falls back to the retry
        // panel.
        System.clearProperty("chilema.location");
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return home.findViewById(R.id.ll_retry).isShown(); }
        });
        // A second retry before the first fix answers leaves one location client, so one failure.
        ShadowToast.reset();
        home.findViewById(R.id.ll_retry).performClick();
        home.findViewById(R.id.ll_retry).performClick();
        // Idling the main looper runs the pending failure callbacks before the toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void retryReloadsAHomePageThatFailedAfterTheFix() {
        System.setProperty("chilema.location", SHENZHEN);
        // Without its banners the server fails the home data request, after taking the location.
        List<State.Banner> banners = server.state.banners;
        server.state.banners = null;
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return home.findViewById(R.id.ll_retry).isShown(); }
        });
        // The banners are restored before the click, so the retry's home request succeeds and the
        // hot list fills.
        server.state.banners = banners;
        home.findViewById(R.id.ll_retry).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows(home, R.id.rv_list_hot_home) > 0; }
        });
    }
}

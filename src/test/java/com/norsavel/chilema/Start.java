package com.norsavel.chilema;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsavel.chilema.chilema.main.HomeActivity;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): launches the launcher activity against a running stub server
 * (-Dchilema.server, -Dchilema.location), waits for the home page, writes target/start.png
 * and prints the texts on screen. Run with -Dtest=Start, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Grant before setup(), because setup() runs onCreate, onStart and onResume in one go.
        ServerTest.grantLocation();
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait ends either way: the retry view shows (the load failed) or the hot list has
        // items. So a picture is taken in both cases.
        ServerTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView hot = (RecyclerView) home.findViewById(R.id.rv_list_hot_home);
                return home.findViewById(R.id.ll_retry).isShown() || (hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
            }
        });
        View decor = home.getWindow().getDecorView();
        // The decor must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // This path is relative to the working directory, and the target folder must already
        // exist.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Texts on screen: " + ServerTest.texts(decor));
    }
}

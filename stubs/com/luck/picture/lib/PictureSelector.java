package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector: a small replacement written for this project; it picks images
 * through the system's pick intent (ACTION_GET_CONTENT for image/*, several when maxSelectNum > 1)
 * and turns the returned uri(s) into LocalMedia with a local path, as the library hands over. Crop
 * settings are accepted; the system's picker does not crop.
 */
public final class PictureSelector {

    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored, so only images are picked; the library can also pick video and audio.
     */
    public Selection openGallery(int mimeType) {
        return new Selection(activity);
    }

    /** The returned image(s), read from the result intent's data uri and clip data. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(toMedia(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        type = type != null ? type : "image/jpeg";
        return new LocalMedia(pathOf(resolver, uri, type), type);
    }

    /** A file uri's own path; any other uri's stream is copied into a file in the app's cache, whose path is handed over. */
    private static String pathOf(ContentResolver resolver, Uri uri, String type) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            File file = File.createTempFile("picked", type.equals("image/png") ? ".png" : ".jpg", appContext.getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return uri.toString();
        }
    }

    /** The settings chain started by openGallery. */
    public static final class Selection {
        private final Activity activity;
        private int maxSelectNum = 1;

        Selection(Activity activity) {
            this.activity = activity;
        }

        public Selection enableCrop(boolean enable) {
            return this;
        }

        public Selection rotateEnabled(boolean enable) {
            return this;
        }

        public Selection showCropFrame(boolean show) {
            return this;
        }

        public Selection showCropGrid(boolean show) {
            return this;
        }

        public Selection maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public Selection withAspectRatio(int x, int y) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

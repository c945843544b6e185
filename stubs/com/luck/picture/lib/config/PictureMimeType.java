package com.luck.picture.lib.config;

/** Stand-in for the picture selector's PictureMimeType: a small replacement written for this project; the kind of media to pick. */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images; the only kind the stand-in picks. */
    public static int ofImage() {
        return 1;
    }
}

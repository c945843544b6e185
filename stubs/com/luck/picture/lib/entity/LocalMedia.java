package com.luck.picture.lib.entity;

/**
 * Stand-in for the picture selector's LocalMedia: a small replacement written for this project;
 * one picked image. The system's picker neither crops nor compresses, so the cut path is the
 * picked image's local path (for a content uri, its copy in the app's cache).
 */
public class LocalMedia {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getCutPath() {
        return path;
    }

    /** A mime type such as "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }
}

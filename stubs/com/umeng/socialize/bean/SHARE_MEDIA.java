package com.umeng.socialize.bean;

/** Stand-in for Umeng's SHARE_MEDIA: a small replacement written for this project; the platforms the app uses. */
public enum SHARE_MEDIA {
    WEIXIN
}

package com.google.android.flexbox;

/** Stand-in for flexbox's FlexWrap: a small replacement written for this project; the wrap constant callers pass. */
public interface FlexWrap {
    int WRAP = 1;
}

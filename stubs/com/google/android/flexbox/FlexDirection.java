package com.google.android.flexbox;

/** Stand-in for flexbox's FlexDirection: a small replacement written for this project; the direction constant callers pass. */
public interface FlexDirection {
    int ROW = 0;
}

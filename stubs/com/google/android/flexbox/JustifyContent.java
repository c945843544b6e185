package com.google.android.flexbox;

/** Stand-in for flexbox's JustifyContent: a small replacement written for this project; the alignment constant callers pass. */
public interface JustifyContent {
    int FLEX_START = 0;
}

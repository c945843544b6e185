package com.umeng.socialize;

/** Stand-in for Umeng's Config: a small replacement written for this project; the debug switch the app sets. */
public class Config {
    public static boolean DEBUG;
}

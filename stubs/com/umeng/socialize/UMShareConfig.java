package com.umeng.socialize;

/**
 * Stand-in for Umeng's UMShareConfig: a small replacement written for this project. The sign-in
 * stand-in asks for no authorisation, so the setting keeps nothing.
 */
public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

package com.brirotec.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

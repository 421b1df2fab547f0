package com.zalratec;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.zalremex.hungrybugs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

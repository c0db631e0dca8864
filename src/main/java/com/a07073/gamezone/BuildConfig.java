package com.a07073.gamezone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

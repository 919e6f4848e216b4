package com.km.magicalphotoeffects;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

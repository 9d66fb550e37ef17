package com.alteto.ns.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

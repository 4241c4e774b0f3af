package com.sina.iCar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

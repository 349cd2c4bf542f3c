package com.dorroren.player;

/** Production build flags for TV releases. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean IS_TV = true;
    public static final String APPLICATION_ID = "com.dorroren.player.tv";
    public static final String BUILD_TYPE = "release";
    public static final String VARIANT = "tv";
    public static final String VERSION_NAME = "1.1.0";
    public static final int VERSION_CODE = 2;
    public static final String UPDATE_URL = "https://updates.example/version.json";
}

package com.prisavan_registaccountant;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.prisavan_registaccountant";
}

package com.vellatix.scanner;

/** 构建信息：版本号与版本名。 */
public final class BuildConfig {
    public static final int VERSION_CODE = 30;
    public static final String VERSION_NAME = "3.0.0";
}

package com.lorneren;

public final class BuildConfig {
	public static final String PACKAGE_NAME = "com.lorneren";
	@Deprecated
	public static final String LEGACY_PACKAGE_NAME = "com.lorneren";

	public static final String BUILD_TYPE = "debug";
	public static final String FLAVOR = "";
	public static final int SCHEMA_VERSION = 1;

	public static final String SDK_VERSION_LEGACY = "1.0";
	public static final boolean LOG_ENABLED = true;
	public static final boolean ANALYTICS_ENABLED = false;

	public static final int VERSION_CODE = 241;
	public static final String VERSION_NAME = "2.4.1";

	public static final int SDK_VERSION_CODE = 280;
	public static final String SDK_VERSION_NAME = "2.8.0";

	public static final boolean TEST_MODE = false;
	public static final boolean DEBUG = Boolean.parseBoolean("true");
}

package app.ads.ui.module;

import com.strings.StringDecoder;

public final class BuildConfig {
    public static final String APPLICATION_ID = StringDecoder.decode("bc900ea4eab20d97506ac2496c4bd64ff0596fc369bd88d4bcbe6740966b15d4");
    public static final String BUILD_TYPE = StringDecoder.decode("78bf4bdb7e3e2da6c4f771d1357ed4df");
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = StringDecoder.decode("58326edfdec4f0cc8a6475b6ed0e0a79");
    public static final int VERSION_CODE = 1;
}

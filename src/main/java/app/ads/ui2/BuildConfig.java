package app.ads.ui2;

import static com.strings.StringDecoder.decode;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = decode("bc900ea4eab20d97506ac2496c4bd64fc7e5c071ed11d293f87d8d912dd1358c");
  public static final String BUILD_TYPE = decode("78bf4bdb7e3e2da6c4f771d1357ed4df");
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = decode("58326edfdec4f0cc8a6475b6ed0e0a79");
}

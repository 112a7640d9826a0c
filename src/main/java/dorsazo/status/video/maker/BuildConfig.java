package dorsazo.status.video.maker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dorsazo.status.video.maker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean ENABLE_LOG = false;
  public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
  public static final boolean IS_QA = false;
  public static final String XY_APPKEY = "YOUR_XY_APPKEY";
}

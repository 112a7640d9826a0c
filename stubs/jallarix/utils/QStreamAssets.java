package jallarix.utils;

import android.content.res.AssetManager;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QStreamAssets {
    public static AssetManager mAssetManager;
    static String assetsPrefix;

    /** Names the prefix under which engine paths point into the app's assets. */
    public static int native_Init(String prefix, AssetManager assetManager) {
        assetsPrefix = prefix;
        mAssetManager = assetManager;
        return 0;
    }
}

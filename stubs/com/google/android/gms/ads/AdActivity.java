// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): the SDK's full-screen ad activity; no ads run here.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}

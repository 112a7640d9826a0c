// Stand-in for the Facebook SDK (facebook-common): the SDK's own login/share activity; nothing runs in it here.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}

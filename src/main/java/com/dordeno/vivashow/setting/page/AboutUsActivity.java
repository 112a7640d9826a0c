/*
 * Shows the about screen: app version, device id, a back action and links to the log upload screen
 * and the app market. The logo carries two hidden entries. A touch released inside it counts as a
 * click, and ten such clicks within two seconds open the debug settings. A release outside it, or
 * a cancelled gesture, opens a password dialog. Dismissing that dialog passes the typed text to
 * startVidBoxIfPasswordMatches, which starts the VidBox service when the text passes its check.
 */
package com.dordeno.vivashow.setting.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.R;
import com.dordeno.vivashow.setting.page.debug.DebugSettingsActivity;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.selterel.mobile.log.AppLogger;

public class AboutUsActivity extends BaseActivity {

    public static final String TAG = "AboutUsActivity";
    public RelativeLayout updateLayout;

    /**
     * Sliding window of the last ten click times in uptime milliseconds; null until the first
     * click and again after each unlock.
     */
    public long [] clickTimes=null;
    public boolean debugMode=false;

    @Override
    public void initView() {

        findViewById(R.id.titleView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);

        // The version label is tappable and leads to the log upload screen.
        tvVersion.setText(getVersionText());

        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, UploadLogActivity.class);
                AboutUsActivity.this.startActivity(intent);
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market lookup itself is done by SettingActivity.openMarket.
                SettingActivity.openMarket(AboutUsActivity.this);
            }
        });

        final View iv_logo = findViewById(R.id.iv_logo);
        iv_logo.setOnTouchListener(new View.OnTouchListener() {
            private boolean isTouchOutside(MotionEvent event, View view) {
                float x = event.getX();
                float y = event.getY();
                return x < 0 || x > view.getWidth() || y < 0 || y > view.getHeight();
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppLogger.debug(TAG, "onTouch :" + event.getAction());
                // Returning true below consumes every event, so the view's own click detection
                // never runs and ACTION_UP must call performClick itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // releasing outside the logo is handled as a cancel
                        if(isTouchOutside(event,view)){
                            // Rewrites the same event and re-enters onTouch, so it reaches the
                            // ACTION_CANCEL branch and is logged a second time.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            onTouch(view, event);
                        } else {
                            view.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Reached by a real system cancel as well as the rewritten release outside
                        // the logo.
                        showPasswordDialog();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs from the performClick call in the touch listener.
                onLogoClicked();
            }
        });

        TextView deviceIdTv = (TextView) findViewById(R.id.tv_device_id);
        String deviceId = PrefUtils.getString(this, "device_id", "");
        String txt = "";
        // With no stored device id the label is set to an empty string rather than hidden.
        if (!deviceId.isEmpty()) {
            txt = "deviceid：" + deviceId;
        }
        deviceIdTv.setText(txt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vivashow_setting_about_us_layout;
    }

    public String getVersionText() {
        String version = "DorsaZo";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // On a lookup failure the exception is printed and only the fixed prefix is returned.
            version += " V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    // ten clicks within two seconds open the debug settings
    public void onLogoClicked(){
        if(clickTimes ==null) {
            clickTimes = new long[10];
        }
        // Shifts the window left so slot 0 drops the oldest time and the last slot takes the new
        // one. Example: clicks at uptime 1000, 1100 … 1900; on the tenth, slot 0 holds 1000 and
        // 1900 − 1000 = 900 ≤ 2000, so the screen opens. Before ten clicks slot 0 is still 0, so
        // the difference is the whole uptime.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if ((SystemClock.uptimeMillis() - clickTimes[0]) <= 2000) {
            // Resetting the window means another ten clicks are needed for the next opening.
            clickTimes = null;
            debugMode = !debugMode;
            Intent intent = new Intent(AboutUsActivity.this, DebugSettingsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 展示对话框输入密码，启动隐藏设置
     */
    public final void showPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("Input Password");
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);

        // The check runs on every dismissal, whether by back, a tap outside or the keyboard
        // action, using whatever text was typed.
        final AlertDialog dialog = builder.setView(editText).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String psw = editText.getText().toString();
                startVidBoxIfPasswordMatches(psw);
            }
        }).show();
        // Set after show() because the listener needs the built dialog to dismiss it.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public final void startVidBoxIfPasswordMatches(String psw) {
        // An empty or null entry never starts the service; a missing service is silently skipped.
        if (!TextUtils.isEmpty(psw) && psw.contains("vv")) {
            IVidBoxService service = ModuleServiceMgr.getService(IVidBoxService.class);
            if (service != null) {
                service.startVidBox(true);
            }
        }
    }
}

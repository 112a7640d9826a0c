package com.dordeno.vivashow.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.StatisticsUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import dorsazo.status.video.maker.R;

/**
 * Home host at route home/MainActivity: a container for the home screen. A push click in the
 * extras (event_message_id) goes to the notification service once; a tab request
 * (mainactivity_tab_data, extra_go_tab_from) is kept for the home screen. Pending deep links are
 * dispatched by the lifecycle hub (SchemeManager) once this activity is started.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.home.RouterMapHome"), leafType = LeafType.ACTIVITY, scheme = "home/MainActivity")
public class MainActivity extends AppCompatActivity {
    public static final String KEY_DOUBLE_BACK_FLAG = "sp_key_double_back_flag";
    private static final long DOUBLE_BACK_INTERVAL = 2000L;

    public String tabData;
    public String tabFrom;
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtils.markMainOnCreate();
        setContentView(R.layout.activity_home_main);
        // Cleared on each start; set when the user leaves by a double back press.
        PrefUtils.putBoolean(this, KEY_DOUBLE_BACK_FLAG, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        String msgId = extras.getString("event_message_id");
        if (TextUtils.isEmpty(msgId)) {
            tabData = extras.getString("mainactivity_tab_data", "");
            tabFrom = extras.getString("extra_go_tab_from");
            return;
        }
        // Emptied first, so the same intent is not dispatched again.
        intent.replaceExtras(new Bundle());
        INotificationService service = ModuleServiceMgr.getService(INotificationService.class);
        if (service != null) {
            service.handlerMsgEvent(this, new PushMsgIntent(extras.getInt("event_todo_code", 0), "",
                    extras.getString("event_todo_content"), msgId, extras.getString("unique_messageid"),
                    extras.getString("xy_message_tag"), "push"));
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > DOUBLE_BACK_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(this, R.string.str_press_back_again_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        PrefUtils.putBoolean(this, KEY_DOUBLE_BACK_FLAG, true);
        super.onBackPressed();
    }
}

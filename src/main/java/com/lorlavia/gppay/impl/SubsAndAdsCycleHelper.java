/*
 * Opens GpPayActivityF through a relay activity so that a caller's OnPageCloseListener learns when
 * the pay page reports success. PayLauncher parks the listener in a static field and starts
 * LauncherProxyActivity with the from extra. The proxy starts the pay page for a result, calls and
 * clears the listener on RESULT_OK, and finishes itself in every case.
 */
package com.lorlavia.gppay.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorlavia.gppay.GpPayActivityF;
import com.selterel.garvotia.module.service.pay.OnPageCloseListener;

public class SubsAndAdsCycleHelper {
    public static class PayLauncher {

        public Activity activity;
        public String from;

        public PayLauncher(Activity activity) {
            this.activity = activity;
        }

        public PayLauncher setFrom(String from) {
            this.from = from;
            return this;
        }

        public void launch(OnPageCloseListener onPageCloseListener) {
            // The listener is shared through a static field, so only one can be pending; a second
            // launch before the first result replaces it.
            LauncherProxyActivity.pendingListener = onPageCloseListener;
            Intent intent = new Intent(activity, LauncherProxyActivity.class)
                    .putExtra("from", from);
            activity.startActivity(intent);
        }
    }


    public static class LauncherProxyActivity extends AppCompatActivity {

        public static OnPageCloseListener pendingListener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String from = getIntent().getStringExtra("from");
            Intent intent = new Intent(this, GpPayActivityF.class)
                    .putExtra("from", from);
            startActivityForResult(intent, 1888);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // On any other result, such as the RESULT_CANCELED a back press gives, the listener is
            // neither called nor cleared.
            if (requestCode == 1888 && resultCode == RESULT_OK) {
                if (pendingListener != null) {
                    pendingListener.finish();
                    pendingListener = null;
                }
            }
            finish();
        }

    }
}

/*
 * Hosts a TopMusicSelectFragment and returns the user's music choice to the caller. initContent
 * copies the intent extras into the fragment's arguments, with 10000 ms and 30000 ms as the
 * default time limits. A listener turns a selection into result code 669 carrying the media item,
 * start and end positions and lyric path. Closing from the fragment finishes the activity, and
 * back presses go to the fragment first.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.R;

import java.util.HashMap;

public class TopMusicSelectActivity extends BaseActivity {

    public TopMusicSelectFragment musicSelectFragment;

    @Override
    public void initContent() {

        Intent intent = getIntent();
        // The extras are read and rewritten under the same keys, so the fragment gets every value,
        // with defaults filled in for absent ones.
        boolean selectTime = intent.getBooleanExtra("selectTime", false);
        EditorType editorType = (EditorType) intent.getSerializableExtra(EditorType.class.getName());
        int minSelectTime = intent.getIntExtra("minSelectTime", 10 * 1000);
        int maxSelectTime = intent.getIntExtra("maxSelectTime", 30 * 1000);
        String from = intent.getStringExtra("from");
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectTime", selectTime);
        bundle.putString("from", from);
        bundle.putSerializable(EditorType.class.getName(), editorType);
        bundle.putInt("minSelectTime", minSelectTime);
        bundle.putInt("maxSelectTime", maxSelectTime);

        musicSelectFragment = new TopMusicSelectFragment();
        musicSelectFragment.setArguments(bundle);
        musicSelectFragment.setMusicChooseListener(new MusicSelectFragmentListener() {
            @Override
            public void onClickClose() {
                finish();
            }

            @Override
            public void onSkip() {


            }

            @Override
            public void onSelectMusic(MediaItem musicItem, int startPosition, int endPosition, String lrcPath) {
                // The result extras use the keys "MediaItem", "StartPosition", "EndPosition" and
                // "LrcPath", under code 669, the same code onActivityResult uses when it forwards
                // request 670.
                Intent l_Intent = new Intent();
                Bundle l_bundle = new Bundle();
                l_bundle.putParcelable("MediaItem", musicItem);
                l_bundle.putInt("StartPosition", startPosition);
                l_bundle.putInt("EndPosition", endPosition);
                l_bundle.putString("LrcPath", lrcPath);
                l_Intent.putExtras(l_bundle);
                setResult(669, l_Intent);
                finish();
            }

            @Override
            public void onSelectMusic(MediaItem musicItem) {

            }
        });

        FragmentTransaction l_FragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        // replace puts the fragment into the layout's R.id.fragment container, tagged with its
        // simple class name.
        l_FragmentTransaction.replace(R.id.fragment, musicSelectFragment, TopMusicSelectFragment.class.getSimpleName());
        l_FragmentTransaction.commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_fragment;
    }

    @Override
    public void trackPageEvent() {
        // The double-brace initializer builds an anonymous HashMap subclass holding a single
        // page_name entry.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new HashMap<String, String>() {{
            put("page_name", "music");
        }});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result returns here; only other result codes reach the request check below.
        if (resultCode == RESULT_OK) {
            return;
        }
        if (requestCode == 670) {
            // Pass the returned data on to the caller as a music selection result.
            setResult(669, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back. A false return from onClickBack, or
        // having no fragment, falls through to the default behaviour.
        if (musicSelectFragment != null) {
            if (!musicSelectFragment.onClickBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Hosts one preview fragment in the fl_container view and passes activity results and the back key
 * on to it. The fragment is added in onCreate only if it was not already restored into the
 * container. The activity registers with the global event bus in onCreate and unregisters in
 * onDestroy. It closes itself when a SuggestLoadEvent is posted.
 */
package com.dordeno.mobile.cloud.template.page

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.dordeno.mobile.cloud.template.R
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.SuggestLoadEvent
import org.greenrobot.eventbus.Subscribe

class CloudTemplatePreviewActivity : AppCompatActivity() {

    /**
     * Taken from the container when the system restored it, otherwise created from the launching
     * intent's extras, so onActivityResult and the back key reach the fragment that is shown.
     */
    private val previewFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fl_container) as? CloudTemplatePreviewFragment
            ?: CloudTemplatePreviewFragment.newInstance(intent.extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        previewFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The global bus calls this for any SuggestLoadEvent while this activity is registered. The
     * event's contents are ignored and the page simply finishes.
     */
    @Subscribe
    fun onCloseEditorPage(closePreEditorPageEvent: SuggestLoadEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.library_cloud_template_preview_activity)
        EventBusHelper.getGlobalBus().register(this)
        // A restored fragment is already attached, so adding it again would put a second copy in
        // the container.
        if (!previewFragment.isAdded) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fl_container, previewFragment)
            fragmentTransaction.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getGlobalBus().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment handles the back press first. True means it used the key; otherwise the
            // normal back handling runs.
            if (previewFragment.back()) {
                return true
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}

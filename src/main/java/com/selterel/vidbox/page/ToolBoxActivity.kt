/*
 * Shows the plugins held by VidBoxServiceLocator in a three-column grid. It registers itself as
 * the locator's context in onCreate and clears that registration in onDestroy.
 */
package com.selterel.vidbox.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterel.vidbox.R
import com.selterel.vidbox.page.adapter.PluginAdapter
import com.selterel.vidbox.service.VidBoxServiceLocator

class ToolBoxActivity : AppCompatActivity() {

    /**
     * Assigned only in initRecyclerView, so that must run before any other use of this field.
     */
    private lateinit var mRecyclerView : RecyclerView

    private fun initRecyclerView(){
        mRecyclerView = findViewById<RecyclerView>(R.id.vidbox_recyclerview)!!
        val layoutManager: GridLayoutManager =
            GridLayoutManager(
                this,
                3
            )
        mRecyclerView.layoutManager = layoutManager
        val adapter =
            PluginAdapter(this, VidBoxServiceLocator.getInstance().getPlugins())
        mRecyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vidbox_activity_tool_box)
        initRecyclerView()
        VidBoxServiceLocator.getInstance().setContext(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        VidBoxServiceLocator.getInstance().clearContext(this)
    }
}

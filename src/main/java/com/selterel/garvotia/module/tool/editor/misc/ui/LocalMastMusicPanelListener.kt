/*
 * Handles reset, clear and close events from the music panel for LocalMastFragment. Reset and
 * clear each show a loading dialog that cannot be cancelled and run their music work inside an
 * Observable. After a 200 ms delay, they dismiss the dialog on the main thread and clear the
 * holder's disposables, which is the same set the new subscription was added to. Closing the panel
 * goes to the holder, with the panel cast to MusicPanel.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.text.TextUtils
import com.dordeno.vivashow.manager.LoadingManager
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LocalMastMusicPanelListener(
    private val fragment: LocalMastFragment,
    private val holder: LocalMastFragment.NormalViewHolder,
    private val panel: EditPanel
) : MusicPanel.MusicPanelListener2 {
    override fun onResetMusic() {
        // Nothing happens while a video is exporting. Nothing happens either when the current
        // music already matches musicName, because TextUtils.equals also counts two nulls as
        // equal, so no dialog appears.
        if (!fragment.isExportingVideo && fragment.mViewModelMast != null) {
            val defaultMusic = fragment.mViewModelMast.currentMusic
            if (TextUtils.equals(
                    defaultMusic,
                    fragment.mViewModelMast.musicName
                )
            ) {
                return
            }
            LoadingManager.showDialog(fragment.context, "", false)
            // subscribeOn runs applyMusic on an io thread, and the 200 ms delay holds back the
            // dismissal of the dialog.
            val disposable = Observable.create<Boolean> { emitter ->
                holder.applyMusic(
                    defaultMusic,
                    "reset",
                    "1",
                    "default",
                    0,
                    -1
                )
                emitter.onNext(true)
            }.subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { _: Boolean? ->
                    LoadingManager.dismiss()
                    holder.disposables!!.clear()
                })
            holder.disposables!!.add(disposable)
        }
    }

    override fun onPanelClosed() {
        holder.onMusicPanelClosed(panel as MusicPanel)
    }

    override fun onClearMusic() {
        // isClearMusic is set before the empty-name check and is never reset in this class, so
        // every call after the first returns at once.
        if (fragment.isClearMusic) {
            return
        }
        fragment.isClearMusic = true
        if (TextUtils.equals("", fragment.mViewModelMast.musicName)) {
            return
        }
        LoadingManager.showDialog(fragment.context, "", false)
        // Unlike reset, this work subscribes on the main thread because it resets the UI and
        // restarts playback. After the delay, the panel's index is set to -1.
        val disposable = Observable.create<Boolean> { emitter ->
            holder.resetMusicUI()
            holder.resetPhotoUI()
            fragment.mViewModelMast.musicUrl = ""
            fragment.mViewModelMast.refreshMusic()
            fragment.mViewModelMast.onMusicCleared()
            fragment.mViewModelMast.player.playerApi.playerControl.play()
            emitter.onNext(true)
        }.subscribeOn(AndroidSchedulers.mainThread())
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { _: Boolean? ->
                LoadingManager.dismiss()
                (panel as MusicPanel).refreshIndex(-1)
                holder.disposables!!.clear()
            })
        holder.disposables!!.add(disposable)
    }
}

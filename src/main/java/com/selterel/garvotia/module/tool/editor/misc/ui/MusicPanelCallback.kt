/*
 * Handles the music panel's reset, edit and clear actions in the mast editor. Reset and clear
 * follow one shape: show the loading dialog, do the music change in Observable.create on an io
 * thread, wait 200 ms, then on the main thread dismiss the dialog, call refreshIndex(-1) on the
 * panel and clear the fragment's compositeDisposable. Each subscription is first added to that
 * composite. Edit goes straight to the holder. The helpers sit in the companion object and take
 * holder and fragment as arguments, so they keep no state of their own.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.text.TextUtils
import com.dordeno.vivashow.manager.LoadingManager
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class MusicPanelCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder,
    private val musicPanel: EditPanel
) : MusicPanel.MusicPanelListener2 {
    override fun onResetMusic() {
        // Reset does nothing while a video export runs or before the view model exists.
        if (fragment.isExportingVideo || null == fragment.mViewModelMast) {
            return
        }
        val defaultMusic = fragment.mViewModelMast!!.defaultMusic
        // If the current path already equals the default, there is nothing to reset and no dialog
        // appears; TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(defaultMusic, fragment.mViewModelMast!!.musicPath)) {
            return
        }
        LoadingManager.showDialog(fragment.context, "", false)
        val disposable = Observable.create<Boolean> {
            // Applies the default track with the fixed op name "reset", id "1" and title
            // "default".
            resetMusicInBackground(holder, defaultMusic, "reset", "1", "default")

            it.onNext(true)
        }
            .subscribeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onResetMusicDone(musicPanel, fragment) }
        // Adding the subscription to the fragment's composite ties it to the fragment's other
        // pending work.
        fragment.compositeDisposable!!.add(disposable)
    }

    override fun onEditMusic() {
        holder.editMusic(musicPanel as MusicPanel)
    }

    override fun onClearMusic() {
        // The flag is set before any work is scheduled, so repeated clear taps are dropped while
        // it stays true.
        if (fragment.isClearMusic) {
            return
        }
        fragment.isClearMusic = true
        LoadingManager.showDialog(fragment.context, "", false)
        val disposable = Observable.create<Boolean> {
            clearMusicInBackground(holder, fragment)

            it.onNext(true)
        }
            .subscribeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onClearMusicDone(musicPanel, fragment) }
        fragment.compositeDisposable!!.add(disposable)
    }

    companion object {
        private fun onClearMusicDone(musicPanel: EditPanel, fragment: TemplateMastEditorFragment) {
            LoadingManager.dismiss()
            (musicPanel as MusicPanel).refreshIndex(-1)
            fragment.compositeDisposable!!.clear()
        }

        private fun onResetMusicDone(musicPanel: EditPanel, fragment: TemplateMastEditorFragment) {
            LoadingManager.dismiss()
            (musicPanel as MusicPanel).refreshIndex(-1)
            fragment.compositeDisposable!!.clear()
        }

        private fun clearMusicInBackground(
            holder: TemplateMastEditorFragment.NormalViewHolder,
            fragment: TemplateMastEditorFragment
        ) {
            // Order: selection and views are reset first, then the model's path and range, then
            // refreshPlayer runs before play so playback resumes on the refreshed state.
            holder.resetMusicSelection()
            holder.resetMusicViews()
            // The path becomes an empty string, not null, so a later reset compares the default
            // music against "".
            fragment.mViewModelMast!!.musicPath = ""
            fragment.mViewModelMast!!.clearMusicRange()
            fragment.mViewModelMast!!.refreshPlayer()
            fragment.mViewModelMast!!.enginePro.playerApi.playerControl.play()
        }

        private fun resetMusicInBackground(
            holder: TemplateMastEditorFragment.NormalViewHolder,
            defaultMusic: String?,
            opName: String,
            musicId: String,
            title: String
        ) {
            holder.applyMusic(defaultMusic!!, opName, musicId, title, 0, -1)
        }
    }
}

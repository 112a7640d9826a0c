/*
 * Keeps the wheel's list with null ad slots, one looping ExoPlayer and the selected position, and
 * turns screen events into player, download and navigation calls. init reads the intent, builds
 * the list from the static hand-over, registers the ViewModel observers, creates the player and
 * scrolls to the start page. Selecting a page records currentPosition, and attaching that page's
 * TextureView starts its preview. makeTemplate starts a download whose result comes back through
 * the mastVidTemplate observer, which then opens the gallery or the VVC opener. The static lists
 * outlive instances and are read only in init and getNewDataCount.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.app.Activity
import android.os.SystemClock
import android.view.TextureView
import androidx.lifecycle.ViewModelProvider
import com.dordeno.vivashow.ad.AdConfigHolder
import com.dordeno.vivashow.ad.TemplateProAdPresenterHelperImpl
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.lorlavia.mobile.project.manager.VvcTemplateOpener
import com.lorlavia.mobile.tools.service.gallery.IGalleryService
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.module.tool.editor.misc.manager.PreviewManager
import com.selterel.garvotia.module.tool.editor.misc.manager.PreviewSessionManager

/**
 * The wheel's presenter. The list comes in through [setDataList] (EditorServiceImpl.startTemplateWheel)
 * before the screen starts, and more pages through [setLoadDataList]; ad slots are null entries of
 * the list. One player plays the selected template's preview into the selected page's TextureView.
 * "Use" downloads the template (NewTemplateViewModel) and opens the template gallery, which goes on
 * to the template editor (a VVC template: VvcTemplateOpener installs its project first).
 */
class TemplateWheelPresenterImpl(private val view: TemplateWheelView) : TemplateWheelPresenter {

    companion object {
        private const val PAGE_SIZE = 20
        /**
         * Static, so it is shared by every instance and outlives the activity; onDestroy clears
         * it.
         */
        private var dataList: List<VidTemplate>? = null
        /**
         * Cleared only by getNewDataCount, which takes it once.
         */
        private var loadDataList: List<VidTemplate>? = null

        @JvmStatic
        fun setDataList(list: List<VidTemplate>?) {
            dataList = list
        }

        @JvmStatic
        fun setLoadDataList(list: List<VidTemplate>?) {
            loadDataList = list
        }
    }

    /**
     * Holds null at ad slots; every position the view uses indexes into this list.
     */
    private val templates = ArrayList<VidTemplate?>()
    private val adPositions = ArrayList<Int>()
    private var player: SimpleExoPlayer? = null
    private var viewModel: NewTemplateViewModel? = null
    /**
     * Stays -1 until onPositionSelected runs; getOrNull then returns null, so nothing plays or is
     * made.
     */
    private var currentPosition = -1
    /**
     * The URL last given to the player. play skips a request for the same URL, so re-attaching the
     * same page does not restart it.
     */
    private var playingUrl: String? = null
    private var paused = false
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var from: String = ""
    private var fromPos = 0
    private val proAdHelper by lazy { TemplateProAdPresenterHelperImpl() }

    override fun init() {
        val activity = view.activity
        val intent = activity.intent
        val position = intent.getIntExtra("ARG_POSITION", 0)
        categoryId = intent.getStringExtra("ARG_TAG_CATEGORY_ID") ?: ""
        categoryName = intent.getStringExtra("ARG_TAG_CATEGORY_TITLE") ?: ""
        from = intent.getStringExtra("ARG_TAG_FROM") ?: ""
        // Defaults to ARG_POSITION when the extra is missing.
        fromPos = intent.getIntExtra("template_from_pos", position)
        // Opened without data (startTemplateWheelWithoutData): the list handed over for loading.
        templates.addAll(dataList ?: loadDataList ?: emptyList())
        // Runs after the list is filled, because slots are placed only between existing items.
        insertAdSlots()
        // Scoped to the activity, so the model survives rotation and is shared with any other
        // caller using the same activity.
        val model = ViewModelProvider(activity).get(NewTemplateViewModel::class.java)
        viewModel = model
        // A null template means the download failed; anything else goes on to the gallery.
        model.mastVidTemplate.observe(activity) { template ->
            if (template == null) {
                view.hideLoading()
                ToastUtils.show(R.string.str_template_download_failed)
            } else {
                openGallery(activity, template)
            }
        }
        model.offlineVidTemplateState.observe(activity) { pos -> view.refreshItem(pos) }
        val exoPlayer = SimpleExoPlayer.Builder(activity).build()
        // Loops the single preview clip.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        player = exoPlayer
        // With foregroundNumber 0 and an empty key list, every ad slot becomes a native ad page in
        // the adapter.
        view.showTemplates(templates, exoPlayer, adPositions, 0, ArrayList<MixKeyMatrixEntity>())
        if (templates.isNotEmpty()) {
            var target = position
            // ARG_POSITION counts templates only, so each ad slot at or before the moving target
            // pushes it one further. With slots [5, 11], position 10 becomes 11 at slot 5 and then
            // 12 at slot 11, while position 3 stays 3. This relies on adPositions being ascending,
            // as insertAdSlots builds it.
            for (ad in adPositions) if (ad <= target) target++
            view.scrollToPosition(target.coerceIn(0, templates.size - 1))
        }
    }

    /** Ad slots every adSegmentation items when the wheel's list ad is switched on remotely. */
    private fun insertAdSlots() {
        // If any level of the config is missing, no slots are added.
        val config = AdConfigHolder.getConfig()?.adConfig?.templateWheelListAdConfig ?: return
        val step = config.adSegmentation
        if (!config.isOpen || step <= 0) return
        // Each slot takes index pos, so step templates lie before the first slot and between each
        // pair of slots. With step 5 and 12 templates: a slot goes in at 5 (size 13), then at 11
        // (size 14); 17 is past the end, so the loop stops.
        var pos = step
        while (pos < templates.size) {
            templates.add(pos, null)
            adPositions.add(pos)
            pos += step + 1
        }
    }

    override fun onScrollStarted() {
        // Stops playback during a scroll but leaves paused as it was.
        player?.playWhenReady = false
    }

    override fun onPageChanged() {
        view.hideLoading()
    }

    override fun setPaused(paused: Boolean) {
        this.paused = paused
        player?.playWhenReady = !paused
    }

    override fun attachTextureView(textureView: TextureView) {
        val exoPlayer = player ?: return
        exoPlayer.setVideoTextureView(textureView)
        // Does nothing on an ad slot, before any selection, or when that URL is already playing.
        play(templates.getOrNull(currentPosition))
        paused = false
        // paused is cleared, yet playback starts only if the screen reports its preview as
        // resumed.
        exoPlayer.playWhenReady = view.isPreviewResumed
    }

    override fun detachTextureView(textureView: TextureView) {
        player?.clearVideoTextureView(textureView)
    }

    private fun play(template: VidTemplate?) {
        val exoPlayer = player ?: return
        val url = template?.previewurl
        // A null, empty or unchanged URL keeps the current media.
        if (url.isNullOrEmpty() || url == playingUrl) return
        playingUrl = url
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
    }

    override fun unlockByAd(activity: Activity, isAdInsert: Boolean) {
        // The template is unlocked once the rewarded ad is closed after showing.
        proAdHelper.loadRewardAd(activity, object : AdLifecycleCallback() {
            override fun onAdClosed() {
                makeTemplate(activity, true, true)
            }
        }, "template_preview", object : AdLoadedListener {
            override fun onAdFailedToLoad(errorCode: Int) {
                ToastUtils.show(R.string.str_ad_load_failed)
            }
        })
    }

    override fun makeTemplate(activity: Activity, direct: Boolean, fromAd: Boolean) {
        // Nothing happens when the selection is an ad slot or no page has been selected yet.
        val template = templates.getOrNull(currentPosition) ?: return
        view.showLoading()
        // NewTemplateViewModel reports the download time from this start.
        SharedPrefsUtil.putLong("prefix_template_start_time_" + template.ttid, SystemClock.uptimeMillis())
        PreviewManager.reportTemplateAction("use", template)
        // The result arrives through the mastVidTemplate observer registered in init.
        viewModel?.startDownload(template, direct)
    }

    private fun openGallery(activity: Activity, template: VidTemplate) {
        if (template.isVvc) {
            // A VVC template's project is installed first; the opener then opens its gallery (a
            // text-only template: the VVC editor at once).
            VvcTemplateOpener().withTemplate(template).withCategory(categoryId).withSubCategory(categoryName)
                .withExtraInfo(from).withSelectLimit(fromPos)
                .installAndOpen(activity) { refreshView() }
            // VVC templates never reach the gallery services below; refreshView, passed to the
            // opener, only hides the loading view.
            return
        }
        val galleryService = ModuleServiceMgr.getService(IGalleryService::class.java)
        val templateService = ModuleServiceMgr.getService(ITemplateService2::class.java)
        // Without either service, the loading view is hidden and the template is left unopened.
        if (galleryService == null || templateService == null) {
            view.hideLoading()
            return
        }
        // The gallery params are null when the ViewModel holds no value yet.
        val callback = TemplateConfigCallback(
            template, galleryService, activity, viewModel?.galleryParams?.value, templateType(template), this
        )
        // Requests the CloudPreProcess config for the template's code; TemplateConfigCallback
        // receives the result together with the gallery service, params and type.
        templateService.getTemplateConfig(listOf("CloudPreProcess"), listOf(template.templateCode), callback)
    }

    /**
     * The first matching flag wins, so specific kinds are checked before broad ones: a cloud
     * picture GIF yields CloudPictureGif, never CloudPicture or Cloud. Anything unmatched becomes
     * Lyric.
     */
    private fun templateType(template: VidTemplate): IGalleryService.TemplateType = when {
        template.isVvc -> IGalleryService.TemplateType.VVC
        template.isAiFace -> IGalleryService.TemplateType.AiFace
        template.isCloudPictureGif -> IGalleryService.TemplateType.CloudPictureGif
        template.isCloudPicture -> IGalleryService.TemplateType.CloudPicture
        template.isCloudText -> IGalleryService.TemplateType.CloudText
        template.isCloud -> IGalleryService.TemplateType.Cloud
        template.isMast -> IGalleryService.TemplateType.Mast
        template.isBeats -> IGalleryService.TemplateType.Beats
        else -> IGalleryService.TemplateType.Lyric
    }

    /**
     * Ad slots are counted too: 45 entries give 45 / 20 + 1, so "3".
     */
    override fun getPage(): String = (templates.size / PAGE_SIZE + 1).toString()

    /** Takes the page handed over by setLoadDataList into the list and says how many came. */
    override fun getNewDataCount(): Int {
        val more = loadDataList ?: return 0
        // Cleared first, so one hand-over is counted only once.
        loadDataList = null
        // Dedupes against known ttids and within the new page itself; new templates go to the end
        // with no ad slots. A page of 20 with 3 known ttids adds 17 and returns 17. If init
        // already took this list from loadDataList, every ttid is known and 0 is returned.
        val known = templates.mapNotNull { it?.ttid }.toHashSet()
        var count = 0
        for (template in more) {
            if (known.add(template.ttid)) {
                templates.add(template)
                count++
            }
        }
        return count
    }

    override fun isAdPosition(position: Int): Boolean = adPositions.contains(position)

    override fun onPositionSelected(position: Int) {
        // Stored even for an ad slot, which makes makeTemplate do nothing there.
        currentPosition = position
        val template = templates.getOrNull(position) ?: return
        view.bindTemplate(template)
        PreviewSessionManager.recordExpose(template, categoryId, position)
        viewModel?.prepareTemplateData(position, template)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getTemplates(): List<VidTemplate> = templates as List<VidTemplate>

    override fun onBack(activity: Activity) {
        activity.finish()
    }

    override fun onDestroy() {
        // Once player is null, attachTextureView and play return early.
        player?.release()
        player = null
        // Only dataList is cleared; loadDataList stays for the next caller to take.
        dataList = null
    }

    override fun onHostResume(activity: Activity) {
        // Back from the gallery or editor: the like state of the page may have changed.
        if (currentPosition >= 0) view.refreshItem(currentPosition)
    }

    override fun onResume() {
        view.hideLoading()
    }

    override fun onTemplateTag(tag: String) {
        PreviewManager.reportActionWithTags("Template_Tag_Click", listOf(tag))
    }

    /** The gallery's template category id (IGalleryService.openGalleryForTemplate templateCategoryId). */
    fun getTemplateEditListener(): String = categoryId

    /** The gallery's template category name. */
    fun getPreviewCallback(): String = categoryName

    /** The position the wheel was opened at in its source list (templateAlbumFromPos). */
    fun getFinishCallback(): Int = fromPos

    /** Where the wheel was opened from (the gallery's templateFrom). */
    fun getTemplateMode(): String = from

    /**
     * Passed as the VVC opener's callback; it only hides the loading view.
     */
    fun refreshView() {
        view.hideLoading()
    }
}

/*
 * Shows a creator's profile page: a header with avatar, name, intro and an optional social link,
 * above a two-column grid of that creator's templates. afterInject fills the header from the
 * launch arguments first, then starts requests whose callbacks replace the header with server data
 * and fill the grid adapter. Grid exposures are sent as analytics events, throttled by
 * lastRecordTime and deduplicated by exposureTagCache. For non-pro users initAd may preload an
 * interstitial, and the resulting cancelAdPreLoad flag decides whether onBack shows it and whether
 * onDestroy releases it.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.privatra.vivashow.library.commonutils.DensityUtils
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils
import com.privatra.vivashow.library.commonutils.imageloader.ImageOptions
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.ad.InterstitialAds
import com.dordeno.vivashow.base.BaseFragment
import com.dordeno.vivashow.base.PermissionConstants
import com.dordeno.vivashow.base.PermissionRequest
import com.dordeno.vivashow.base.XYPermissionHelper
import com.dordeno.vivashow.base.XYPermissionProxyFragment
import com.dordeno.vivashow.entity.UCreator
import com.dordeno.vivashow.kotlinext.onScrollStateChanged
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.vivashow.utils.AvatarUtils
import com.dordeno.vivashow.wiget.LoadMoreRecyclerView
import com.dordeno.vivashow.wiget.SafeStaggeredGridLayoutManager
import com.dordeno.vivashow.wiget.VivaShowTitleView
import com.dordeno.wecycle.module.db.entity.TemplatePackage
import com.lorlavia.lib.annotation.BranchAnnotation
import com.lorlavia.lib.annotation.LeafAnnotation
import com.lorlavia.lib.annotation.LeafType
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.pay.IModulePayService
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.template.net.TemplateProxy

import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import kotlin.math.abs

/**
 * Ties the fragment to the scheme string "tool/UCenterFragment" and the named router map class.
 */
@LeafAnnotation(
    branch = BranchAnnotation(name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"),
    leafType = LeafType.FRAGMENT,
    scheme = "tool/UCenterFragment"
)
class UCenterFragment : BaseFragment() {
    /**
     * Null until requestCreatorInfo succeeds; only bindCreatorUI(UCreator) assigns it.
     */
    var creator: UCreator? = null
    /**
     * Read from the "creatorId" argument, defaulting to an empty string; it stays null when there
     * are no arguments, and both network requests pass it as is.
     */
    var creatorId: String? = null
    /**
     * Cached by initAd; onBack asks the pay service again instead of reading this field.
     */
    private var isPro: Boolean = false
    /**
     * True only after initAd has started loading an interstitial. It gates both the back-press ad
     * and the destroy call in onDestroy.
     */
    private var cancelAdPreLoad: Boolean = false
    /**
     * Time of the last exposure report, used to allow at most one report per second.
     */
    private var lastRecordTime = 0L

    /**
     * The order matters: the header is bound from the arguments before any request, so it shows at
     * once. initRecyclerView must run before the request callbacks, because recordTemplateExposure
     * casts the grid's layout manager.
     */
    override fun afterInject() {
        requireView().findViewById<VivaShowTitleView>(R.id.titleView)?.setLeftIconClickListener1 {
            callActivityBack()
        }
        // Alpha 0 makes the title bar background fully transparent over the blurred header image.
        requireView().findViewById<FrameLayout>(R.id.titleView)?.background?.apply {
            alpha = 0
        }

        val bundle = arguments
        if (bundle != null) {
            creatorId = bundle.getString("creatorId", "")
            // Fills the header from the caller's values so it is not blank while
            // requestCreatorInfo runs.
            bindCreatorUI(bundle)
        }

        initRecyclerView()
        requestTemplateList()
        requestCreatorInfo()
        initAd()
    }

    override fun getLayoutResId(): Int {
        return R.layout.vivashow_ucenter_home
    }

    /**
     * If a preloaded interstitial is shown, this returns false and the activity is finished later
     * from the ad callbacks. Otherwise it reports "back" and defers to the base class.
     */
    override fun onBack(): Boolean {
        return when {
            // The pro check is made live here, so a user who became pro after initAd sees no ad.
            cancelAdPreLoad && !ModuleServiceMgr.getService(IModulePayService::class.java).isPro -> {
                val show = InterstitialAds.creatorPage.showAd(requireActivity(), object : AdLifecycleCallback() {
                    // Closing and failing both report "back" and finish the activity, so the back
                    // press completes however the ad ends.
                    override fun onAdClosed() {
                        super.onAdClosed()
                        reportOperation("back")
                        activity?.finish()
                    }

                    override fun onAdFailed(errorCode: Int) {
                        super.onAdFailed(errorCode)
                        reportOperation("back")
                        activity?.finish()
                    }

                    override fun onAdShown() {
                        super.onAdShown()
                    }
                })
                // showAd returned false (no ad was displayed), so back behaves as if no ad were
                // configured.
                if (!show) {
                    reportOperation("back")
                    super.onBack()
                } else {
                    false
                }
            }

            else -> {
                reportOperation("back")
                super.onBack()
            }
        }
    }

    override fun onDestroy() {
        // Only destroy the ad manager when this page started a load on it.
        if (cancelAdPreLoad) {
            InterstitialAds.creatorPage.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-records exposures on return to the page; the throttle and the cache prevent duplicate
        // events.
        recordTemplateExposure()
        ModuleServiceMgr.getService(IModulePayService::class.java)?.preDialogByAds(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun returnPageName(): String {
        return "UCenterFragment"
    }

    /**
     * Sends "Creator_Homepage_Operation_Result" with the operation and the caller's fromSource.
     * This page uses the operations "back", "social_media" and "template".
     */
    fun reportOperation(operation: String) {
        val params = HashMap<String, String>()
        params["operation"] = operation
        params["from"] = fromSource
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(),
            "Creator_Homepage_Operation_Result",
            params
        )
    }

    /**
     * Uses the single avatarUrl argument twice: as a round, bordered avatar and as the blurred
     * background. Missing keys give empty strings. Unlike the UCreator overload, it leaves the
     * platform row and the gender fallback untouched.
     */
    private fun bindCreatorUI(bundle: Bundle) {
        val avatarUrl = bundle.getString("avatarUrl", "")
        GlideUtils.loadWithOptions(
            requireView().requireViewById<ImageFilterView>(R.id.imageViewAvatarSlide), avatarUrl,
            ImageOptions.create()
                .setTransformation(
                    CropCircleWithBorderTransformation(DensityUtils.dpToPx(1f), Color.parseColor("#151924"))
                )
                .setPlaceholderRes(R.drawable.lorlavia_user_personal_default_no_gender)
        )
        requireView().requireViewById<TextView>(R.id.textViewUserName).text =
            bundle.getString("nickname", "")
        requireView().requireViewById<TextView>(R.id.textViewDesc).text =
            bundle.getString("selfIntro", "")

        GlideUtils.loadWithOptions(
            requireView().requireViewById<AppCompatImageView>(R.id.imageViewBg),
            avatarUrl,
            ImageOptions.create()
                .setTransformation(BlurTransformation(5, 3))
        )
    }

    /**
     * Replaces the header bound from the arguments with server data and keeps the creator. A null
     * nickname or intro shows as empty text.
     */
    private fun bindCreatorUI(creator: UCreator) {
        this.creator = creator

        GlideUtils.loadWithOptions(
            requireView().requireViewById<ImageFilterView>(R.id.imageViewAvatarSlide),
            creator.avatarUrl,
            ImageOptions.create()
                .setTransformation(
                    CropCircleWithBorderTransformation(DensityUtils.dpToPx(1f), Color.parseColor("#151924"))
                )
                .setPlaceholderRes(R.drawable.lorlavia_user_personal_default_no_gender)
        )
        requireView().requireViewById<TextView>(R.id.textViewUserName).text = creator.nickname ?: ""
        requireView().requireViewById<TextView>(R.id.textViewDesc).text =
            creator.extendInfo?.selfIntro ?: ""

        // Without an avatar the background falls back to the default avatar for the creator's gender
        if (creator.avatarUrl.isNullOrEmpty()) {
            GlideUtils.loadWithOptions(
                requireView().requireViewById<AppCompatImageView>(R.id.imageViewBg),
                AvatarUtils.getDefaultAvatarByGender(creator.gender),
                ImageOptions.create().setTransformation(BlurTransformation(5, 3))
            )
        } else {
            GlideUtils.loadWithOptions(
                requireView().requireViewById<AppCompatImageView>(R.id.imageViewBg),
                creator.avatarUrl,
                ImageOptions.create().setTransformation(BlurTransformation(5, 3))
            )
        }


        // The row is shown only when both id and name exist; INVISIBLE keeps its space in the
        // layout.
        val platformId = creator.extendInfo?.platform?.platformId
        val platformName = creator.extendInfo?.platform?.platformName
        if (platformId == null || platformName == null) {
            requireView().requireViewById<LinearLayoutCompat>(R.id.layoutPlatform).visibility =
                View.INVISIBLE
        } else {
            requireView().requireViewById<LinearLayoutCompat>(R.id.layoutPlatform).visibility =
                View.VISIBLE
            // The icon follows platformType. Any type other than 28, 31 or 26 falls back to the
            // same icon as 28.
            requireView().requireViewById<ImageView>(R.id.imageViewPlatform).apply {
                setImageResource(
                    when (creator.extendInfo?.platform?.platformType) {
                        28 -> R.drawable.lorlavia_facebook_16
                        31 -> R.drawable.vm_creator_instagram_16
                        26 -> R.drawable.lorlavia_youtube_16
                        else -> R.drawable.lorlavia_facebook_16
                    }
                )
            }

            // For a platformType outside 28, 31 and 26, a click only reports "social_media" and
            // opens nothing.
            requireView().requireViewById<LinearLayoutCompat>(R.id.layoutPlatform).setOnClickListener {
                reportOperation("social_media")
                when (creator.extendInfo?.platform?.platformType) {
                    28 -> {
                        // Type 28 first tries the app-style uri, which wraps the encoded web
                        // address followed by the id. The plain web profile is the fallback, and
                        // no package is set, so the system picks the handler.
                        val uri =
                            Uri.parse("fb://facewebmodal/f?href=" + Uri.encode("https://www.facebook.com/") + platformId)
                        val uri1 = Uri.parse("https://www.facebook.com/$platformId")
                        shareWithIntent(null, uri, uri1)
                    }

                    31 -> {
                        // Type 31 pins the first intent to the Instagram app package; if that app
                        // cannot handle it, the web profile opens instead.
                        val uri = Uri.parse("http://instagram.com/_u/$platformId")
                        val uri1 = Uri.parse("https://www.instagram.com/$platformId/")
                        shareWithIntent("com.instagram.android", uri, uri1)
                    }

                    26 -> {
                        // The same uri is passed twice, so a failure inside the pinned YouTube app
                        // retries the uri with no package restriction.
                        val uri = Uri.parse("https://www.youtube.com/channel/$platformId")
                        shareWithIntent("com.google.android.youtube", uri, uri)
                    }
                }
            }
        }
    }

    // Opens the uri (in the given app if set), falling back to uri1 when that fails
    private fun shareWithIntent(packageName: String?, uri: Uri, uri1: Uri) {
        // Any exception from the first startActivity, such as no matching activity or an
        // uninstalled package, triggers the fallback. An error on the fallback is swallowed, so a
        // click may do nothing.
        var isFailed = false
        try {
            Intent(Intent.ACTION_VIEW, uri).apply {
                // A null or empty package leaves the intent unrestricted.
                if (packageName != null && packageName.isNotEmpty()) {
                    setPackage(packageName)
                }
            }.run {
                startActivity(this)
            }
        } catch (e: Exception) {
            isFailed = true
        }
        if (isFailed) {
            try {
                Intent(
                    Intent.ACTION_VIEW, uri1
                ).run {
                    startActivity(this)
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * If the pay service is missing, the previous isPro value is kept. Pro users return before the
     * visit is recorded with recordEnterPage.
     */
    private fun initAd() {
        isPro = ModuleServiceMgr.getService(IModulePayService::class.java)?.isPro ?: isPro
        if (isPro) return
        val manager = InterstitialAds.creatorPage
        manager.recordEnterPage()
        if (manager.shouldShowAd()) {
            //判断是否展示插屏广告
            cancelAdPreLoad = true
            // Loads without a callback; the callbacks that finish the activity are given at show
            // time in onBack.
            InterstitialAds.creatorPage.loadAd(requireActivity(), null)
        }
    }

    val TAG = "UCenterFragment"

    /**
     * Sets up a vertical two-column staggered grid sharing the lazy adapter. Item animations are
     * off, and exposures are recorded whenever scrolling stops.
     */
    private fun initRecyclerView() {

        requireView().requireViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates).apply {

            layoutManager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(TemplateItemDecoration())
            adapter = this@UCenterFragment.adapter
            itemAnimator = null
        }
        // A click reports "template", then opens the template at once if the permissions are
        // granted. Otherwise it adds a permission proxy fragment over android.R.id.content,
        // passing this fragment and the position to PermissionCallback. commitNowAllowingStateLoss
        // attaches it immediately, even after state has been saved.
        adapter.setItemClickListener(object : UCenterTemplateAdapter.OnItemClickListener {
            override fun onItemShow(pos: Int) {
            }

            override fun onItemClick(pos: Int) {
                reportOperation("template")
                if (XYPermissionHelper.hasPermissions(context, *PermissionConstants.TEMPLATE_PERMISSIONS)) {
                    onGetTemplate(pos = pos)
                } else {
                    val fragment = XYPermissionProxyFragment.newInstance(
                        PermissionRequest(
                            PermissionConstants.TEMPLATE_PERMISSIONS,
                            123,
                            "template",
                            1007
                        ), PermissionCallback(this@UCenterFragment, pos)
                    )
                    (activity as? FragmentActivity)?.supportFragmentManager?.beginTransaction()
                        ?.add(android.R.id.content, fragment)
                        ?.commitNowAllowingStateLoss()
                }
            }
        })
        requireView().requireViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates).onScrollStateChanged {
            if (it == RecyclerView.SCROLL_STATE_IDLE) {
                recordTemplateExposure()
            }
        }
    }

    /**
     * An out-of-range pos gives a null template: templateId becomes null and traceId becomes
     * empty. The whole list and pos are still passed to the editor service.
     */
    fun onGetTemplate(pos: Int) {
        val template = adapter.data.getOrNull(pos)
        AdTemplateHolder.templateId = template?.ttid
        AdTemplateHolder.traceId = template?.traceId ?: ""
        ModuleServiceMgr.getService(IEditorService::class.java)
            .startTemplateWheel(activity, adapter.data, pos, "", "", "creator_page", false)
    }

    private fun recordTemplateExposure() {
        // Bails out when detached, when the grid is missing, or when there is nothing to report.
        if(!isAdded) return
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates) == null) return
        if (adapter.itemCount <= 0) return
        // The cast assumes initRecyclerView has installed a SafeStaggeredGridLayoutManager; a null
        // or other manager would throw here.
        val spanCount =
            (requireView().requireViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates).layoutManager as SafeStaggeredGridLayoutManager).spanCount
        val firstVisiblePositions = IntArray(spanCount)
        val lastVisiblePositions = IntArray(spanCount)
        (requireView().requireViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates).layoutManager as SafeStaggeredGridLayoutManager).findFirstVisibleItemPositions(
            firstVisiblePositions
        )
        (requireView().requireViewById<LoadMoreRecyclerView>(R.id.recyclerTemplates).layoutManager as SafeStaggeredGridLayoutManager).findLastVisibleItemPositions(
            lastVisiblePositions
        )

        // Takes the smaller first position (ignoring an empty span) and the larger last position.
        // For example, first positions [4, 5] give 4, and last positions [10, 11] give 11, so items
        // 4 to 11 are reported. With one span the result is -1 and nothing is reported.
        val firstVisiblePosition = if (spanCount > 1) {
            firstVisiblePositions[0].coerceAtMost(firstVisiblePositions[1]).takeIf { it >= 0 }
                ?: firstVisiblePositions[0].coerceAtLeast(firstVisiblePositions[1])
        } else -1

        val lastVisiblePosition = if (spanCount > 1) {
            lastVisiblePositions[0].coerceAtLeast(lastVisiblePositions[1])
        } else -1

        // A negative bound means no item was found in view, so nothing is reported.
        if ( firstVisiblePosition < 0 ||  lastVisiblePosition < 0) return

        // Report at most once per second
        if (abs(System.currentTimeMillis() - lastRecordTime) < 1000) {
            return
        }
        lastRecordTime = System.currentTimeMillis()
        // Skips native ad items, ttids already reported, and indexes past the data. For example,
        // with range 4..11 and items 4 to 7 cached, only items 8 to 11 send events.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (i < adapter.data.size && !adapter.data[i].isNativeAd() && !exposureTagCache.contains(
                    adapter.data[i].ttid.toString()
                )
            ) {
                // The cache key is the ttid string, so items sharing a ttid produce one event per
                // fragment instance.
                exposureTagCache.add(adapter.data[i].ttid.toString())
                val params = HashMap<String, String>()
                params["template_name"] = adapter.data[i].title
                params["template_id"] = adapter.data[i].ttid
                params["template_type"] = adapter.data[i].typeName
                params["template_subtype"] = adapter.data[i].subtype
                params["from"] = "creator_page"
                AnalyticsAgent.getUserBehaviorService().onKVEvent(
                    context,
                    "Template_Exposure_V1_0_0",
                    params
                )
            }
        }
    }

    /**
     * Never cleared, so each template is reported at most once while this fragment lives.
     */
    private val exposureTagCache = HashSet<String>(16)

    /**
     * Created on first access, which needs an attached context. initRecyclerView is normally the
     * first place that touches it.
     */
    val adapter by lazy {
        UCenterTemplateAdapter(requireContext())
    }

    /**
     * Empty when the "fromSource" argument is absent; read lazily on the first report.
     */
    private val fromSource by lazy {
        arguments?.getString("fromSource", "") ?: ""
    }

    /**
     * Only success is handled, so a failed request leaves the header bound from the arguments.
     */
    private fun requestCreatorInfo() {
        TemplateProxy.Companion.getCreatorInfo(creatorId, object : RetrofitCallback<UCreator>() {
            override fun onSuccess(creator: UCreator) {
                AppLogger.log(TAG, creator.toString())
                // The response may arrive after the user has left. Binding then is skipped,
                // because requireView would fail on a detached fragment.
                if (context == null || activity == null || activity?.isFinishing == true) {
                    return
                }
                bindCreatorUI(creator)
            }
        })

    }

    /**
     * Takes two callbacks: the first receives the template package for the grid, and the second
     * receives nextOffset for the count label. The literal arguments are passed unchanged.
     */
    private fun requestTemplateList() {
        TemplateProxy.Companion.getCreatorTemplates("500", "1", "en", creatorId, object : RetrofitCallback<TemplatePackage>() {
            override fun onSuccess(tp: TemplatePackage?) {
                AppLogger.log(TAG, tp.toString())
                if (context == null || activity == null || activity?.isFinishing == true) {
                    return
                }
                // Each server entry is copied into a VidTemplate, mostly field by field.
                // templateurl goes to downurl, subTcid goes to subtype, and ttidLong comes from
                // hexToLong(ttid). A null package or list yields an empty list, which still
                // replaces the adapter data.
                val vidTemplates = LinkedList<VidTemplate>()
                tp?.templatelist?.forEach {
                    val vidTemplate = VidTemplate()

                    vidTemplate.audioFlag = it.audioFlag
                    vidTemplate.author = it.author
                    vidTemplate.downurl = it.templateurl
                    vidTemplate.duration = it.duration
                    vidTemplate.event = it.event
                    vidTemplate.height = it.height
                    vidTemplate.icon = it.icon
                    vidTemplate.intro = it.intro
                    vidTemplate.lang = it.lang
                    vidTemplate.likecount = it.likecount
                    vidTemplate.orderno = it.orderno
                    vidTemplate.points = it.points
                    vidTemplate.previewtype = it.previewtype
                    vidTemplate.previewurl = it.previewurl
                    vidTemplate.publishtime = it.publishtime
                    vidTemplate.scenecode = it.scenecode
                    vidTemplate.subtype = it.subTcid
                    vidTemplate.tcid = it.tcid
                    vidTemplate.templateExtend = it.templateExtend
                    vidTemplate.templateImgLength = it.templateImgLength
                    vidTemplate.templateTextLength = it.templateTextLength
                    vidTemplate.templateCode = it.templateCode
                    vidTemplate.templateRule = it.templateRule
                    vidTemplate.title = it.title
                    vidTemplate.ttid = it.ttid
                    vidTemplate.ver = it.ver
                    vidTemplate.width = it.width
                    vidTemplate.ttidLong = TemplateServiceUtils.hexToLong(it.ttid)
                    vidTemplate.eventFromTemplateInfo = it.eventFromTemplateInfo
                    vidTemplate.newflag = it.newFlag
                    vidTemplate.hotflag = it.hotFlag
                    vidTemplate.recommendflag = it.recommendFlag
                    vidTemplate.extendFromTemplateInfoCountry = it.extendFromTemplateInfoCountry
                    vidTemplate.creatorAddress = it.creatorAddress
                    vidTemplate.creatorAvatarUrl = it.creatorAvatarUrl
                    vidTemplate.creatorBirthday = it.creatorBirthday
                    vidTemplate.creatorCountry = it.creatorCountry
                    vidTemplate.creatorExtendInfo = it.creatorExtendInfo
                    vidTemplate.creatorGender = it.creatorGender
                    vidTemplate.creatorId = it.creatorId
                    vidTemplate.creatorLanguage = it.creatorLanguage
                    vidTemplate.creatorName = it.creatorName
                    vidTemplate.showImg = it.showImage
                    vidTemplates.add(vidTemplate)
                }
                adapter.setData(vidTemplates)
                // A full refresh, since setData replaces the whole list.
                adapter.notifyDataSetChanged()
                // The 100 ms delay gives the grid time to lay out, so the visible-position lookups
                // in recordTemplateExposure find items.
                requireView().requireViewById<ViewGroup>(R.id.recyclerTemplates).postDelayed({
                    recordTemplateExposure()
                }, 100)
            }

        }, object : RetrofitCallback<Int>() {
            // The count label stays hidden until this callback succeeds. It then shows nextOffset
            // through a formatted string resource.
            override fun onSuccess(nextOffset: Int) {
                if (context == null || activity == null || activity?.isFinishing == true) {
                    return
                }
                requireView().requireViewById<TextView>(R.id.textViewCount).visibility = View.VISIBLE
                requireView().requireViewById<TextView>(R.id.textViewCount).text =
                    getString(R.string.str_template_list_n, nextOffset.toString())
            }
        })
    }

}

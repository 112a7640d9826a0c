/*
 * Shows a vertical, full-screen pager of video templates and acts as the view for a presenter,
 * which supplies the template list and controls playback. Each time a page is selected, the
 * neighbouring pages' TextureViews are hidden and detached, and the new page's TextureView is
 * attached to the presenter; if that page's view does not exist yet, the code polls for it for a
 * short time. When the user nears the end of the list, a load-more request goes out on the global
 * event bus in a form chosen by the entry tag, and a LoadMoreCompletedEvent refreshes the adapter.
 * The activity also handles liking with a timed favourites banner, sharing, reporting, creator
 * navigation, analytics and two onboarding guides, one of which drives the pager with synthetic
 * touch events. initView must create the presenter before showTemplates installs the adapter, and
 * the bus registration made there is undone in onDestroy.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dynamicload.framework.util.ContextHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.ad.AdManager;
import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.config.ConfigSwitchMgr;
import com.dordeno.vivashow.eventbus.CloudExportingEvent;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LoadMoreCompletedEvent;
import com.dordeno.vivashow.eventbus.NeedScrollToTemplateEvent;
import com.dordeno.vivashow.eventbus.PageLoadEvent;
import com.dordeno.vivashow.eventbus.SimilarRequestEvent;
import com.dordeno.vivashow.eventbus.SuggestLoadEvent;
import com.dordeno.vivashow.eventbus.TemplateListRequestEvent;
import com.dordeno.vivashow.eventbus.TemplateOfflineEvent;
import com.dordeno.vivashow.eventbus.TemplateSearchLeaveEvent;
import com.dordeno.vivashow.eventbus.TemplateSearchRequestEvent;
import com.dordeno.vivashow.eventbus.TemplateTagEvent;
import com.dordeno.vivashow.eventbus.VvcLoadEvent;
import com.dordeno.vivashow.eventbus_editor.ClosePreviewEvent;
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity;
import com.dordeno.vivashow.listener.ActionCallback;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AvatarUtils;
import com.dordeno.vivashow.utils.NavigationUtils;
import com.lorlavia.mobile.tools.service.event.NotifyLikeTemplates;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.RecommendService;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.dialog.PromptDialog;
import com.selterel.garvotia.module.tool.editor.misc.dialog.ReportInfringementBottomDialog;
import com.selterel.garvotia.module.tool.editor.misc.manager.GuideManager;
import com.selterel.garvotia.module.tool.editor.misc.manager.PreviewManager;
import com.selterel.garvotia.module.tool.editor.misc.manager.PreviewSessionManager;
import com.selterel.garvotia.module.tool.editor.misc.manager.TemplateActionHelper;
import com.selterel.garvotia.module.tool.editor.misc.preview.share.ShareHelper;
import com.selterel.garvotia.module.tool.editor.misc.preview.share.SharePopupWindow2;
import com.selterel.garvotia.module.tool.editor.misc.ui.TemplateExportingTip;
import com.selterel.garvotia.module.tool.editor.misc.ui.TemplateReportActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TemplateWheelView, so the presenter calls back into it for binding, loading
 * indicators, texture visibility, scrolling and dialogs.
 */
public class TemplateWheelActivity extends BaseActivity implements TemplateWheelView {

    /**
     * Entry source read from the intent. It is compared against fixed tags to pick the load-more
     * event and the event posted on pause; a null value matches none of them.
     */
    public String fromTag;
    public PromptDialog promptDialog;
    public ViewPager2 viewPager;
    public TemplateWheelAdapter adapter;
    public RelativeLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public TextView creatorNameView;
    public View creatorLayout;
    public ImageView creatorAvatarView, swipeGuideView;
    public ImageView moreOperationView;
    public ImageView clickGuideView;
    public ConstraintLayout addFavoritesView;
    public SharePopupWindow2 sharePopup;
    /**
     * Last scroll state seen by the page callback, kept so that only the change from idle to
     * moving is acted on.
     */
    public int scrollState;
    public ValueAnimator swipeAnimator;
    public TemplateWheelPresenter presenter;

    /**
     * Set in onPause only when playback was actually stopped, so onResume restarts only what it
     * paused; isPreviewResumed reports its inverse.
     */
    public boolean paused = false;


    /**
     * Page last processed by onPageSelectedInternal; lifecycle methods and the guides use it to
     * check whether that page is an ad.
     */
    public int currentPosition = 0;
    public int pagerPosition = 0;
    public TemplateExportingTip exportingTip;
    public VidTemplate template;

    /**
     * Subscription for the surface-attach retry poll; disposed on every new page selection and in
     * onDestroy.
     */
    public Disposable disposable;
    /**
     * Set first in onPageSelected; setTextureVisible always acts on this page.
     */
    public int selectedPosition = 0;
    /**
     * True from the moment loadMore sends a request until onLoadMoreFinished clears it, so that no
     * second request is sent on the next page change.
     */
    public boolean isLoadingMore = false;
    /**
     * Time in milliseconds of the last load-more request; the initial 0 lets the first request
     * pass the five-second gap check.
     */
    public long lastRequestTime = 0;
    public boolean isMoreOperationEnabled = false;
    public IModulePayService payService;
    /**
     * Page number that requestNextPage posts next; it starts at 1.
     */
    public int pageRequestCount = 1;

    public ShareHelper shareHelper;


    /**
     * Four-second countdown whose ticks do nothing; only onFinish matters, and it hides the
     * favourites banner. showFavoritesView restarts it and hideFavoritesView stops it.
     */
    public CountDownTimer favoritesTimer = new CountDownTimer(4000, 1000) { //构造CountDownTimer对象

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            hideFavoritesView();
        }
    };
    /**
     * Ensures the cloud-exporting tip appears at most once per activity instance, however many
     * CloudExportingEvents arrive.
     */
    public boolean exportingTipShown = false;

    @Override
    public void initView() {
        fromTag = getIntent().getStringExtra("ARG_TAG_FROM");
        PreviewManager.INSTANCE.setGlobalTemplateComeFrom(fromTag);
        isMoreOperationEnabled = ConfigSwitchMgr.INSTANCE.isReportEnabled();
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBusHelper.getGlobalBus().register(this);

        exportingTip = findViewById(R.id.tip_template_exporting);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        viewPager = findViewById(R.id.dsv);
        // Pages stack vertically, so the position-1 and position+1 pages are the ones above and
        // below the current page.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs only on the change out of idle. For example, IDLE→DRAGGING stops the
                // preview, hides loading and schedules the click guide, while a later
                // DRAGGING→SETTLING does not repeat this.
                if (scrollState == ViewPager2.SCROLL_STATE_IDLE && scrollState != state) { //变为非静止态的时候停止
                    presenter.onScrollStarted();
                    hideLoading();
                    showClickGuideDelayed();
                }
                // Stored after the comparison, so the next callback compares against this state.
                scrollState = state;


                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                AppLogger.debug("pager_pos:", position + "");
                // Recorded before anything else so that setTextureVisible, which the presenter may
                // call, targets the new page.
                selectedPosition = position;
                presenter.onPageChanged();
                // Cancels any retry poll left from an earlier selection, so an old page can no
                // longer claim the surface.
                if (disposable != null) {
                    disposable.dispose();
                }

                // Pauses playback before the surface is moved between views.
                presenter.setPaused(true);

                // Item views are found by a tag equal to their adapter position. Each neighbour
                // that exists gets its texture hidden and detached so that only the selected page
                // renders video, and its bottom image is re-anchored because the texture is now
                // invisible.
                View oldView = viewPager.findViewWithTag(position - 1);
                if (oldView != null) {
                    TextureView textureView = oldView.findViewById(R.id.texture_view);
                    textureView.setVisibility(View.INVISIBLE);
                    alignBottomToTexture(oldView);
                    presenter.detachTextureView(textureView);
                }
                View nextView = viewPager.findViewWithTag(position + 1);
                if (nextView != null) {
                    TextureView textureView = nextView.findViewById(R.id.texture_view);
                    textureView.setVisibility(View.INVISIBLE);
                    alignBottomToTexture(nextView);
                    presenter.detachTextureView(textureView);
                }


                // Pages that isPreviewable rejects, such as cloud pictures or GIFs, get no surface
                // attach at all.
                if (isPreviewable(position)) {
                    View currentView = viewPager.findViewWithTag(position);
                    if (currentView != null) {
                        TextureView textureView = currentView.findViewById(R.id.texture_view);
                        textureView.setVisibility(View.VISIBLE);
                        alignBottomToTexture(currentView);
                        // Attaches only after the view is made visible and re-anchored, so the
                        // bottom image already follows the texture.
                        presenter.attachTextureView(textureView);
                    } else {
                        //视图尚未创建，每100毫秒重试一次
                        disposable = Observable.interval(100L, 100L, TimeUnit.MILLISECONDS).map(count -> count + 1L)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(count -> {
                                    // Ticks 0,1,2,… are mapped to counts 1,2,3,…, so the view is
                                    // looked for about every 100 ms. If it is still missing at
                                    // count 5, about 500 ms in, polling stops and the page is left
                                    // without a surface.
                                    View pendingView = viewPager.findViewWithTag(position);

                                    if (pendingView != null) {
                                        TextureView textureView = pendingView.findViewById(R.id.texture_view);
                                        presenter.attachTextureView(textureView);
                                        // Works through selectedPosition, which still equals
                                        // position here because any newer selection disposes this
                                        // poll first.
                                        setTextureVisible(true);
                                        if (disposable != null) {
                                            disposable.dispose();
                                        }
                                    } else {
                                        if (count >= 5) {
                                            if (disposable != null) {
                                                disposable.dispose();
                                            }
                                        }
                                    }
                                });
                    }
                }
                // Runs whether or not a surface was attached, so load-more and the presenter's
                // position handling happen on every selection.
                onPageSelectedInternal(position);
                super.onPageSelected(position);

                if (swipeGuideView.getVisibility() == View.VISIBLE) {
                    swipeGuideView.setVisibility(View.GONE);
                }
                // Changing page also hides the favourites banner and stops its timer.
                hideFavoritesView();
            }
        });


        loadingLayout = findViewById(R.id.progress_video_loading);
        loadingAnimation = findViewById(R.id.loadingview);

        creatorNameView = findViewById(R.id.textCreator);
        creatorLayout = findViewById(R.id.layoutCreator);

        moreOperationView = findViewById(R.id.iv_more_operation);
        // Sets the starting visibility from config; bindTemplate sets it again for each template,
        // and ad pages hide it.
        if (isMoreOperationEnabled) {
            moreOperationView.setVisibility(View.VISIBLE);
        } else {
            moreOperationView.setVisibility(View.GONE);
        }

        creatorAvatarView = findViewById(R.id.imageCreator);
        swipeGuideView = findViewById(R.id.imageViewSwipeGuide);
        clickGuideView = findViewById(R.id.image_click);
        addFavoritesView = findViewById(R.id.clAddFavoritesView);

        // The page callback above dereferences presenter. Pages exist only after showTemplates
        // sets the adapter, so the presenter has to be created here, after every view it may call
        // back into has been looked up.
        presenter = new TemplateWheelPresenterImpl(this);
        presenter.init();

        // Preloads a native ad and logs the ad-trigger event with native format parameters.
        AdManager.getInstance().preloadNativeAd();

        HashMap<String, String> params = new HashMap<>();
        params.put("ad_format", "native");
        params.put("from", "native");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Ad_Trigger_V122", params);

        sharePopup = new SharePopupWindow2(this);
        shareHelper = new ShareHelper(this); //share helper

        // Checked once at startup; the 2 s delay goes through showSwipeGuideIfNeeded, which skips
        // the guide if the activity is already closing.
        if (GuideManager.INSTANCE.shouldShowGuide()) {
            // 需要展示滑动引导时，延时2s再展示
            swipeGuideView.postDelayed(() -> showSwipeGuideIfNeeded(), 2000);
        }

        addFavoritesView.setOnClickListener(view -> openLikePage(view));

    }

    @Override
    public int getLayoutId() {
        return R.layout.module_tool_editor_template_wheel_activity;
    }

    @Override
    public void onScreenshot() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new HashMap<String, String>() {{
            put("page_name", "preview");
        }});
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The delayed post can run after the user has left, hence the isFinishing check.
     */
    private void showSwipeGuideIfNeeded() {
        if (!isFinishing()) {
            animateSwipeGuide();
        }
    }

    /**
     * Opens the main activity with the flag "is_go_to_like" set inside the "intent_bundle" extra,
     * after logging the click.
     */
    private void openLikePage(View view) {
        trackLikedClick();
        Intent intent = new Intent();
        Bundle arg = new Bundle();
        arg.putBoolean("is_go_to_like", true);
        intent.putExtra("intent_bundle", arg);
        NavigationUtils.openMainActivityWithIntent(getActivity(), intent);
    }

    /**
     * Sends an analytics event and, when the recommend service is present, an action report.
     * Category id and title come from intent extras and may be null.
     */
    public final void trackSimilarClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        params.put("template_type", template.getTypeName());
        params.put("template_subtype", template.getSubtype());
        params.put("category_id", getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"));
        params.put("category_name", getIntent().getStringExtra("ARG_TAG_CATEGORY_TITLE"));
        // A null traceId becomes "" in the analytics map, but the raw value is passed to
        // postActionReport.
        params.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Preview_Similar_Click_V1_5_2", params);
        RecommendService service = ModuleServiceMgr.getService(RecommendService.class);
        if (service != null) {
            if (null != template) {
                service.postActionReport("Similar_Page_Click", template.getTtid(),
                        getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"), template.getTraceId());
            }
        }
    }

    /**
     * Same parameters as the similar-click event, without the recommend report.
     */
    public final void trackSimilarExposure() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        params.put("template_type", template.getTypeName());
        params.put("template_subtype", template.getSubtype());
        params.put("category_id", getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"));
        params.put("category_name", getIntent().getStringExtra("ARG_TAG_CATEGORY_TITLE"));
        params.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Preview_Similar_Exposure_V1_5_2", params);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void bindTemplate(final VidTemplate template) {
        // A null template is ignored, and the previous binding and listeners stay in place.
        if (template == null) {
            return;
        }
        this.template = template;
        final String creatorName = template.getCreatorName();


        // The creator row appears only when a creator name exists. The avatar comes from the URL,
        // or from a gender-based default when the URL is empty.
        if (TextUtils.isEmpty(creatorName)) {
            creatorLayout.setVisibility(View.GONE);
        } else {
            creatorLayout.setVisibility(View.VISIBLE);
            creatorNameView.setText(creatorName);
            if (!TextUtils.isEmpty(template.getCreatorAvatarUrl())) {
                GlideUtils.loadWithDefaults(creatorAvatarView, template.getCreatorAvatarUrl());
            } else {
                GlideUtils.loadWithDefaults(creatorAvatarView, AvatarUtils.getDefaultAvatarByGender(template.getCreatorGender()));
            }

            // Clicking the creator dismisses the swipe guide, opens that creator's user centre
            // with "template_preview" as source, and logs the entry.
            creatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeGuideView.getVisibility() == View.VISIBLE) {
                        swipeGuideView.setVisibility(View.GONE);
                    }
                    NavigationUtils.openUCenter(TemplateWheelActivity.this, template.getCreatorId(), creatorName, template.getCreatorAvatarUrl(), "", "template_preview");
                    trackCreatorHomepageEnter(template.getTemplateCode(),
                            template.getTitle(), template.getCreatorId(), template.getCreatorName());
                }
            });
        }

        // Re-applied on every bind because onPageSelectedInternal hides this button on ad pages.
        if (isMoreOperationEnabled) {
            moreOperationView.setVisibility(View.VISIBLE);
            moreOperationView.setOnClickListener(view -> showReportDialog(template, view));
        } else {
            moreOperationView.setVisibility(View.GONE);
        }

        // A search-exposure event is sent only for previews opened from template search.
        if ("template_search".equals(fromTag)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("template_id", this.template.getTtid());
            params.put("template_name", this.template.getTitle());
            params.put("expo_from", "preview");
            AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Template_Search_Template_Exposure_V1_0_0", params);
        }

        // The similar-exposure event depends on the remote switch for the similar entry.
        if (ConfigSwitchMgr.INSTANCE.isPreviewSimilarOpen()) trackSimilarExposure();
    }

    public void onPageSelectedInternal(int position) {
        // Starts load-more when two or fewer pages remain at or after the selected one. For
        // example, with 10 items, position 8 gives 10-8=2 and triggers it, while position 7 gives
        // 3 and does not.
        int size = adapter.getItemCount();
        pagerPosition = position;

        if (size - position <= 2) {
            if (!isLoadingMore) {
                loadMore();
            }
        }

        currentPosition = position;

        // Ad pages hide the creator row and the more button; the next bindTemplate for a real
        // template shows them again.
        if (presenter.isAdPosition(position)) {
            creatorLayout.setVisibility(View.GONE);
            moreOperationView.setVisibility(View.GONE);
        }

        presenter.onPositionSelected(position);
    }

    private void enableUserInput() {
        viewPager.setUserInputEnabled(true);
    }

    /**
     * Shows the cancel toast and hides the banner right away, without touching the timer.
     */
    public final void showCancelFavorites() {
        ToastUtils.show(R.string.str_cancel_favorites);
        addFavoritesView.setVisibility(View.GONE);
    }

    public final void showFavoritesView() {
        addFavoritesView.setVisibility(View.VISIBLE);
        // Cancelling before starting restarts the countdown, so every like gets a full four
        // seconds of banner.
        favoritesTimer.cancel();
        favoritesTimer.start();//开始计数
    }

    public final void hideFavoritesView() {
        addFavoritesView.setVisibility(View.GONE);
        favoritesTimer.cancel();
    }

    @Override
    public void requestNextPage() {
        // Posts the current count and then increments it, so the first call asks for page 1 and
        // the next for page 2.
        EventBusHelper.getGlobalBus().post(new PageLoadEvent(pageRequestCount));
        pageRequestCount++;
    }

    /**
     * Returns false without a presenter or for a null entry; otherwise a template is previewable
     * unless it is a cloud picture or GIF.
     */
    public final boolean isPreviewable(int position) {
        if (presenter == null) {
            return false;
        }

        VidTemplate template = presenter.getTemplates().get(position);
        if (template == null) {
            return false;
        }

        return !template.isCloudPictureOrGif(); //非订阅模板云端gif或者云端图片，不预览
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share popup; only when none is open does the presenter handle
        // leaving.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            presenter.onBack(this);
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the base class setup throws, the activity finishes instead of letting the exception
        // propagate.
        try {
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    public void onDestroy() {

        // The presenter is torn down and the bus unregistered before the timer, the swipe animator
        // and the retry poll are stopped.
        presenter.onDestroy();
        EventBusHelper.getGlobalBus().unregister(this);
        favoritesTimer.cancel();
        favoritesTimer = null;

        if (swipeAnimator != null) { //滑动动画
            swipeAnimator.cancel();
        }

        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMoreDataCompletedEvent(LoadMoreCompletedEvent event) {
        onLoadMoreFinished();
    }

    @Override
    public void onPause() {
        super.onPause();


        // Ad pages and cloud picture or GIF templates are left as they are; only a real video
        // preview is paused, its texture hidden and paused recorded.
        if (!presenter.isAdPosition(currentPosition)) {
            if (template == null || !template.isCloudPictureOrGif()) {//非云端模版和云端订阅gif预览停止
                paused = true;
                presenter.setPaused(true);
                setTextureVisible(false);
            }
        }
        // Tells the originating screen which template the user was on. List, topic and similar
        // sources receive the ttid to scroll to, and search receives a leave event.
        if (template != null) {
            AppLogger.debug("ReportHelper", "======= 扔一个事件 " + template.getTtid() + ", 位置大概在 " + currentPosition);
            if ("template_list".equals(fromTag) || "topic_card".equals(fromTag)
                    || "Similar".equals(fromTag)) {
                EventBusHelper.getGlobalBus().post(new NeedScrollToTemplateEvent(template.getTtid()));
            } else if ("template_search".equals(fromTag)) {
                EventBusHelper.getGlobalBus().post(new TemplateSearchLeaveEvent());
            }
        }
        // Runs on every pause, whether or not a template is bound.
        PreviewSessionManager.INSTANCE.flush();

    }

    @Override
    public void onResume() {
        // Fetched on every resume and kept in payService for the pro and ad-unlock click handlers;
        // it may be null if the service is unavailable.
        payService = ModuleServiceMgr.getService(IModulePayService.class);
        if (payService != null) {
            payService.preDialogByAds(this);
        }
        super.onResume();
        boolean isAdItem = presenter.isAdPosition(currentPosition);
        if (!isAdItem) {
            // Restarts playback only if onPause stopped it, which also keeps the first resume from
            // touching a preview that is not running yet.
            if (paused) {
                if (template == null || !template.isCloudPictureOrGif()) {//非云端模版和云端订阅gif恢复播放
                    paused = false;
                    presenter.setPaused(false);
                    setTextureVisible(true);
                }
            }
            if (presenter != null) {
                presenter.onHostResume(this);
            }
        }

        // Called on every resume, ad page or not, after the host-resume handling.
        if (presenter != null)
            presenter.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateTag(TemplateTagEvent templateTagEvent) {
        // Hands the event's notice to the presenter.
        presenter.onTemplateTag(templateTagEvent.notice);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCloudExporting(CloudExportingEvent event) {
        // The tip is shown for the first event only and gets that event's thumbnail path.
        if (exportingTip != null) {
            if (!exportingTipShown) {
                exportingTipShown = true;
                exportingTip.showTip(event.thumbPath);
            }
        }
    }

    @Override
    public void refreshItem(int pos) {
        // Passing Boolean.TRUE as payload lets the adapter do a partial rebind instead of a full
        // one.
        adapter.notifyItemChanged(pos, Boolean.TRUE);
    }

    @Override
    public void hideLoading() {
        // Resets the animation to frame 0 and stops it, so showLoading can restart it cleanly.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setProgress(0f);
            loadingAnimation.cancelAnimation();
        }
    }

    @Override
    public boolean isPreviewResumed() {
        return !paused;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void templateOfflineEvent(TemplateOfflineEvent event) {
        // Any template going offline triggers a full adapter refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeTemplate(String ttid, int pos) {
        // Removes the template from the adapter's data by ttid, then refreshes the item at pos.
        adapter.removeTemplate(ttid);
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void scrollToPosition(int position) {
        // Ignored while the adapter is empty; otherwise the pager jumps there without animating.
        if (adapter.getItemCount() > 0) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void showMoreDialog() {
        // Built once, not cancelable, and not dismissible by outside touch; later calls show the
        // same instance again.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(new PromptDialog
                    .Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false));
        }
        promptDialog.show();
    }


    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    public final void trackLikedClick() {
        HashMap<String, String> params = new HashMap<>();
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Template_Preview_Page_Liked_Click_V1_4_2", params);
    }

    /**
     * isLike is unboxed to choose "like" or "cancel". A recommend action report is sent only for
     * this click event, whatever the value.
     */
    public final void trackLikeClick(Boolean isLike) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        params.put("template_type", template.getTypeName());
        params.put("template_subtype", template.getSubtype());
        params.put("from", fromTag);
        params.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        params.put("operation", isLike ? "like" : "cancel");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Template_Like_Click_V1_3_3", params);
        RecommendService service = ModuleServiceMgr.getService(RecommendService.class);
        if (service != null) {
            if (null != template) {
                service.postActionReport("Template_Like_Click", template.getTtid(), getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"), template.getTraceId());
            }
        }
    }

    /**
     * The event name depends on isPro: the get-pro event or the ad-unlock event.
     */
    public final void trackProTemplateClick(boolean isPro, String template_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_id", template_id);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), isPro ? "Get_Pro_Template_Click" : "Ad_Pro_Template_Click", params);
    }

    public final void trackCreatorHomepageEnter(String templateId, String templateName, String uid, String venderName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_id", templateId);
        params.put("template_name", templateName);
        params.put("creator_id", uid);
        params.put("creator_name", venderName);
        params.put("from", "template_preview");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Creator_Homepage_Enter", params);
    }

    public final void trackShareSns(String platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sns", platform);
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        params.put("template_type", template.getTypeName());
        params.put("template_subtype", template.getSubtype());
        params.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Templates_Preview_Page_Share_Operation_V1_3_3", params);
    }

    /**
     * Logs the report event and opens the report screen for the template's ttid; the null return
     * satisfies the Unit-returning callback.
     */
    private Unit reportTemplate(final VidTemplate template) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ttid", template.getTtid());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Templates_Preview_Page_Report", params);
        TemplateReportActivity.Companion.start(this, template.getTtid());
        return null;
    }

    private void showReportDialog(final VidTemplate template, View view) {
        ReportInfringementBottomDialog reportInfringementBottomDialog = new ReportInfringementBottomDialog();
        // The dialog invokes reportTemplate with the template captured when it was opened.
        reportInfringementBottomDialog.setReportClickListener(() -> reportTemplate(template));
        reportInfringementBottomDialog.show(getSupportFragmentManager(), "ReportInfringementBottomDialog");
    }

    public final void onLoadMoreFinished() {
        // Cleared before anything else so that a later page change can trigger loadMore again.
        isLoadingMore = false;
        if (presenter != null) {
            if (adapter != null) {
                // The whole data set is refreshed only when the presenter reports new items.
                if (presenter.getNewDataCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setProgress(0f);
            // Loops the animation with no end from frame 0 until hideLoading cancels it.
            loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            loadingAnimation.setImageAssetsFolder("/");
            loadingAnimation.setAnimation("loading.json");
            loadingAnimation.playAnimation();
        }
    }

    @Override
    public void showActionDialog(ActionCallback callback) {
        // Runs the action flow for the currently bound template; when it completes,
        // reloadAfterAction asks the presenter to make the template with (true, false).
        TemplateActionHelper actionHelper = new TemplateActionHelper(this, template);
        actionHelper.start(() -> {
            reloadAfterAction();
        });
    }

    private void reloadAfterAction() {
        presenter.makeTemplate(this, true, false);
    }

    @Override
    public void showTemplates(List<VidTemplate> templates, SimpleExoPlayer player,
                              ArrayList<Integer> adItemPositionList, int foregroundNumber, List<MixKeyMatrixEntity> adKeyMatrixEntityList) {

        // Every call builds a new adapter and replaces the pager's adapter, so earlier item state
        // does not carry over.
        adapter = new TemplateWheelAdapter(this, templates, adItemPositionList, foregroundNumber, adKeyMatrixEntityList);
        viewPager.setAdapter(adapter);
        adapter.setOnItemActionListener(new TemplateWheelAdapter.OnItemActionListener() {
            @Override
            public void onProClick(VidTemplate item) {
                // Logs a pro click and opens the pay screen when the pay service is available.
                trackProTemplateClick(true, item.getTtid());
                if (payService != null)
                    payService.startPayActivity(getActivity(), fromTag);
            }

            @Override
            public void onUseTemplateClick() {
                // Suggest templates that have text content and fewer than one image, or that are
                // VVC, trigger both the suggest-load and the VVC-load events before the action
                // dialog.
                if ((template.isSuggest() && template.getTxtContentList().size() > 0 && template.getTemplateImgLength() < 1)
                        || (template.isSuggest() && template.isVvc())) {
                    EventBusHelper.getGlobalBus().post(SuggestLoadEvent.create());
                    EventBusHelper.getGlobalBus().post(VvcLoadEvent.create());
                }
                if (swipeGuideView.getVisibility() == View.VISIBLE) {
                    swipeGuideView.setVisibility(View.GONE);
                }
                if (clickGuideView.getVisibility() == View.VISIBLE) {
                    clickGuideView.setVisibility(View.GONE);
                }
                // Clicking use dismisses both guides before the action flow starts.
                showActionDialog(() -> presenter.makeTemplate(TemplateWheelActivity.this, true, false));
            }

            @Override
            public void onLikeClick(@org.jetbrains.annotations.NotNull VidTemplate template) {
                if (swipeGuideView.getVisibility() == View.VISIBLE) {
                    swipeGuideView.setVisibility(View.GONE);
                }
                trackLikeClick(true);
                showFavoritesView();
                // Posts the activity's bound template with flag 0, not the callback's argument;
                // onUnlikeClick posts the same field with flag 1.
                EventBusHelper.getGlobalBus().post(new NotifyLikeTemplates(TemplateWheelActivity.this.template, 0));
            }

            @Override
            public void onShareClick() {
                if (swipeGuideView.getVisibility() == View.VISIBLE) {
                    swipeGuideView.setVisibility(View.GONE);
                }
                if (template != null) {
                    // The share link is built from remote config for this ttid and passed, with
                    // the template, to the share helper.
                    String url = buildShareUrl(template.getTtid());
                    shareHelper.setShareData(template, url);
                    // The popup is anchored to the bottom of the root layout. Each option in the
                    // listener logs its channel, shares through the helper and closes the popup.
                    sharePopup.showAtLocation((View) findViewById(R.id.cl_root), Gravity.BOTTOM, 0 , 0);
                    sharePopup.setShareListener(new SharePopupWindow2.ShareListener() {
                        @Override
                        public void onTelegramShare() {
                            trackShareSns("telegram");
                            shareHelper.shareTelegram();
                            sharePopup.dismiss();
                        }

                        @Override
                        public void onMoreShare() {
                            trackShareSns("more");
                            shareHelper.shareMore();
                            sharePopup.dismiss();
                        }

                        @Override
                        public void onMessengerShare() {
                            trackShareSns("messenger");
                            shareHelper.shareMessenger();
                            sharePopup.dismiss();
                        }

                        @Override
                        public void onFaceBookShare() {
                            trackShareSns("facebook");
                            shareHelper.shareFacebook();
                            sharePopup.dismiss();
                        }

                        @Override
                        public void onWhatsAppShare() {
                            trackShareSns("whatsapp");
                            shareHelper.shareWhatsApp();
                            sharePopup.dismiss();
                        }
                    });
                    // The general share event is logged when the popup opens, separately from the
                    // per-channel events.
                    trackShareEvent();
                }
            }

            @Override
            public void onSimilarClick(@NonNull VidTemplate item) {
                trackSimilarClick();
                // Opens another preview for the chosen similar item.
                NavigationUtils.openTemplatePreview(TemplateWheelActivity.this, item);
            }

            @Override
            public void onAdTemplateClick(boolean isAdInsert, VidTemplate item) {
                // Pro users skip the ad and go straight to the use-template flow; others trigger
                // an ad unlock.
                if (payService.isPro()) {
                    onUseTemplateClick();
                } else {
                    trackProTemplateClick(false, item.getTtid());
                    // Repeated taps inside a 1000 ms window are ignored, so only one ad unlock
                    // starts.
                    if (!ClickUtils.isFastClick(1000)) {
                        presenter.unlockByAd(getActivity(), isAdInsert);
                    }
                }

            }

            @Override
            public void onUnlikeClick(@org.jetbrains.annotations.NotNull VidTemplate template) {
                trackLikeClick(false);
                showCancelFavorites();
                EventBusHelper.getGlobalBus().post(new NotifyLikeTemplates(TemplateWheelActivity.this.template, 1));
            }
        });

    }

    /**
     * Logs the share event and, when the recommend service exists, an action report with the
     * category id from the intent.
     */
    public final void trackShareEvent() {
        HashMap<String, String> shareHashMap = new HashMap<>();
        shareHashMap.put("template_name", template.getTitle());
        shareHashMap.put("template_id", template.getTtid());
        shareHashMap.put("template_type", template.getTypeName());
        shareHashMap.put("template_subtype", template.getSubtype());
        shareHashMap.put("category_id", getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"));
        shareHashMap.put("category_name", getIntent().getStringExtra("ARG_TAG_CATEGORY_TITLE"));
        shareHashMap.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Templates_Preview_Page_Share_V2_0_0", shareHashMap);
        RecommendService service = ModuleServiceMgr.getService(RecommendService.class);
        if (service != null) {
            if (null != template) {
                service.postActionReport("Templates_Preview_Page_Share", template.getTtid(),
                        getIntent().getStringExtra("ARG_TAG_CATEGORY_ID"), template.getTraceId());
            }
        }
    }

    public String buildShareUrl(String ttid) {
        String config;
        // Debug and test builds read a different remote config key than release builds.
        if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST) {
            config = "debug_template_preview_share_config_v_1_2_1";
        } else {
            config = "RELEASE_TEMPLATE_PREVIEW_SHARE_CONFIG_V_1_2_1";
        }
        String defaultUrl = "https://share.example/api/rest/report/app/penetrate?referrer=mediaSource%3Dshare%26campaign%3DpreviewTemplate%26adset%3D<ttid>";
        String value = RemoteConfigManager.getInstance().getString(config);

        // An empty or missing remote value falls back to the built-in template URL.
        if (TextUtils.isEmpty(value)) {
            value = defaultUrl;
        }

        // Replaces every "<ttid>" placeholder; for example, a template ending in "<ttid>" and ttid
        // "42" gives a link ending in "42".
        return value.replace("<ttid>", ttid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusClose(ClosePreviewEvent event) {
        // Any ClosePreviewEvent on the global bus closes this preview.
        this.finish();
    }

    @Override
    public void loadMore() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastRequestTime;
        // Integer division in seconds means at least six full seconds must pass. A gap of 5999 ms
        // gives 5 and is refused; 6000 ms gives 6 and sends the request.
        long requestTime = diffTime / 1000;
        if (requestTime > 5) { //间隔5秒
            isLoadingMore = true;
            lastRequestTime = System.currentTimeMillis();
            // Blocks swiping for 1.5 s so the user cannot run past the end while new items arrive.
            viewPager.setUserInputEnabled(false);
            viewPager.postDelayed(this::enableUserInput, 1500);
            // An explicit next-page extra takes priority; otherwise the entry tag picks list,
            // search or similar requests, and list requests carry the presenter's page.
            boolean needRequestPage = getIntent().getBooleanExtra("ARG_NEED_REQUEST_NEXT_PAGE", false);
            if (needRequestPage) {
                requestNextPage();
            } else if ("template_list".equals(fromTag)) {
                EventBusHelper.getGlobalBus().post(new TemplateListRequestEvent(presenter.getPage()));
            } else if ("template_search".equals(fromTag)) {
                EventBusHelper.getGlobalBus().post(new TemplateSearchRequestEvent());
            } else if ("Similar".equals(fromTag)) {
                EventBusHelper.getGlobalBus().post(new SimilarRequestEvent());
            }
        }
    }

    @Override
    public void setTextureVisible(boolean visible) {
        // Acts only on the selected page when it is previewable and its view exists; the bottom
        // image is re-anchored to match the new texture visibility.
        if (isPreviewable(selectedPosition)) {
            View currentView = viewPager.findViewWithTag(selectedPosition);
            if (currentView != null) {
                TextureView currentTextureView = currentView.findViewById(R.id.texture_view);
                currentTextureView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                alignBottomToTexture(currentView);
            }
        }
    }

    /**
     * 让 iv_bottom 底部对齐当前显示的视图：
     * TextureView 为 invisible 时，iv_preview 可见则对齐 iv_preview，否则对齐 iv_thumb；
     * 其余情况对齐 TextureView
     *
     * @param itemView 模板 item 的 view
     */
    public final void alignBottomToTexture(View itemView) {
        // texture_view and iv_preview are read without checks, so every item layout that has
        // iv_bottom must also contain them.
        ImageView bottom = itemView.findViewById(R.id.iv_bottom);
        ImageView previewView = itemView.findViewById(R.id.iv_preview);
        TextureView textureView = itemView.findViewById(R.id.texture_view);
        if (bottom != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom.getLayoutParams();

            int anchorViewId = 0;// 底部视图对齐的view
            if (textureView.getVisibility() == View.INVISIBLE) {
                anchorViewId = previewView.getVisibility() == View.VISIBLE ? R.id.iv_preview : R.id.iv_thumb;
            } else {
                anchorViewId = R.id.texture_view;
            }

            // addRule replaces any earlier ALIGN_BOTTOM anchor, so repeated calls switch the
            // anchor instead of piling up rules.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorViewId);

            // Setting the params again makes the layout apply the changed rule.
            bottom.setLayoutParams(layoutParams);
        }
    }


    /**
     * Called when a scroll starts; the guide appears 800 ms later, if the activity is still open.
     */
    public final void showClickGuideDelayed() {
        if (isFinishing()) return;

        clickGuideView.postDelayed(() -> showClickGuide(), 800);
    }

    private void showClickGuide() {
        if (isFinishing()) return;

        // Never shown over an ad page. Otherwise it appears only when the guide manager allows it
        // and the swipe guide is not on screen, and the showing is recorded.
        if (presenter.isAdPosition(currentPosition)) {
            clickGuideView.setVisibility(View.GONE);
            return;
        }
        if (GuideManager.INSTANCE.shouldShowClickGuide() && swipeGuideView.getVisibility() != View.VISIBLE) {
            clickGuideView.setVisibility(View.VISIBLE);
            GlideUtils.loadWithDefaults(clickGuideView, R.drawable.lorlavia_template_guide_pointer);
            GuideManager.INSTANCE.recordClickGuideShown();
        }

    }

    // swipe guide
    public final void animateSwipeGuide() {
        // Skipped if the activity closed during the 2 s delay.
        if (isFinishing()) return; //页面已经关闭，不播放动画

        int itemCount = adapter.getItemCount();
        // The guide image appears only when a next page exists. With 10 items, positions 0 to 8
        // show it, while position 9 does not.
        if (currentPosition < itemCount - 1) {
            swipeGuideView.setVisibility(View.VISIBLE);

            GlideUtils.loadWithDefaults(swipeGuideView, R.drawable.module_video_swipe);

            GuideManager.INSTANCE.recordGuideShown();
        }

        // The fake drag starts at y=800, rises by 140 dp and returns within 1200 ms; at a density
        // of 3 that is 800→380→800 px, at x=400.
        int defaultY = 800;
        int offset = DensityUtils.dp2px(140); //滑动140dp
        swipeAnimator = ValueAnimator.ofInt(defaultY, defaultY - offset, defaultY);
        swipeAnimator.setDuration(1200);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 400, defaultY, 0);
        // The down event is sent once before the animation so the pager treats the following moves
        // as a drag.
        viewPager.dispatchTouchEvent(event);
        // The same MotionEvent is reused for every animation frame and moved to the animated y.
        swipeAnimator.addUpdateListener(animator -> {
            dispatchSwipeMove(event, animator);
        });
        swipeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, the reused event becomes an up that finishes the drag, and only then is
                // it recycled.
                event.setAction(MotionEvent.ACTION_UP);
                viewPager.dispatchTouchEvent(event);
                event.recycle();
            }
        });
        swipeAnimator.start();
    }

    private void dispatchSwipeMove(MotionEvent event, ValueAnimator animator) {
        // Moves the shared event to the current animated y and sends it as a move, which drags the
        // pager.
        event.setLocation(400, ((Integer) animator.getAnimatedValue()).intValue());
        event.setAction(MotionEvent.ACTION_MOVE);
        viewPager.dispatchTouchEvent(event);
    }


}

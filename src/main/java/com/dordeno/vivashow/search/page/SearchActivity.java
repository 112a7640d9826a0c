/*
 * Runs the template search screen: a text box, saved search history, recommended trending tags, a
 * tabbed results pager, a banner ad and an interstitial ad. initView builds the ViewModel and the
 * inner view holder and wires the input. It then sets up the interstitial before the banner,
 * because initInterstitialAd fills the isPro flag that both banner steps read. Every search,
 * whether from the Enter key, a tag tap or a history tap, goes through performSearch, which hands
 * a SearchEntity to the ViewModel, switches to the results layer and writes the query to the front
 * of a history list kept in shared preferences. Lifecycle observers release the banner and reset
 * interstitial state when the activity is destroyed.
 */
package com.dordeno.vivashow.search.page;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.KeyboardUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.tool.editor.misc.upload.api.TagsProxy;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.ad.AdAllConfig;
import com.dordeno.vivashow.ad.AdBannerInfo;
import com.dordeno.vivashow.ad.AdBannerListener;
import com.dordeno.vivashow.ad.AdConfigManager;
import com.dordeno.vivashow.ad.BaseInterstitialAdPresenterHelperImpl;
import com.dordeno.vivashow.ad.InterstitialAdManager;
import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.config.SearchBannerAdConfig;
import com.dordeno.vivashow.lib.ad.admob.AdBannerViewProxy;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.utils.AdSizeUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.search.R;
import com.dordeno.vivashow.search.SearchEntity;
import com.dordeno.vivashow.search.adapter.SearchHistoryAdapter;
import com.dordeno.vivashow.search.adapter.SearchVpAdapter;
import com.dordeno.vivashow.search.bean.SearchHistoryBean;
import com.dordeno.vivashow.search.trending.TrendingView;
import com.dordeno.vivashow.search.viewmodel.SearchViewModel;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    /**
     * Sent as the modelcode parameter when fetching recommended tags.
     */
    public static final String MODEL_CODE = "62002";
    /**
     * This and SEARCH_HISTORY_SP_KEY are passed together as the preference name and key on every
     * history read and write in this class.
     */
    public static final String SEARCH_HISTORY_KEY = "TemplateSearchHistory";
    public static final String SEARCH_HISTORY_SP_KEY = "TemplateSearchHistory";
    public SearchViewModel viewModel;
    public SearchViewHolder viewHolder;
    public SearchHistoryAdapter historyAdapter;
    /**
     * Built when the field is initialised, with this activity, and set on the ViewPager2 in the
     * SearchViewHolder constructor.
     */
    public SearchVpAdapter pagerAdapter = new SearchVpAdapter(this);
    /**
     * Null until initBannerConfig runs; loadBannerAd dereferences it, so initAd calls
     * initBannerConfig first.
     */
    public SearchBannerAdConfig bannerAdConfig;
    /**
     * Assigned only in loadBannerAd; while it is null, the banner load callbacks skip adding the
     * view.
     */
    public LinearLayout adBannerContainer;
    /**
     * Created in loadBannerAd and set back to null by the destroy observer, so the pause and
     * resume callbacks skip it after destruction.
     */
    public AdBannerViewProxy bannerAdView;

    /**
     * Filled from the pay service in initInterstitialAd; when true, neither the banner nor the
     * interstitial is set up.
     */
    public boolean isPro = false;
    /**
     * Set when the shared helper decided an ad was due on entry; it makes exitPage try another
     * interstitial and makes the destroy observer reset the helper's ad state.
     */
    public boolean interstitialShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initView() {
        // Scoped to this activity, so the instance survives configuration changes together with
        // the activity's ViewModelStore.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Template_Search_Page_Enter_V1_0_0", new HashMap<>());
        // The holder constructor calls findViewById, wires listeners, loads history and starts the
        // tag request, so the content view must already be set, and viewHolder must exist before
        // any listener below uses it.
        viewHolder = new SearchViewHolder();
        viewHolder.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter with non-empty text. Returning false leaves
                // the event to the EditText's own handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (!viewHolder.searchInput.getText().toString().isEmpty()) {
                            // setInputText is false because the typed text is already in the box.
                            performSearch(viewHolder.searchInput.getText().toString(), false, false);
                        }
                    }
                }
                return false;
            }
        });

        // Posted on the view so the keyboard opens on the UI thread 500 ms after setup.
        viewHolder.searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(viewHolder.searchInput);
            }
        }, 500);

        // Runs after every edit, including setText calls from performSearch and the clear button,
        // and shows the clear button only while the box has text.
        RxTextView.afterTextChangeEvents(viewHolder.searchInput).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent charSequence) throws Exception {
                if (viewHolder.searchInput.getText().toString().isEmpty()) {
                    viewHolder.clearButton.setVisibility(View.GONE);
                } else {
                    viewHolder.clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Must come before initAd: initInterstitialAd sets isPro, which initBannerConfig and
        // loadBannerAd both check.
        initInterstitialAd();
        initAd();
    }

    @Override
    public void onScreenshotTaken() {
        // Anonymous HashMap subclass whose initializer block adds page_name = search to the
        // screenshot event.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new HashMap<String, String>() {
            {
                put("page_name", "search");
            }
        });
    }

    /**
     * Inner class so it can use the activity's findViewById, performSearch and tracking methods.
     * isSearching becomes true on the first search, and nothing in this class sets it back, so a
     * late tag response cannot pull the screen back to history.
     */
    public class SearchViewHolder {

        public boolean isSearching = false;
        public TextView cancelView;
        public EditText searchInput;
        public ImageView clearButton;

        public RecyclerView historyList;
        public TrendingView trendingView;
        /**
         * Null until the recommended-tag request succeeds, and replaced by whatever the response
         * holds, which may be null or empty.
         */
        public List<VideoTagResponse.TagBean> tagList;

        public LinearLayout historyAndTrendingLayout;
        public LinearLayout searchResultContainer;
        public LinearLayout adBannerParent;

        public TabLayout tabLayout;
        public ViewPager2 viewPager;

        public SearchViewHolder() {
            cancelView = findViewById(R.id.cancelSearch);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed so that cancel gets the same exit-interstitial
                    // handling as the back key.
                    onBackPressed();
                }
            });

            searchInput = (EditText) findViewById(R.id.searchStr);
            clearButton = findViewById(R.id.deleteInputStr);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchInput.setText("");

                    // historyList is assigned later in this constructor, so it is set by the time
                    // a click can arrive.
                    if (historyList != null) {
                        KeyboardUtils.showKeyboard(searchInput);
                    }

                    //刷新
                    SearchHistoryBean searchHistory = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
                    if (searchHistory == null) {
                        searchHistory = new SearchHistoryBean(new ArrayList<>());
                    }
                    // Reloads the adapter from storage so that searches and deletions made since
                    // the last render appear.
                    historyAdapter.setData(searchHistory.getList());

                    // The empty state is chosen only when there is no history and no tags; a null
                    // tagList counts as no tags. Example: zero history and three tags leads to
                    // showHistory.
                    if (searchHistory.getList().size() == 0 && (tagList == null || (tagList != null && tagList.isEmpty()))) {
                        showEmptyState();
                    } else {
                        showHistory();
                    }
                }
            });

            historyList = findViewById(R.id.searchHistoryPage);
            // tag层
            trendingView = findViewById(R.id.trending_view);
            trendingView.setListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Ignores a position at or past the end of the current tag list.
                    if (tagList.size() <= position) {
                        return false;
                    }

                    VideoTagResponse.TagBean tagBean = tagList.get(position);
                    // Tag searches copy the tag name into the box and mark the search as coming
                    // from trending.
                    performSearch(tagBean.getName(), true, true);
                    trackTagClick(tagBean.getName());
                    return false;
                }
            });

            //历史记录层
            historyAndTrendingLayout = findViewById(R.id.ll_history_and_trending);
            //搜索结果容器层
            searchResultContainer = findViewById(R.id.search_result_container);
            //广告容器层
            adBannerParent = findViewById(R.id.ll_ad_banner_parent);

            tabLayout = findViewById(R.id.tabLayout);
            // Position 0 is logged as template and every other position as creator, the same split
            // that setTabTitle uses.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        trackTabSelect("template");
                    } else {
                        trackTabSelect("creator");
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager = findViewById(R.id.vp);
            viewPager.setAdapter(pagerAdapter);
            // attach after the adapter is set
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabTitle(tab, position)).attach();

            //历史记录
            historyList.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));
            SearchHistoryBean searchHistory = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
            if (searchHistory == null) {
                searchHistory = new SearchHistoryBean(new ArrayList<>());
            }
            List<String> historyData = searchHistory.getList();
            // The adapter starts with the list read from storage; later changes are pushed in with
            // setData.
            historyAdapter = new SearchHistoryAdapter(historyData);
            historyList.setAdapter(historyAdapter);
            historyAdapter.setItemListener(new SearchHistoryAdapter.HistoryItemListener() {
                @Override
                public void onItemClick(String input, int pos) {
                    // History taps refill the box but are not marked as trending.
                    trackHistoryClick(input, pos);
                    performSearch(input, true, false);
                }

                @Override
                public void onClearAll() {
                    trackHistoryDelete();
                    // Writes an empty bean instead of removing the key, so later reads get an
                    // empty list rather than null.
                    SharedPrefsUtil.putObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, new SearchHistoryBean(new ArrayList<>()));
                    // showHistory reads storage again and hides the now-empty list while keeping
                    // the trending layer visible.
                    showHistory();
                }

                @Override
                public void onItemDelete(String input) {
                    // Removes the first entry equal to the string, saves the bean, then chooses
                    // between empty state and history using the same rule as the clear button.
                    SearchHistoryBean bean = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
                    bean.getList().remove(input);
                    SharedPrefsUtil.putObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, bean);

                    if (bean.getList().size() == 0 && (tagList == null || (tagList != null && tagList.isEmpty()))) {
                        showEmptyState();
                    } else {
                        showHistory();
                    }
                }
            });

            // The request is asynchronous; its success callback can reveal trending after the
            // history decision below has been made.
            loadRecommendedTags();

            // With no saved history, neither layer is switched here, so visibility stays as the
            // layout sets it until tags arrive or a search runs.
            if (historyData != null && !historyData.isEmpty()) {
                showHistory();
            }
        }

        public void setTabTitle(TabLayout.Tab tab, int position) {
            if (position == 0) {
                tab.setText("Template");
            } else {
                tab.setText("Creator");
            }
        }

        /**
         * After 200 ms it shows the tag view. Unless a search has started by then, it also
         * switches to the history layer and logs one exposure per tag. The isSearching check runs
         * inside the delayed task, so a search started during the delay suppresses both.
         */
        public final void showTrendingDelayed() {
            trendingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trendingView.setVisibility(View.VISIBLE);
                    if (isSearching) {
                        return;
                    }
                    SearchViewHolder.this.showHistory();
                    trackTagsExposure(tagList);
                }
            }, 200L);
        }

        /**
         * Sends one exposure event per tag name; a null list sends nothing.
         */
        public final void trackTagsExposure(List<VideoTagResponse.TagBean> tagList) {
            if (tagList == null) {
                return;
            }

            for (VideoTagResponse.TagBean tagBean : tagList) {
                trackTagExposure(tagBean.getName());
            }
        }

        /**
         * Requests tags with the fixed model code, handling only onSuccess here. On success the
         * tag view always receives the list, even a null or empty one, but the delayed reveal runs
         * only for a non-empty list.
         */
        public final void loadRecommendedTags() {
            Map<String, String> params = new HashMap<>();
            params.put("modelcode", MODEL_CODE);
            TagsProxy.fetchRecommendTags(params, new RetrofitCallback<VideoTagRecommendEntity>() {
                @Override
                public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {
                    tagList = videoTagRecommendEntity.getTags();
                    trendingView.setTagsViewData(tagList);
                    if (tagList != null && !tagList.isEmpty()) {
                        showTrendingDelayed();
                    }
                }
            });
        }

        /**
         * Setting isSearching here is what stops a pending showTrendingDelayed from switching back
         * to history.
         */
        public void showSearchResult() {
            isSearching = true;
            //历史记录层
            historyAndTrendingLayout.setVisibility(View.GONE);
            //搜索结果容器层
            searchResultContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the history and trending layer and hides the results. The history list itself is
         * visible only when storage holds at least one entry; a missing bean or list counts as
         * none.
         */
        public void showHistory() {
            //历史记录层
            historyAndTrendingLayout.setVisibility(View.VISIBLE);
            SearchHistoryBean searchHistory = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
            if (searchHistory == null || searchHistory.getList() == null || searchHistory.getList().isEmpty()) {
                //没有历史记录
                historyList.setVisibility(View.GONE);
            } else {
                historyList.setVisibility(View.VISIBLE);
            }
            //搜索结果容器层
            searchResultContainer.setVisibility(View.GONE);
        }

        /**
         * Gives the same visibility as showSearchResult, history layer hidden and results shown,
         * but leaves isSearching unchanged.
         */
        public void showEmptyState() {
            //历史记录层
            historyAndTrendingLayout.setVisibility(View.GONE);
            //搜索结果容器层
            searchResultContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed through exitPage so that any interstitial gets a chance to show before
        // finish.
        exitPage();
    }

    /**
     * Pause and resume are forwarded to the banner. Destroy detaches the ad view from the
     * container, destroys and releases the proxy, and clears the field so later callbacks skip it.
     * loadBannerAd registers this once per load.
     */
    public final void registerBannerLifecycle() {
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                if (adBannerContainer != null) {
                    adBannerContainer.removeView(bannerAdView.getAdView());
                }
                if (bannerAdView != null) {
                    bannerAdView.onDestroy();
                    bannerAdView.releaseAd();
                    bannerAdView = null;
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                if (bannerAdView != null) {
                    bannerAdView.pauseAd();
                }
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                if (bannerAdView != null) {
                    bannerAdView.resumeAd();
                }
            }
        });
    }

    /**
     * Registered only when an entry interstitial was due; on destroy it resets the shared helper's
     * ad state.
     */
    public final void registerInterstitialCancel() {
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onCancelAdDestroy() {
                if (interstitialShown) {
                    // InterstitialAdManager.helper is a static helper shared across screens, so
                    // its state outlives this activity unless it is reset here.
                    InterstitialAdManager.helper.resetAdState();
                }
            }
        });
    }

    //广告
    public final void loadBannerAd() {
        if (isPro) {
            return;
        }
        // A disabled switch in the resolved config skips the banner entirely, and the container
        // stays as the layout declares it.
        if (!bannerAdConfig.switchIsOn()) {
            return;
        }

        //加载banner广告
        bannerAdView = new AdBannerViewProxy(getLifecycle(), this, new AdBannerListener("search_banner") {
            // Both network callbacks do the same thing: clear the container, make it visible, and
            // insert the banner at index 0.
            @Override
            public void onAdmobBannerLoaded(@NonNull AdManagerAdView adBanner) {
                if (adBannerContainer != null) {
                    adBannerContainer.removeAllViews();
                    adBannerContainer.setVisibility(View.VISIBLE);
                    adBannerContainer.addView(adBanner, 0);
                }
            }

            @Override
            public void onMaxBannerLoaded(@NonNull MaxAdView adBanner) {
                if (adBannerContainer != null) {
                    adBannerContainer.removeAllViews();
                    adBannerContainer.setVisibility(View.VISIBLE);
                    adBannerContainer.addView(adBanner, 0);
                }
            }

        });
        // Gives the search_banner slot its key list from the config, passing getAdmobKeyList one
        // of two literal ids depending on whether both the debug and test build flags are off.
        bannerAdView.setAdKeys("search_banner", bannerAdConfig.getAdmobKeyList((!AppBuildFlags.IS_DEBUG && !AppBuildFlags.IS_TEST) ? "ca-app-pub-0000000000000000/0000000000" : "ca-app-pub-3940256099942544/6300978111"));
        // Passing null as the second argument lets AdSizeUtils compute the adaptive size from this
        // activity alone.
        bannerAdView.setAdSize(AdSizeUtils.createAdaptiveBannerSize(this, null));
        // Tags the banner with its slot name and the load start time in milliseconds.
        bannerAdView.setBannerInfo(new AdBannerInfo("search_banner", System.currentTimeMillis()));

        // Must be set before loadAd; otherwise the load callbacks, which null-check this field,
        // would drop the banner view.
        adBannerContainer = viewHolder.adBannerParent;

        // The lifecycle observer is attached before loading, so a destroy during the load still
        // releases the proxy.
        registerBannerLifecycle();

        bannerAdView.loadAd(this);
    }


    /**
     * initBannerConfig must run first because loadBannerAd reads bannerAdConfig.
     */
    public final void initAd() {
        initBannerConfig();
        loadBannerAd();
    }

    /**
     * Prefers the VCM search banner config, then the general ad config, and finally a
     * default-constructed one. For non-pro users bannerAdConfig is therefore non-null when
     * loadBannerAd runs.
     */
    public final void initBannerConfig() {
        if (isPro) {
            return;
        }
        AdAllConfig config = AdConfigManager.INSTANCE.getAdAllConfig();
        if (config.getAdVcmConfig() != null && config.getAdVcmConfig().getSearchBannerAdConfig() != null) {
            bannerAdConfig = config.getAdVcmConfig().getSearchBannerAdConfig();
        } else if (config.getAdConfig() != null && config.getAdConfig().getSearchBannerAdConfig() != null) {
            bannerAdConfig = config.getAdConfig().getSearchBannerAdConfig();
        }

        if (bannerAdConfig == null) {
            bannerAdConfig = new SearchBannerAdConfig();
        }
    }

    /**
     * Reads pro status first; a missing pay service leaves isPro false. For non-pro users it
     * records the page entry with the shared helper. If the helper says an ad is due, it shows a
     * loaded one with no callback, sets interstitialShown, and registers the destroy reset.
     */
    public final void initInterstitialAd() {
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        if (service != null) {
            isPro = service.isPro();
        }

        if (isPro) {
            return;
        }

        BaseInterstitialAdPresenterHelperImpl helper = InterstitialAdManager.helper;
        helper.recordEnterPage();

        if (helper.shouldShowAd()) {
            interstitialShown = true;
            helper.showIfLoaded(this, null);
            registerInterstitialCancel();
        }
    }

    public final void trackTabSelect(String tab) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        // Fires on each tab selection made through TabLayout, with tab set to template or creator.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Tem_Search_Rslt_tab_Operation", map);
    }

    /**
     * When an entry interstitial was due, it tries to show another loaded one and finishes the
     * activity when that ad closes or fails. If showIfLoaded returns false it finishes at once.
     * Otherwise it simply finishes.
     */
    public final void exitPage() {
        if (interstitialShown) {
            boolean showPageBackAd = InterstitialAdManager.helper.showIfLoaded(this, new AdLifecycleCallback() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdFailed(int errorCode) {
                    super.onAdFailed(errorCode);
                    finish();
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                }
            });
            if (!showPageBackAd) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * onClearAll calls this before writing the empty bean, so the count is the number of entries
     * removed. Example: three stored entries send "3"; a missing bean sends "0".
     */
    public final void trackHistoryDelete() {
        SearchHistoryBean searchHistory = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("count", searchHistory != null ? ("" + searchHistory.getList().size()) : "0");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Search_History_Delete_V1_0_0", map);
    }

    public final void trackHistoryClick(String tag, int position) {
        HashMap<String, String> map = new HashMap<>();
        // The order is one-based: the top row, adapter position 0, is sent as "1".
        map.put("order", "" + (position + 1));
        map.put("keyword", tag);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Search_History_Click_V1_0_0", map);
    }

    public final void trackTagClick(String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", tag);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Search_Tag_Click_V1_1_0", map);
    }

    /**
     * Called once per tag by trackTagsExposure whenever the trending layer is revealed.
     */
    public final void trackTagExposure(String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", tag);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Search_Tag_Exposure_V1_0_0", map);
    }

    /**
     * Sets the home preference flag showing a search has happened, hides the keyboard and sends
     * the keyword to the ViewModel. It then optionally copies the keyword into the box, switches
     * to the results layer and updates the stored history.
     */
    public final void performSearch(String input, boolean setInputText, boolean isFromTrending) {
        PrefUtils.putBoolean(this, "sp_key_home_already_search", true);
        KeyboardUtils.hideKeyboard(viewHolder.searchInput);
        SearchEntity entity = new SearchEntity();
        entity.setKeyword(input);
        entity.fromTrending = isFromTrending;
        viewModel.search(entity);
        if (setInputText) {
            viewHolder.searchInput.setText(input);
            //搜索后，光标在搜索词的最后
            viewHolder.searchInput.setSelection(input.length());
        }

        //搜索结果容器层显示
        viewHolder.showSearchResult();

        //写历史记录
        //存储 SearchHistoryBean
        SearchHistoryBean searchHistory = SharedPrefsUtil.getObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
        if (searchHistory == null) {
            searchHistory = new SearchHistoryBean(new ArrayList<>());
        }

        //去重，存储，排序，最多5个
        if (searchHistory.getList().contains(input)) {
            // Matching is exact and case-sensitive. Example: [a, b, c, d, e] searched with c
            // becomes [a, b, d, e], then [c, a, b, d, e] after the insert below.
            searchHistory.getList().remove(input);
        }
        //添加的在第一个
        searchHistory.getList().add(0, input);
        //最多保留5个
        if (searchHistory.getList().size() > 5) {
            // Example: [a, b, c, d, e] searched with f becomes [f, a, b, c, d, e] and is trimmed
            // here to [f, a, b, c, d].
            searchHistory.setList(searchHistory.getList().subList(0, 5));
        }
        // The whole bean is written back, replacing what was stored under the same key pair.
        SharedPrefsUtil.putObject(SEARCH_HISTORY_KEY, SEARCH_HISTORY_SP_KEY, searchHistory);
    }


}

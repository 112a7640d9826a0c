/*
 * Runs a music-picking screen. afterInject reads the fragment arguments and picks a ViewStrategy,
 * which animates the bottom margin of a location view. It then builds a MusicView for the title
 * and search bar, a LocalMusicView for the local song list and a SearchMusicView for search
 * results and history. These views go to a TopMusicSelectPresenterImp together with a player popup
 * and a skip dialog. Every view is built before the presenter, so each gets its listener only
 * after the presenter exists. Search keywords are stored most-recent-first through SharedPrefsUtil
 * under one id/key pair that both MusicView and SearchMusicView read and write. Lifecycle and back
 * events go to the presenter, which stays null if setup stopped early.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.module.tool.base.layoutmanager.CustomLinearLayoutManager;
import com.dordeno.vivashow.base.BaseFragment;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tools.BackInterceptFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.adapter.LocalMusicAdapter;
import com.selterel.garvotia.module.tool.music.adapter.SearchMusicHistoryAdapter;
import com.selterel.garvotia.module.tool.music.adapter.TopMusicAdapter;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicSearchHistoryBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicEventTracker;
import com.selterel.garvotia.module.tool.music.presenter.MusicSelectPresenter;
import com.selterel.garvotia.module.tool.music.presenter.impl.TopMusicSelectPresenterImp;
import com.selterel.garvotia.module.tool.music.ui.AudioListView;
import com.selterel.garvotia.module.tool.music.ui.AudioSelectListener;
import com.selterel.garvotia.module.tool.music.ui.MusicListPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPlaylistView;
import com.selterel.garvotia.module.tool.music.view.OffsetLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing BackInterceptFragment routes back presses to onClickBack, which always sends the
 * "no" result event before the presenter decides whether the press is consumed.
 */
public class TopMusicSelectFragment extends BaseFragment implements BackInterceptFragment {

    /**
     * Created in afterInject and given to the presenter. It stays null if afterInject returns
     * before this point, so onDestroy checks it.
     */
    public MusicSkipDialog mSkipDialogLazyHolder;
    private MusicSelectPresenter presenter;
    private MusicView mMusicView;
    private MusicSelectFragmentListener mMusicChooseListener;
    private MusicPanel mMusicPlayPop;

    //最小选择音乐时间
    private int minSelectTime = 10 * 1000;
    /**
     * Both bounds are in milliseconds: 10 * 1000 is 10 s and 30 * 1000 is 30 s. The
     * "minSelectTime" and "maxSelectTime" arguments replace them, with the same values as
     * defaults. They go to the player popup in (max, min) order and to the presenter in (max, min)
     * order too.
     */
    private int maxSelectTime = 30 * 1000;

    /**
     * Chooses the strategy in afterInject: 2 (SINGLESTRATEGY, the default) gives SingleStrategy
     * and 1 gives LyricsStrategy. Any other value makes afterInject return before any view or
     * presenter is built.
     */
    public int type = SINGLESTRATEGY;

    private static final int SINGLESTRATEGY = 2;
    private MaterialInfo materialInfo;
    private String from;
    private EditorType editorType = EditorType.UnKnow;
    /**
     * The preference id and the key hold the same text. Every read and write of the search history
     * in this file passes this exact pair, so they must change together.
     */
    private static final String MMKV_SAVA_ID = "MusicSearchHistory";
    private static final String MMKV_SAVA_KEY = "MusicSearchHistory";

    /**
     * Set once in afterInject. MusicView.show and hide delegate to it, and afterInject calls reset
     * on it before the presenter is built.
     */
    private ViewStrategy viewStrategy;
    private static final String TAG = "TopMusicSelectFragment";

    /**
     * The presenter receives the listener's value when it is built in afterInject, while
     * onActivityResult reads the field each time. A listener set after afterInject therefore
     * reaches onActivityResult but not the presenter.
     */
    public void setMusicChooseListener(MusicSelectFragmentListener musicChooseListener) {
        this.mMusicChooseListener = musicChooseListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.music_fragment;
    }

    /**
     * Runs setup in a fixed order: arguments, defaults, strategy, views, popup and dialog,
     * presenter, listener wiring, initial margin, then the analytics entry. Each early return
     * leaves presenter null, and the lifecycle methods below treat that as nothing to forward.
     */
    @Override
    public void afterInject() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", SINGLESTRATEGY);
            // Reads from the same argument bundle that was checked above. The cast yields null
            // when the entry is missing, and that null is replaced with UnKnow just below.
            editorType = (EditorType) getArguments().getSerializable(EditorType.class.getName());
            materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
            from = bundle.getString("from");
            minSelectTime = bundle.getInt("minSelectTime", 10 * 1000);
            maxSelectTime = bundle.getInt("maxSelectTime", 30 * 1000);
        }

        // Defaults keep later code free of null checks: applyLyricsMode compares editorType, and
        // the presenter receives both values.
        if (editorType == null) {
            editorType = EditorType.UnKnow;
        }
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        switch (type) {
            case SINGLESTRATEGY:
                viewStrategy = new SingleStrategy();
                AppLogger.info("TopMusic","type: Single");
                break;
            case 1:
                viewStrategy = new LyricsStrategy();
                AppLogger.info("TopMusic","type: Lyrics");
                break;
            default:
                return;
        }

        // Without the fragment's root view nothing can be found, so setup stops with presenter
        // still null.
        View parentView = getView();
        if (null == parentView) {
            return;
        }

        mMusicView = new MusicView(parentView, getActivity(), viewStrategy);
        // released is true only when MusicView was given a null root, and in that case it has
        // already asked the activity to finish.
        if (mMusicView.released) {
            return;
        }

        mSkipDialogLazyHolder = new MusicSkipDialog(getActivity());

        mMusicPlayPop = new MusicPlayerPopup(getActivity());
        // Arguments go in (max, min) order. With no arguments that means (30000, 10000).
        mMusicPlayPop.setPlayRange(maxSelectTime, minSelectTime);
        //直接置底
        viewStrategy.reset();

        // The presenter gets every view plus the popup and dialog, and it supplies the listeners
        // set below. The chosen-music listener is passed as its value at this moment.
        presenter = new TopMusicSelectPresenterImp(this,mMusicView, mMusicView.localView, mMusicView.searchView, mMusicPlayPop, mSkipDialogLazyHolder, mMusicChooseListener, editorType, from, maxSelectTime, minSelectTime);


        // Until these calls each view's listener field is null. Adapter callbacks that check for
        // null do nothing during that window.
        mMusicPlayPop.setPlayerListener(presenter.getPanelListener());
        mMusicView.setListener(presenter.getListListener());
        mMusicView.searchView.setListener(presenter.getAudioListListener());
        mMusicView.searchView.setAudioSelectListener(presenter.getLyricsListener());
        mMusicView.localView.setListener(presenter.getPlaylistListener());

        mSkipDialogLazyHolder.setListener(presenter.getSkipListener());

        // The runnable is posted to the root view's queue so it runs after the current work. It
        // puts the location view's bottom margin at 0, which is where both strategies' show
        // animations end.
        mMusicView.getRootView(mMusicView).post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.getLocationView(mMusicView).getLayoutParams();
                layoutParams.bottomMargin = 0;
                mMusicView.getLocationView(mMusicView).setLayoutParams(layoutParams);
            }
        });
        // Called only after every listener above is wired, with false as its flag.
        presenter.stopPlaybackAndHide(false);

        // Records the library entry only after setup has fully succeeded; the early returns above
        // skip it.
        recordEnterMusic(editorType);
    }

    /**
     * Uses the editor type's string unless a non-empty "from" argument was given, in which case
     * "from" is reported instead. Example: from = "home" is reported as "home" whatever the editor
     * type is.
     */
    private void recordEnterMusic(EditorType type) {
        if (type == null) {
            return;
        }
        String fromType = EditorType.getFromStr(type);//传入类型
        if (!TextUtils.isEmpty(from)) {
            fromType = from;//来源
        }
        MusicEventTracker.getInstance().trackLibraryEnter(fromType);
    }

    /**
     * Always reports result "no". onClickBack and the title bar's back button both call it, so
     * each exit path sends one event.
     */
    private void reportMusicOperator(){
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("result", "no");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.get(), "Music_Library_Operation_Result_V1_0_0", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 671 is the request code this fragment answers; results for any other code are ignored
        // after the super call.
        if (requestCode == 671) {

            // A result without an Intent (for example a cancelled pick) is treated as no path.
            String path = data == null ? null : data.getStringExtra("musicPath");
            // Nothing happens when no path came back or no chosen-music listener is set.
            if (TextUtils.isEmpty(path) || mMusicChooseListener == null) {
                return;
            }

            // The returned path is matched against stored TopMusic records. With no match, nothing
            // is reported to the listener.
            TopMusic topMusic = DbManager.getThemeManager().getTopMusicByPath(path);
            if (topMusic != null) {
                TopMediaItem topMediaItem = new TopMediaItem();
                // The database id is turned into a string to serve as the media id. The cover path
                // comes from the record's cover URL.
                topMediaItem.mediaId = String.valueOf(topMusic.getId());
                topMediaItem.title = topMusic.getTitle();
                topMediaItem.displayTitle = topMusic.getTitle();
                topMediaItem.path = topMusic.getPath();
                topMediaItem.title = topMusic.getTitle();
                topMediaItem.duration = topMusic.getDuration();
                topMediaItem.date = topMusic.getDate();
                topMediaItem.artist = topMusic.getArtist();
                topMediaItem.lrcPath = topMusic.getLrcPath();
                topMediaItem.coverPath = topMusic.getCoverUrl();

                mMusicChooseListener.onSelectMusic(topMediaItem);
            }


        }

    }

    /**
     * Returns false when setup never created a presenter, which leaves the back press to the host.
     */
    @Override
    public boolean onClickBack() {
        AppLogger.debug(TAG, "onBackPressed");

        reportMusicOperator();

        if (presenter != null) {
            return presenter.onBackPressed();
        }
        return false;
    }

    @Override
    public String returnPageName() {
        return ContextHolder.get().getResources().getString(R.string.str_lyrics_video);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the presenter first, then releases the skip dialog and the player popup. Each is
     * null-checked because afterInject may have stopped before creating them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }

        if (mSkipDialogLazyHolder != null) {
            mSkipDialogLazyHolder.destroy();
        }

        if (mMusicPlayPop != null) {
            mMusicPlayPop.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * Title and search bar controller. It owns the search input and the local and search
     * sub-views, and it turns clicks and keyboard actions into calls on the panel listener that
     * the presenter supplies.
     */
    public class MusicView implements MusicListPanel {

        public EditText inputField;
        public boolean released;
        public LocalMusicView localView;
        public SearchMusicView searchView;
        public View rootView;
        public RelativeLayout rootLayout;
        public View locationView;

        public ImageView backButton;
        public RelativeLayout titleLayout;
        public RelativeLayout searchLayout;
        public ImageView searchButton;
        public TextView cancelButton;
        public ImageView clearButton;

        public Activity activity;
        public Listener listener;
        public ViewStrategy strategy;

        /**
         * When the root is null, the activity is finished and released is set. When the local or
         * search layouts are missing, the activity is finished but released stays false, and
         * localView and searchView stay null.
         */
        public MusicView(View rootView, Activity activity, ViewStrategy viewStrategy) {
            this.rootView = rootView;
            this.activity = activity;
            this.strategy = viewStrategy;
            if (this.rootView == null) {
                released = true;
                if (activity != null) {
                    activity.finish();
                }
                return;
            }

            View localMusic = rootView.findViewById(R.id.rl_local_layout);
            View searchMusic = this.rootView.findViewById(R.id.rl_search_canvas);
            // The history RecyclerView is looked up here but handed to SearchMusicView, which sets
            // its adapter.
            RecyclerView searchHistoryPage = this.rootView.findViewById(R.id.music_searchHistoryPage);

            if (localMusic == null || searchMusic == null) {
                if (activity != null) {
                    activity.finish();
                }
                return;
            }

            localView = new LocalMusicView(localMusic, this.activity);
            searchView = new SearchMusicView(this, searchMusic, searchHistoryPage, this.activity);

            rootLayout = this.rootView.findViewById(R.id.rl_root);
            titleLayout = this.rootView.findViewById(R.id.rl_tittleview);

            searchLayout = this.rootView.findViewById(R.id.rl_search);
            backButton = this.rootView.findViewById(R.id.iv_back);
            searchButton = this.rootView.findViewById(R.id.iv_search);
            cancelButton = this.rootView.findViewById(R.id.cancelSearch);
            clearButton = this.rootView.findViewById(R.id.deleteInputStr);
            inputField = this.rootView.findViewById(R.id.et_search);
            locationView = this.rootView.findViewById(R.id.v_location_local);

            // These three calls run in this order after every view is found. bindListeners
            // dereferences the buttons and input field found above.
            onViewsReady();

            applyLyricsMode();

            bindListeners();
        }

        /**
         * Both getters read the field of the MusicView passed in, not of this instance.
         * afterInject passes mMusicView to itself.
         */
        public View getLocationView(MusicView musicView) {
            return musicView.locationView;
        }

        public View getRootView(MusicView musicView) {
            return musicView.rootView;
        }

        /**
         * Notifies the listener before sending the "no" result event. A click before the presenter
         * sets a listener would reach a null field.
         */
        private void onBackClick(View view) {
            listener.onClickClose();

            reportMusicOperator();
        }

        private void onSearchClick(View view) {
            listener.onEnterEdit();
        }

        private void onCancelClick(View view) {
            listener.onReset();
        }


        /**
         * setText("") fires the TextWatcher first, which hides the clear button and calls
         * onSelectCategory(""). Only then is onDisable called.
         */
        private void onClearClick(View view) {
            inputField.setText("");
            listener.onDisable();

        }

        private void onInputClick(View view) {
            listener.onSearchFocused();
        }

        /**
         * Only the keyboard's search action is handled, and it is consumed even when the keyword
         * is empty; other actions return false for default handling. A non-empty keyword is
         * searched and then moved to the front of the stored history. Example: [b, a] plus "a"
         * becomes [a, b], and [a, b] plus "c" becomes [c, a, b]. No length limit is applied here.
         */
        private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = inputField.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    listener.onSearch(keyword);

                    // The history is read fresh on every search, so removals made in
                    // SearchMusicView are not overwritten by a stale copy.
                    MusicSearchHistoryBean musicSearchHistoryBean = SharedPrefsUtil.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
                    if (musicSearchHistoryBean == null) {
                        musicSearchHistoryBean = new MusicSearchHistoryBean(new ArrayList<>());
                    }
                    if (!musicSearchHistoryBean.getList().contains(keyword)) {
                        musicSearchHistoryBean.getList().add(0, keyword);
                    } else {
                        musicSearchHistoryBean.getList().remove(keyword);
                        musicSearchHistoryBean.getList().add(0, keyword);
                    }
                    SharedPrefsUtil.putObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, musicSearchHistoryBean);
                }
                return true;
            }
            return false;
        }

        @Override
        public void show() {
            strategy.show();
        }

        @Override
        public void hide() {
            strategy.hide();
        }

        /**
         * Clearing the text fires the TextWatcher, so the listener also gets onSelectCategory("")
         * before the keyboard is hidden.
         */
        @Override
        public void closeSearch() {
            searchLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);

            inputField.setText("");
            hideKeyboard();
        }

        /**
         * The keyboard and focus work is posted to the decor view only while the activity is
         * alive. Focus is cleared and then requested again so the input regains it after being
         * made focusable.
         */
        @Override
        public void openSearch() {
            searchLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);

            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                        inputField.clearFocus();
                        inputField.setFocusable(true);
                        inputField.setFocusableInTouchMode(true);
                        inputField.requestFocus();
                    }
                });
            }
        }

        @Override
        public void setSearchEnabled(boolean enable) {

        }

        @Override
        public void setLoading(boolean loading) {

        }

        /**
         * Uses the input field's window token, so it works only while the field is attached to a
         * window.
         */
        @Override
        public void hideKeyboard() {
            InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }

        /**
         * toggleSoftInput flips the keyboard's current state, so this opens the keyboard only when
         * it is hidden at call time, as after closeSearch.
         */
        @Override
        public void showKeyboard() {
            InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /**
         * Visibility is delegated to LocalMusicView, which sets its own root to VISIBLE or GONE.
         */
        @Override
        public void setLocalVisible(boolean show) {
            if (show) {
                localView.show();
            } else {
                localView.hide();
            }
        }

        @Override
        public void setListener(Listener panelListener) {
            this.listener = panelListener;
        }

        public void onViewsReady() {
        }

        /**
         * The stored flag is true only for EditorType.Lyric. editorType comes from the fragment,
         * where afterInject has already replaced null with UnKnow.
         */
        public void applyLyricsMode() {
            //记录是否仅展示歌词歌曲
            PrefUtils.putBoolean(activity, "only_lyrics_songs", editorType == EditorType.Lyric);
        }

        /**
         * Every text change, including the programmatic setText calls in closeSearch, onClearClick
         * and the history click, goes through the watcher below.
         */
        public void bindListeners() {
            backButton.setOnClickListener(this::onBackClick);
            searchButton.setOnClickListener(this::onSearchClick);
            cancelButton.setOnClickListener(this::onCancelClick);
            clearButton.setOnClickListener(this::onClearClick);
            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is shown only while the field holds at least one character,
                    // and the current text is sent to the listener on each change.
                    if (s.toString().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }

                    if (listener != null) {
                        listener.onSelectCategory(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            inputField.setOnClickListener(this::onInputClick);

            inputField.setOnEditorActionListener(this::onEditorAction);


        }

    }

    /**
     * Moves the list panel by animating the location view's bottom margin. show and hide run that
     * animation, and reset runs once during setup.
     */
    public interface ViewStrategy {
        void show();

        void hide();

        void reset();
    }

    /**
     * Animates the bottom margin over 400 ms, between 265 dp (hidden) and 0 (shown).
     */
    public class SingleStrategy implements ViewStrategy {

        @Override
        public void show() {

            // For show, the value counts down from 265 dp to 0, and each frame writes it straight
            // into the margin.
            int distance = DensityUtils.dpToPx(getContext(), 265);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(distance, 0);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animator -> applyShowFrame(animator));

            valueAnimator.start();
        }

        /**
         * Re-reads and reassigns the layout params on each frame so the new margin takes effect in
         * a relayout.
         */
        private void applyShowFrame(ValueAnimator animator) {

            int frame = (int) animator.getAnimatedValue();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.getLocationView(mMusicView).getLayoutParams();
            layoutParams.bottomMargin = frame;
            mMusicView.getLocationView(mMusicView).setLayoutParams(layoutParams);
        }

        /**
         * The reverse of show: the margin grows from 0 to 265 dp over 400 ms.
         */
        @Override
        public void hide() {

            int distance = DensityUtils.dpToPx(getContext(), 265);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, distance);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animator -> applyHideFrame(animator));

            valueAnimator.start();
        }

        private void applyHideFrame(ValueAnimator animator) {
            int frame = (int) animator.getAnimatedValue();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.getLocationView(mMusicView).getLayoutParams();
            layoutParams.bottomMargin = frame;
            mMusicView.getLocationView(mMusicView).setLayoutParams(layoutParams);
        }

        /**
         * Does nothing, so in this mode the starting margin comes only from the runnable posted in
         * afterInject.
         */
        @Override
        public void reset() {

        }
    }

    /**
     * Animates the same 265 dp span shifted down by 48 dp, and clamps each frame at 0. Show runs
     * from 217 dp to -48 dp: the margin reaches 0 at 217/265 of the value range and stays there.
     * Hide runs from -48 dp to 217 dp: the margin holds at 0 for the first 48/265 and ends 48 dp
     * lower than in SingleStrategy.
     */
    public class LyricsStrategy implements ViewStrategy {

        @Override
        public void show() {

            int distance = DensityUtils.dpToPx(getContext(), 265);
            int remainDistance = DensityUtils.dpToPx(getContext(), 48);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(distance - remainDistance, 0 - remainDistance);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animator -> applyShowFrame(0, animator));

            valueAnimator.start();
        }

        /**
         * min is always 0 here, so negative animated values never become negative margins.
         */
        private void applyShowFrame(int min, ValueAnimator animator) {

            int frame = (int) animator.getAnimatedValue();
            frame = frame >= min ? frame : min;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.getLocationView(mMusicView).getLayoutParams();
            layoutParams.bottomMargin = frame;
            mMusicView.getLocationView(mMusicView).setLayoutParams(layoutParams);
        }


        @Override
        public void hide() {

            int distance = DensityUtils.dpToPx(getContext(), 265);
            int remainDistance = DensityUtils.dpToPx(getContext(), 48);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0 - remainDistance, distance - remainDistance);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animator -> applyHideFrame(0, animator));

            valueAnimator.start();
        }

        private void applyHideFrame(int min, ValueAnimator animator) {
            int frame = (int) animator.getAnimatedValue();
            frame = frame >= min ? frame : min;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.getLocationView(mMusicView).getLayoutParams();
            layoutParams.bottomMargin = frame;
            mMusicView.getLocationView(mMusicView).setLayoutParams(layoutParams);
        }


        /**
         * Sets the root layout's padding to 0 dp on every side.
         */
        @Override
        public void reset() {
            int paddingBottom = DensityUtils.dpToPx(getContext(), 0);
            mMusicView.rootLayout.setPadding(0, 0, 0, paddingBottom);
        }
    }

    /**
     * Local-music list panel. It shows the song count, the list or an empty-state stub, and the
     * sort icon, and it forwards item and button actions to the playlist listener the presenter
     * sets.
     */
    public static class LocalMusicView implements MusicPlaylistView {
        public View rootView;
        public LocalMusicAdapter localAdapter;
        public OffsetLinearLayoutManager layoutManager;

        public ImageView scanButton;
        public ImageView sortButton;
        public TextView countText;
        public RecyclerView musicList;
        public ViewStub noMusicStub;
        public View titleBar;

        public Activity activity;
        public Listener listener;

        /**
         * Views are found first, then listeners are bound, then the adapter is created. The scroll
         * listener therefore exists before localAdapter and layoutManager, and its exposure report
         * checks both for null.
         */
        public LocalMusicView(View rootView, Activity activity) {
            this.rootView = rootView;
            this.activity = activity;

            scanButton = this.rootView.findViewById(R.id.iv_scan);
            sortButton = this.rootView.findViewById(R.id.iv_sort);
            countText = this.rootView.findViewById(R.id.tv_local_number);
            musicList = rootView.findViewById(R.id.rv_local_music_list);
            titleBar = rootView.findViewById(R.id.rl_local_title);
            noMusicStub = rootView.findViewById(R.id.rl_no_music);

            bindListeners();
            setupAdapter();
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Sets the same icon on the sort button and on the adapter's header. Sort types other than
         * A2Z and DATE leave both as they are.
         */
        @Override
        public void updateSortIcon(LocalMusicDataHelper.SortType sortType) {
            switch (sortType) {
                case A2Z:
                    sortButton.setBackgroundResource(R.drawable.vm_edit_music_sort_az);
                    localAdapter.setLocalHeaderBackground(R.drawable.vm_edit_music_sort_az);
                    break;
                case DATE:
                    sortButton.setBackgroundResource(R.drawable.vm_edit_music_sort);
                    localAdapter.setLocalHeaderBackground(R.drawable.vm_edit_music_sort);
                    break;
            }
        }

        @Override
        public void show() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            rootView.setVisibility(View.GONE);
        }

        /**
         * A null or empty list dims the sort button to 0.4, shows 0 as the count and shows the
         * empty stub. Making a ViewStub visible inflates it the first time, which triggers
         * onNoMusicInflated. Otherwise the count is the list size, for example 12 for twelve
         * items.
         */
        @Override
        public void showLocalMusic(List<MediaItem> items) {
            if (items != null && items.size() > 0) {
                sortButton.setAlpha(1.0f);
                countText.setText(activity.getResources().getString(R.string.module_tool_music_str_79, items.size()));
                localAdapter.setMediaItems(items);
                noMusicStub.setVisibility(View.GONE);
                musicList.setVisibility(View.VISIBLE);
                MusicEventTracker.getInstance().trackLyricsEnter(false);
            } else {
                sortButton.setAlpha(0.4f);
                countText.setText(activity.getResources().getString(R.string.module_tool_music_str_79, 0));
                noMusicStub.setVisibility(View.VISIBLE);
                musicList.setVisibility(View.GONE);
                MusicEventTracker.getInstance().trackLyricsEnter(true);
            }

        }

        @Override
        public void setSelectedItem(MediaItem item) {
            localAdapter.setCurrentItem(item);
        }

        /**
         * The adapter has a header but not the playing header. Each callback forwards to the
         * listener method paired with it here and is ignored while no listener is set.
         */
        public void setupAdapter() {
            localAdapter = new LocalMusicAdapter(activity, new LocalMusicAdapter.LocalMusicListener() {
                @Override
                public void onItemClick(MediaItem item) {
                    if (listener != null) {
                        listener.onSelectLocal(item);
                    }
                }

                @Override
                public void onSortClick() {
                    if (listener != null) {
                        listener.onPlayNext();
                    }
                }

                @Override
                public void onScanClick() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onItemTrim(MediaItem item) {
                    if (listener != null) {
                        listener.onPreview(item);
                    }
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });
            localAdapter.setHasHeader(true);
            localAdapter.setPlayingHeader(false);

            layoutManager = new OffsetLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            musicList.setLayoutManager(layoutManager);
            musicList.setAdapter(localAdapter);
        }

        /**
         * The scan and sort buttons forward to the same listener methods as the adapter's scan and
         * sort callbacks. The stub's reload button is wired only when the stub inflates.
         */
        public void bindListeners() {
            scanButton.setOnClickListener(this::onScanClick);
            sortButton.setOnClickListener(this::onSortClick);
            noMusicStub.setOnInflateListener(this::onNoMusicInflated);
            musicList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // The first onScrolled and the first onScrollStateChanged each report exposures
                // once. After that, only a change to the idle state reports.
                public boolean needsStateReport = true;
                public boolean needsScrollReport = true;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int y = musicList.computeVerticalScrollOffset();
                    AppLogger.debug("scroll", " onScrolled y ===== " + y);
                    // The title bar appears once the list has scrolled at least 8 dp and hides
                    // again when it returns above that.
                    if (y >= DensityUtils.dpToPx(activity, 8)) {
                        titleBar.setVisibility(View.VISIBLE);
                    } else {
                        titleBar.setVisibility(View.GONE);
                    }

                    if (needsScrollReport) {
                        needsScrollReport = false;
                        reportVisibleItems();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int y = musicList.computeVerticalScrollOffset();
                    AppLogger.debug("scroll", " onScrollStateChanged y ===== " + y);

                    // Reports on every change to the idle state, and also on the very first state
                    // change whatever it is.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || needsStateReport) {
                        needsStateReport = false;
                        reportVisibleItems();
                    }
                }

                // Walks the first to last visible positions and skips any that fall outside the
                // data list, such as -1 when nothing is visible.
                private void reportVisibleItems() {
                    if (localAdapter == null || layoutManager == null) {
                        return;
                    }
                    List<MediaItem> itemList = localAdapter.getData();
                    if (itemList == null) {
                        return;
                    }
                    int start = layoutManager.findFirstVisibleItemPosition();
                    int end = layoutManager.findLastVisibleItemPosition();
                    for (int index = start; index <= end; index++) {
                        if (index < 0 || index >= itemList.size()) {
                            continue;
                        }
                        MediaItem item = itemList.get(index);
                        if (item != null) {
                            // Each visible item is reported with empty strings in the two middle
                            // fields and "local" as its source.
                            MusicEventTracker.getInstance().trackExposure(item.mediaId, item.title, "", "", "local");
                        }
                    }
                }
            });
        }

        private void onScanClick(View view) {
            if (listener != null) {
                listener.onClose();
            }
        }

        private void onSortClick(View view) {
            if (listener != null) {
                listener.onPlayNext();
            }
        }

        /**
         * The reload button exists only in the inflated stub layout, so it is looked up here
         * rather than in the constructor.
         */
        private void onNoMusicInflated(ViewStub stub, View inflated) {
            View reloadButton = rootView.findViewById(R.id.tv_nomusic_reload);
            reloadButton.setOnClickListener(this::onReloadClick);
        }

        private void onReloadClick(View view) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Search panel. It shows matching local songs in a list, and when no search result is showing
     * it shows the stored keyword history. It forwards item actions to the list listener and to
     * the audio-select callback.
     */
    public static class SearchMusicView implements AudioListView {
        public View rootView;
        public RelativeLayout searchResultLayout;
        public RecyclerView searchResultList;

        public RecyclerView historyList;

        public LocalMusicAdapter localAdapter;
        public TopMusicAdapter topAdapter;
        public SearchMusicHistoryAdapter historyAdapter;
        public CustomLinearLayoutManager layoutManager;

        public ImageView emptyIcon;

        public TextView emptyText;

        public Activity activity;

        public Listener listener;

        public AudioSelectListener playCallback;

        public MusicView musicView;
        public String keyword;

        /**
         * The history adapter starts with the stored keywords, or an empty list when nothing is
         * stored, before the result adapters and listeners are set up.
         */
        public SearchMusicView(MusicView musicView, View rootView, RecyclerView historyPage, Activity activity) {
            this.rootView = rootView;
            this.activity = activity;
            this.musicView = musicView;

            searchResultLayout = this.rootView.findViewById(R.id.rl_search_result);
            emptyIcon = this.rootView.findViewById(R.id.iv_search_null);
            emptyText = this.rootView.findViewById(R.id.tv_search_null);
            searchResultList = this.rootView.findViewById(R.id.rv_search_local);
            historyList = historyPage;

            historyList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            MusicSearchHistoryBean musicSearchHistoryBean = SharedPrefsUtil.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
            if (musicSearchHistoryBean == null) musicSearchHistoryBean = new MusicSearchHistoryBean(new ArrayList<>());

            historyAdapter = new SearchMusicHistoryAdapter(musicSearchHistoryBean.getList());
            historyList.setAdapter(historyAdapter);
            setupAdapters();
            bindListeners();
        }

        @Override
        public void setAudioSelectListener(AudioSelectListener listener) {
            this.playCallback = listener;
        }

        /**
         * Hiding also hides the result layout, which makes refreshHistory decide whether the
         * history list shows.
         */
        @Override
        public void hide() {
            rootView.setVisibility(View.GONE);
            setSearchResultShown(false);
        }

        @Override
        public void show() {
            rootView.setVisibility(View.VISIBLE);
            refreshHistory();
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Showing results hides the history list. Hiding results leaves the history's visibility
         * to refreshHistory, which hides it when the history is empty.
         */
        @Override
        public void setSearchResultShown(boolean show) {
            if (show) {
                searchResultLayout.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
            } else {
                searchResultLayout.setVisibility(View.GONE);
                refreshHistory();
                //显示历史记录
            }
        }

        /**
         * Stores the keyword before updating the empty state, because updateEmptyState reads it.
         */
        @Override
        public void showSearchResults(String keyword, List<MediaItem> items) {
            this.keyword = keyword;
            localAdapter.setMediaItems(items);
            updateEmptyState();
        }

        @Override
        public void updateFavorite(int position, int status) {
            // Only the item at position is updated; the adapter has no header, so the data index
            // is also the adapter position.
            List<AudioBean> itemList = topAdapter.getData();
            for (int index = 0; index < itemList.size(); index++) {
                if (index == position) {
                    itemList.get(index).getNetBean().setHasCollect(status);
                }
            }

            topAdapter.notifyItemChanged(position);
        }

        @Override
        public void setSelectedAudio(AudioBean audioItem) {
            topAdapter.setSelectedAudio(audioItem);
        }

        @Override
        public void setSelectedItem(MediaItem item) {
            localAdapter.setCurrentItem(item);
        }

        /**
         * Search results are shown through localAdapter, which has a header with the playing
         * header on. Unlike the local panel, its sort and scan callbacks do nothing.
         */
        public void setupAdapters() {
            localAdapter = new LocalMusicAdapter(activity, new LocalMusicAdapter.LocalMusicListener() {
                @Override
                public void onItemClick(MediaItem item) {
                    if (listener != null) {
                        listener.onSelectLocal(item);
                    }
                }

                @Override
                public void onSortClick() {

                }

                @Override
                public void onScanClick() {

                }

                @Override
                public void onItemTrim(MediaItem item) {
                    listener.onPreview(item);
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });
            localAdapter.setHasHeader(true);
            localAdapter.setPlayingHeader(true);

            searchResultList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            searchResultList.setAdapter(localAdapter);
            // A click always notifies listener.onSelect. Then, only for a non-null item that has
            // no TopMediaItem, the audio-select callback gets false. The use button always passes
            // true.
            topAdapter = new TopMusicAdapter(activity, new TopMusicAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(AudioBean audioItem) {
                    if (listener != null) {
                        listener.onSelect(audioItem);
                    }

                    if (audioItem == null || audioItem.getTopMediaItem() != null) {
                        return;
                    }

                    if (playCallback != null) {
                        playCallback.onAudioSelected(audioItem, false);
                    }
                }

                @Override
                public void onTrimClick(AudioBean audioItem) {
                    if (listener != null) {
                        listener.onPlay(audioItem);
                    }
                }

                @Override
                public void onUseClick(int position, AudioBean audioItem) {
                    if (playCallback != null) {
                        playCallback.onAudioSelected(audioItem, true);
                    }
                }

                @Override
                public void onFavoriteChanged(AudioBean audioItem, int position) {
                    if (listener != null) {
                        listener.onItemClick(audioItem, position);
                    }
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });

            layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            topAdapter.setHasHeader(false);
            topAdapter.setHasFooter(true);
            //设置是否可以垂直滚动
            layoutManager.setScrollEnabled(false);
        }

        /**
         * Any scroll-state change on the result list calls onDismiss on the list listener.
         */
        public void bindListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //吸收点击事件
                }
            });
            searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    listener.onDismiss();

                }
            });

            // Clicking a history entry fills the input, which fires MusicView's watcher, and then
            // searches through MusicView's listener. Unlike the keyboard search, it does not
            // reorder the stored history.
            historyAdapter.setListener(new SearchMusicHistoryAdapter.SearchHistoryListener() {
                @Override
                public void onItemClick(String keyword, int position) {

                    if (!TextUtils.isEmpty(keyword)) {
                        musicView.inputField.setText(keyword);
                        musicView.listener.onSearch(keyword);

                    }
                }

                // Stores an empty history rather than removing the entry, and refreshHistory then
                // hides the list because it is empty.
                @Override
                public void onClearAll() {
                    SharedPrefsUtil.putObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, new MusicSearchHistoryBean(new ArrayList<>()));
                    refreshHistory();
                }

                // Removes the keyword from the stored list, writes it back and redraws. Removing a
                // keyword that is not present writes the list back unchanged.
                @Override
                public void onItemRemove(String key) {

                    MusicSearchHistoryBean musicSearchHistoryBean = SharedPrefsUtil.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);

                    musicSearchHistoryBean.getList().remove(key);

                    SharedPrefsUtil.putObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, musicSearchHistoryBean);
                    refreshHistory();
                }
            });
            // Runs once at construction so the history list's visibility matches what is stored.
            refreshHistory();
        }

        /**
         * Hides the list when nothing is stored or the stored list is empty. Otherwise it replaces
         * the adapter's keywords, redraws them all and shows the list.
         */
        public void refreshHistory() {
            MusicSearchHistoryBean musicSearchHistoryBean = SharedPrefsUtil.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);

            if (musicSearchHistoryBean == null) {

                historyList.setVisibility(View.GONE);
                return;
            }
            List<String> keywords = musicSearchHistoryBean.getList();
            if (keywords == null || keywords.size() == 0) {
                historyList.setVisibility(View.GONE);
                return;
            }

            historyAdapter.setHistory(keywords);
            historyAdapter.notifyDataSetChanged();
            historyList.setVisibility(View.VISIBLE);

        }


        /**
         * The empty icon and text appear only when a keyword is set and the result data is a
         * non-null empty list. Example: keyword "abc" with 0 results shows the empty state and
         * hides the list. With a null keyword, or with data present, the list shows and the empty
         * views hide.
         */
        public final void updateEmptyState() {

            searchResultList.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(keyword)) {
                if (localAdapter.getData() != null && localAdapter.getData().size() == 0){
                    emptyIcon.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    emptyIcon.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                }
            } else {
                emptyIcon.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
            }
        }
    }
}

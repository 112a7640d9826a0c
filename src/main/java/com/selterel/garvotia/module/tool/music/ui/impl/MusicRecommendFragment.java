/*
 * Bottom-anchored dialog that lists recommended or favorite music, lets the user play, trim or use
 * an entry, and reports the final choice to a MusicDialogSelectionListener. The presenter is built
 * in onCreate from the arguments; it loads the data and drives playback, and the data comes back
 * through setAudioDataSource and onAudioUsed. A direct pick, a confirmed trim and a result from
 * the more-music activity all end in onMediaResult. onMediaResult records the use action,
 * dismisses the dialog and forwards the item with range values computed by the presenter.
 * onDismiss then passes the last recorded action to the presenter.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.adapter.RecommendMusicAdapter;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.MusicSelectionPresenter;
import com.selterel.garvotia.module.tool.music.presenter.impl.MusicRecommendPresenterImpl;
import com.selterel.garvotia.module.tool.music.ui.RecommendMusicView;
import com.selterel.garvotia.module.tool.music.util.MusicUtils;

import java.util.List;

public class MusicRecommendFragment extends DialogFragment implements RecommendMusicView {
    private static final String TAG = "MusicRecommendFragment";

    /**
     * Values held by mAction and handed to the presenter as extra keywords in onDismiss.
     */
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_MORE = "more";
    private static final String ACTION_USE = "use";

    /**
     * Request code for the more-music activity, and the result code that marks a returned
     * selection; any other result code refreshes the tabs instead.
     */
    private static final int REQUEST_CODE_MORE_MUSIC = 1;
    private static final int RESULT_CODE_MORE_MUSIC = 669;

    private ProgressBar mBarLoading;
    private RecyclerView mRecyclerView;
    private RecommendMusicAdapter mAdapter;
    private RadioButton mRadioButtonCollection;
    private RadioButton mRadioButtonRecommend;

    private MusicSelectionPresenter mRecommendPresenter;
    private MusicDialogSelectionListener mMusicSelectListener;
    /**
     * Stays close unless the user opened more music or used an item before the dialog ended.
     */
    private String mAction = ACTION_CLOSE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter needs the arguments bundle; with none, the dialog dismisses itself instead
        // of building one.
        if (getArguments() != null) {
            mRecommendPresenter = new MusicRecommendPresenterImpl(this, getArguments());
        } else {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable by back and by touching outside; a cancel runs onCancel, which dismisses with
        // state loss allowed.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_music_recommend, container, false);
        mBarLoading = (ProgressBar) view.findViewById(R.id.progress_loading);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecommendMusicAdapter(getActivity(), new RecommendMusicAdapter.RecommendActionListener() {
            @Override
            public void onMoreClick() {
                // Recorded even when there are no arguments and so no activity is started.
                mAction = ACTION_MORE;
                if (getArguments() != null) {
                    Intent intent = new Intent(getActivity(), TopMusicSelectActivity.class);
                    // The more-music activity gets the same arguments bundle as this dialog; its
                    // result comes back in onActivityResult under REQUEST_CODE_MORE_MUSIC.
                    intent.putExtras(getArguments());
                    startActivityForResult(intent, REQUEST_CODE_MORE_MUSIC);
                }
            }

            @Override
            public void onItemStop(AudioBean bean) {
                mRecommendPresenter.stopMusic();
            }

            @Override
            public void onTrimClick(AudioBean bean) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    // Clears the highlighted item first; stopMusic's return value becomes the trim
                    // fragment's third argument.
                    mAdapter.setSelectedAudio(null);
                    MusicRecommendTrimFragment fragment = MusicRecommendTrimFragment.newInstance(bean, getArguments(), mRecommendPresenter.stopMusic());
                    fragment.show(fragmentManager, "trim");
                    fragment.setOnMusicTrimListener(new MusicRecommendTrimFragment.MusicTrimListener() {
                        @Override
                        public void onTrimDismissed() {
                            // When the trim fragment reports dismissal, this dialog is shown
                            // again; it was only hidden, so its views, tab and presenter are
                            // unchanged.
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.show(MusicRecommendFragment.this);
                            transaction.commit();
                        }

                        @Override
                        public void onTrimConfirmed(AudioBean bean, int start, int end) {
                            // Uses the trimmed start and end with the bean's TopMediaItem and its
                            // lyric path; onMediaResult then dismisses this dialog.
                            onMediaResult(bean.getTopMediaItem(), start, end, bean.getTopMediaItem().lrcPath);
                            AppLogger.debug(TAG, "[onTrimSuccess] start: " + start + " end: " + end);
                        }
                    });
                    // Hides this fragment rather than removing it, so it is not dismissed here and
                    // onDismiss does not run while trimming.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(MusicRecommendFragment.this);
                    transaction.commit();
                }
            }

            @Override
            public void onItemPlay(AudioBean bean) {
                mRecommendPresenter.playMusic(bean);
            }

            @Override
            public void onItemSelect(AudioBean bean) {
                mRecommendPresenter.useAudio(bean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Dismisses directly; onDismiss then reports whatever mAction holds, close unless more or
        // use happened first.
        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        // Clearing stops playback and the highlight, then tells the listener the selection was
        // cleared.
        view.findViewById(R.id.image_clear).setOnClickListener(v -> {
            clearSelection();
            if (mMusicSelectListener != null) {
                mMusicSelectListener.onSelectionClear();
            }
        });
        RadioGroup group = (RadioGroup) view.findViewById(R.id.group_title);
        // A tab switch first shows the loading bar and stops playback; the list comes back when
        // setAudioDataSource is called with the new data. The checked tab gets the indicator
        // drawable at its bottom and the other tab's bottom drawable is removed.
        group.setOnCheckedChangeListener((g, id) -> {
            setDataViewVisible(false);
            clearSelection();
            if (id == R.id.radio_recommend) {
                mRecommendPresenter.loadRecommendData();
                mRadioButtonRecommend.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_music_recommend_indicator);
                mRadioButtonCollection.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (id == R.id.radio_collection) {
                mRecommendPresenter.loadFavorites(1, false);
                mRadioButtonRecommend.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButtonCollection.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_music_recommend_indicator);
            }
        });
        // Assigned after the check listener is registered; the listener reads these fields only
        // when it is called, not at registration.
        mRadioButtonCollection = (RadioButton) view.findViewById(R.id.radio_collection);
        mRadioButtonRecommend = (RadioButton) view.findViewById(R.id.radio_recommend);
        // Paging happens only on the collection tab, only once scrolling has settled, and only
        // when the last item is visible; the recommend tab never loads more here.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mRadioButtonCollection.isChecked() && MusicUtils.isLastItemVisible(recyclerView)) {
                        mRecommendPresenter.loadMoreFavorites();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist; recommendations load first, and the
        // collection tab is shown only when the presenter reports enabled.
        mRecommendPresenter.loadRecommendData();
        mRadioButtonCollection.setVisibility(mRecommendPresenter.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(TAG, "[onActivityResult] requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == REQUEST_CODE_MORE_MUSIC) {
            // A selection result carries a MediaItem parcelable with optional extras; start and
            // end fall back to -1 when absent.
            if (resultCode == RESULT_CODE_MORE_MUSIC) {
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                Parcelable parcelable = bundle.getParcelable("MediaItem");
                int start = data.getIntExtra("StartPosition", -1);
                int end = data.getIntExtra("EndPosition", -1);
                String lrcPath = data.getStringExtra("LrcPath");
                // A missing entry or a non-MediaItem value is ignored and the dialog stays open.
                if (parcelable instanceof MediaItem) {
                    onMediaResult((MediaItem) parcelable, start, end, lrcPath);
                }
            } else {
                if (mRadioButtonCollection.isChecked()) {
                    mRecommendPresenter.loadFavorites(1, true);
                }
                if (!mRecommendPresenter.isEnabled()) {
                    mRadioButtonCollection.setVisibility(View.GONE);
                    mRadioButtonRecommend.setChecked(true);
                } else {
                    mRadioButtonCollection.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLogger.debug(TAG, "[onCancel]");
        super.onCancel(dialog);
        // Dismisses after the default cancel handling, so a cancel always reaches onDismiss and
        // the listener.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-width window at the bottom with a height from resources, no dimming behind it and a
        // transparent background, so only the layout draws.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getResources().getDimensionPixelOffset(R.dimen.music_recommend_dialog_height);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.music_recommend_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback does not go on while the dialog is stopped, and the highlight is cleared to
        // match.
        mRecommendPresenter.stopMusic();
        mAdapter.setSelectedAudio(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers the case where onCreate had no arguments and built no presenter.
        if (mRecommendPresenter != null) {
            mRecommendPresenter.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.debug(TAG, "[onDismiss]");
        // The presenter gets the last action before the listener hears of the dismissal.
        mRecommendPresenter.setExtraKeywords(mAction);
        if (mMusicSelectListener != null) {
            mMusicSelectListener.onDismiss();
        }
    }

    @Override
    public void setAudioDataSource(List<AudioBean> list) {
        // Hides the loading bar and shows the list before the adapter gets the data; the second
        // argument to setItems is null here.
        setDataViewVisible(true);
        mAdapter.setItems(list, null);
    }

    private void onMediaResult(MediaItem mediaItem, int start, int end, String lrcPath) {
        // Set before dismissing, so onDismiss reports use. For example, a direct pick passes -1
        // and -1, and the listener receives getRangeLength(-1) and getRangeEnd(item, -1) rather
        // than the raw values.
        mAction = ACTION_USE;
        AppLogger.debug(TAG, "[onMediaResult] media: " + mediaItem.mediaId + " start: " + start + " end: " + end + " lrc: " + lrcPath);
        dismissAllowingStateLoss();
        if (mMusicSelectListener != null) {
            mMusicSelectListener.onSelectMusic(mediaItem,
                    mRecommendPresenter.getRangeLength(start),
                    mRecommendPresenter.getRangeEnd(mediaItem, end),
                    lrcPath);
        }
    }

    /**
     * May stay null; every use of this listener is null-checked.
     */
    public void setMusicSelectListener(MusicDialogSelectionListener listener) {
        mMusicSelectListener = listener;
    }

    /**
     * Shared by the clear button and by tab switches.
     */
    private void clearSelection() {
        mAdapter.setSelectedAudio(null);
        mRecommendPresenter.stopMusic();
    }

    private void setDataViewVisible(boolean visible) {
        // The loading bar and the list are never visible together: one is visible and the other
        // gone.
        if (visible) {
            mBarLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mBarLoading.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAudioUsed(AudioBean bean) {
        // A null bean is ignored; otherwise the item is used with -1 for start and end, passed
        // through the presenter's range methods in onMediaResult.
        if (bean != null) {
            onMediaResult(bean.getTopMediaItem(), -1, -1, bean.getTopMediaItem().lrcPath);
        }
    }
}

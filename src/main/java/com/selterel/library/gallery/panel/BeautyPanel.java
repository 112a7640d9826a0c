/*
 * Beauty settings panel offering preset levels plus a custom page of white, smooth and slim seek
 * bars. The current choice lives in one BeautyParams that is passed to paramsListener after each
 * user change. Every level view is kept in levelViews under its level key, with custom under
 * Integer.MAX_VALUE; each preset view carries its preset BeautyParams as its tag. A preset click
 * copies that tag into beautyParams, moves the selection, moves the bars and dispatches. A custom
 * click slides to the seek-bar page and shows a back button that slides back. visibilityListener
 * hears GONE on entering the custom page and VISIBLE on leaving it or on dismiss.
 */
package com.selterel.library.gallery.panel;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.camera2.R;
import com.selterel.garvotia.module.tool.camera2.bean.BeautyParams;
import com.selterel.garvotia.module.tool.camera2.widget.BeautySeekBar;

public class BeautyPanel extends BasePanel {


    public View levelLayout;
    public View customLayout;

    public BeautySeekBar whiteSeekBar;
    public BeautySeekBar smoothSeekBar;
    public BeautySeekBar slimSeekBar;

    /**
     * Keys are levels 0 to 5 plus Integer.MAX_VALUE for the custom entry, so a BeautyParams level
     * can be mapped straight back to the view to select.
     */
    public SparseArray<View> levelViews = new SparseArray<>();

    /**
     * The single mutable settings object; presets are copied into it rather than replacing it, and
     * listeners receive this same instance.
     */
    public BeautyParams beautyParams = new BeautyParams();
    public OnBeautyParamsListener paramsListener;

    public OnPanelVisibilityListener visibilityListener;

    @Override
    public void dismiss() {
        super.dismiss();
        if (visibilityListener != null) {
            // VISIBLE is reported on every dismiss, whichever page (levels or custom) was open.
            visibilityListener.onVisibilityChanged(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_beauty;
    }

    @Override
    public void onViewCreated(View view) {
        levelLayout = view.findViewById(R.id.layout_level);

        View noneView = levelLayout.findViewById(R.id.highlight_none);
        noneView.setOnClickListener(levelClickListener);
        // The tag is the preset copied into beautyParams when this view is clicked; this one is
        // all zeros.
        noneView.setTag(new BeautyParams(0, 0, 0, 0));
        levelViews.put(0, noneView);

        View customView = levelLayout.findViewById(R.id.highlight_custom);
        customView.setOnClickListener(customClickListener);
        // The custom view has no tag and its own listener; its key matches the level
        // customClickListener stores, so setBeautyParams with that level reselects it.
        levelViews.put(Integer.MAX_VALUE, customView);

        View levelOneView = levelLayout.findViewById(R.id.text_level_one);
        levelOneView.setOnClickListener(levelClickListener);
        levelOneView.setTag(new BeautyParams(1, 15, 20, 15));
        levelViews.put(1, levelOneView);

        View levelTwoView = levelLayout.findViewById(R.id.text_level_two);
        levelTwoView.setOnClickListener(levelClickListener);
        levelTwoView.setTag(new BeautyParams(2, 30, 40, 30));
        levelViews.put(2, levelTwoView);

        View levelThreeView = levelLayout.findViewById(R.id.text_level_three);
        levelThreeView.setOnClickListener(levelClickListener);
        levelThreeView.setTag(new BeautyParams(3, 45, 60, 45));
        levelViews.put(3, levelThreeView);

        View levelFourView = levelLayout.findViewById(R.id.text_level_four);
        levelFourView.setOnClickListener(levelClickListener);
        levelFourView.setTag(new BeautyParams(4, 60, 80, 60));
        levelViews.put(4, levelFourView);

        View levelFiveView = levelLayout.findViewById(R.id.text_level_five);
        levelFiveView.setOnClickListener(levelClickListener);
        levelFiveView.setTag(new BeautyParams(5, 75, 100, 75));
        levelViews.put(5, levelFiveView);

        customLayout = view.findViewById(R.id.layout_custom);

        final TextView whiteValueView = customLayout.findViewById(R.id.text_white_value);
        final TextView smoothValueView = customLayout.findViewById(R.id.text_smooth_value);
        final TextView slimValueView = customLayout.findViewById(R.id.text_slim_value);

        whiteSeekBar = customLayout.findViewById(R.id.seek_bar_white);
        whiteSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                // The label follows every progress change, including programmatic ones from
                // updateSeekBars, but only user drags write beautyParams and dispatch, so
                // restoring values never echoes back to the listener.
                whiteValueView.setText(String.valueOf(progress));
                if (fromUser) {
                    // The level field is left as it is, so after a custom click it stays
                    // Integer.MAX_VALUE while the values change.
                    beautyParams.setWhite((int) progress);
                    dispatchParamsChanged();
                }
            }
        });
        smoothSeekBar = customLayout.findViewById(R.id.seek_bar_smooth);
        smoothSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                smoothValueView.setText(String.valueOf(progress));
                if (fromUser) {
                    beautyParams.setSmooth((int) progress);
                    dispatchParamsChanged();
                }
            }
        });
        slimSeekBar = customLayout.findViewById(R.id.seek_bar_slim);
        slimSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long progress) {

            }

            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                slimValueView.setText(String.valueOf(progress));
                if (fromUser) {
                    beautyParams.setSlim((int) progress);
                    dispatchParamsChanged();
                }
            }
        });

        if (titleView != null) {
            // The clear button is hidden because this panel does not override onClearClicked.
            titleView.setImageClearVisibility(false);
            titleView.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button hides itself here; customClickListener shows it again on the
                    // next custom click.
                    titleView.setBackVisibility(false);

                    switchToLevelPanel();
                }
            });
        }

        // Applies params that were stored before the views existed.
        View storedLevelView = levelViews.get(beautyParams.getLevel(), null);
        // A stored level with no view in levelViews leaves every entry unselected, but the bars
        // are still set.
        if (storedLevelView != null) {
            setSelectedLevelView(storedLevelView);
        }
        // Safe to call here because all three seek bars were just looked up above.
        updateSeekBars(beautyParams);
    }

    /**
     * Passes the shared beautyParams itself, so a listener that keeps it will see later edits.
     */
    public final void dispatchParamsChanged() {
        if (paramsListener != null) {
            paramsListener.onBeautyParamsChanged(beautyParams);
        }
    }

    public final View.OnClickListener levelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-clicking the selected preset returns early, so it neither copies nor dispatches a
            // second time.
            if (v.isSelected()) {
                return;
            }
            setSelectedLevelView(v);
            // Only views with a preset tag change the values; a tagless view would just be
            // selected.
            if (v.getTag() != null) {
                beautyParams.copyFrom((BeautyParams) v.getTag());
                updateSeekBars(beautyParams);
                dispatchParamsChanged();
            }
        }
    };

    public final View.OnClickListener customClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the level changes; white, smooth and slim keep the last preset's values, so the
            // custom page starts from them, and nothing is dispatched until a bar is dragged.
            beautyParams.setLevel(Integer.MAX_VALUE);
            setSelectedLevelView(v);
            if (titleView != null) {
                titleView.setBackVisibility(true);
            }
            switchToCustomPanel();
        }
    };

    public final void setSelectedLevelView(View view) {
        // Clears every entry, custom included, before selecting the given view, so exactly one
        // entry is selected after each call.
        for (int i = 0; i < levelViews.size(); i++) {
            int level = levelViews.keyAt(i);
            View selectedView = levelViews.get(level);
            selectedView.setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * Stores values from outside without notifying paramsListener; a null argument is ignored.
     */
    public void setBeautyParams(BeautyParams params) {
        if (params == null) {
            return;
        }
        beautyParams.copyFrom(params);
        // Before the first show the seek bars are still null, so only beautyParams is stored and
        // onViewCreated applies it later.
        if (whiteSeekBar != null) {
            // 更新UI
            View beautyItemView = levelViews.get(params.getLevel(), null);
            // A level with no matching view keeps the previous selection while the bars still take
            // the new values.
            if (beautyItemView != null) {
                setSelectedLevelView(beautyItemView);
            }
            updateSeekBars(beautyParams);
        }
    }

    public void setParamsListener(OnBeautyParamsListener listener) {
        this.paramsListener = listener;
    }

    public void setVisibilityListener(OnPanelVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Relies on context and both layouts, which exist only after the first show.
     */
    public final void switchToCustomPanel() {
        levelLayout.setVisibility(View.GONE);
        customLayout.setVisibility(View.VISIBLE);

        if (visibilityListener != null) {
            // GONE is reported while the custom page is open, VISIBLE when returning to the
            // levels.
            visibilityListener.onVisibilityChanged(View.GONE);
        }

        Animation leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
        Animation rightInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        levelLayout.startAnimation(leftOutAnim);
        customLayout.startAnimation(rightInAnim);
    }

    public final void switchToLevelPanel() {
        levelLayout.setVisibility(View.VISIBLE);
        customLayout.setVisibility(View.GONE);

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(View.VISIBLE);
        }

        Animation leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        Animation rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
        levelLayout.startAnimation(leftInAnim);
        customLayout.startAnimation(rightOutAnim);
    }

    /**
     * Throws NullPointerException if called before onViewCreated has found the seek bars;
     * setBeautyParams checks whiteSeekBar first for that reason.
     */
    public final void updateSeekBars(@NonNull BeautyParams params) {
        whiteSeekBar.setProgress(params.getWhite());
        smoothSeekBar.setProgress(params.getSmooth());
        slimSeekBar.setProgress(params.getSlim());
    }

    public interface OnBeautyParamsListener {
        void onBeautyParamsChanged(BeautyParams params);
    }

    public interface OnPanelVisibilityListener {
        void onVisibilityChanged(final int visibility);
    }
}

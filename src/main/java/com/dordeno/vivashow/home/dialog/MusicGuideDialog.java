/*
 * Shows a swipeable carousel of guide images with a row of dots that marks the current page. The
 * image URLs come from a JSON array held in remote config. The constructor inflates the layout,
 * looks up the views and then calls setupPager. setupPager builds one page view for each usable
 * URL into pages, adds one dot per page, and wires the pager to the adapter, the card transformer
 * and a page listener that recolours the dots. The close view and the main button only dismiss,
 * and show fades the content in and writes a preference flag.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.home.adapter.ClipViewPager;
import com.dordeno.vivashow.wiget.RoundedTextView;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicGuideDialog extends Dialog {
    public ClipViewPager viewPager;
    public LinearLayout container;
    public ViewGroup indicatorGroup;
    /**
     * Dots in page order. The list is created in setupPager just before addIndicators appends to
     * it, so it is null until then.
     */
    public List<RoundedTextView> indicators;
    /**
     * Filled once by setupPager. The adapter hands these same view objects to the pager, so list
     * order is page order.
     */
    public List<View> pages = new ArrayList<>(); // 存放导航页数据
    public View rootView;
    public Context context;

    public MusicGuideAdapter adapter;

    public MusicGuideDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.vivashow_home_music_guide_pop_window, null, false);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            // An empty ColorDrawable has colour 0, so the window behind the inflated layout is
            // transparent.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        View closeView = rootView.findViewById(R.id.viewClose);
        viewPager = rootView.findViewById(R.id.viewpager);
        container = rootView.findViewById(R.id.container);
        indicatorGroup = rootView.findViewById(R.id.viewGroup);
        View button = rootView.findViewById(R.id.textViewButton);
        // Must run after the view lookups above, because setupPager reads viewPager, container and
        // indicatorGroup.
        setupPager(context);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 添加指示器
    public void addIndicators(Context context) {
        // Creates one 6dp round dot for each page already in pages, so no dots appear if
        // setupPager found no URLs. Dot 0 starts green to match the pager starting at item 0.
        for (int i = 0; i < pages.size(); i++) {
            RoundedTextView textView = new RoundedTextView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 6), DensityUtils.dpToPx(context, 6));
            textView.setLayoutParams(layoutParams);
            textView.setCornerRadius(DensityUtils.dpToPx(context, 6));
            if (i == 0) {
                textView.setSolidColor(context.getResources().getColor(R.color.color_00CC75));
            } else {
                textView.setSolidColor(context.getResources().getColor(R.color.color_ffd8d8d8));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 6), DensityUtils.dpToPx(context, 6)));
            // 左右留白
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            indicators.add(textView);
            indicatorGroup.addView(textView, lp);
        }
    }

    /**
     * 选中某个指示器
     */
    public void selectIndicator(int index) {
        // Paints the dot at index green and every other dot grey. An index outside the list leaves
        // all dots grey.
        for (int i = 0; i < indicators.size(); i++) {
            if (i == index) {
                indicators.get(i).setSolidColor(context.getResources().getColor(R.color.color_00CC75));
            } else {
                indicators.get(i).setSolidColor(context.getResources().getColor(R.color.color_ffd8d8d8));
            }
        }
    }

    public final void setupPager(Context context) {
        // A JSONException is only logged, which leaves pages empty or partly filled, and the pager
        // is still set up below either way.
        String guideUrlsJson = RemoteConfigManager.getInstance().getString("RELEASE_MUSIC_GUIDE_URL_V_2_9_4");
        try {
            JSONArray jsonArray = new JSONArray(guideUrlsJson);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that are not objects, or whose guideUrl is missing or empty, are
                    // skipped, so there can be fewer pages than array entries. For example, an
                    // array of two objects where one guideUrl is empty yields one page.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String guideUrl = jsonObject.optString("guideUrl");
                        if (TextUtils.isEmpty(guideUrl)) {
                            continue;
                        }
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_item_viewpager_layout, null);
                        ImageView imageView = view.findViewById(R.id.itemImageView);
                        // Each image goes into its own inflated item view, with the URL and an 8dp
                        // corner radius passed to GlideUtils.
                        GlideUtils.loadRoundedCornersDefault(imageView, guideUrl, DensityUtils.dpToPx(8f));
                        pages.add(view);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must be created before addIndicators, which appends to it without checking.
        indicators = new ArrayList<>();
        addIndicators(context);
        // The pager keeps up to seven pages attached on each side of the current one. A guide with
        // eight or fewer pages therefore stays fully attached, starting from page 0 (pages 0
        // through 7).
        viewPager.setOffscreenPageLimit(7);
        viewPager.setPageMargin(DensityUtils.dpToPx(context, 10));
        // The pager is narrowed to 90dp wide with wrapped height. The container's touch forwarding
        // below lets swipes outside this strip still move it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(lp);
        adapter = new MusicGuideAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new MusicGuideDialog.CardPageTransformer());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the green dot in step with the selected page, including swipes that start
                // on the container.
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //viewpager设置ontouch事件
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将触摸事件传递给ViewPager
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Serves the prebuilt views from pages instead of inflating per position, so each position
     * always maps to the same view object.
     */
    public class MusicGuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the view from the pager. The view stays in pages and is added again if its
            // position comes back into range.
            container.removeView(pages.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Scales each card by its distance from the centre and nudges it inward. The current card is
     * full size, and its neighbours shrink to SIDE_SCALE.
     */
    public class CardPageTransformer implements ViewPager.PageTransformer {

        public static final float SIDE_SCALE = 0.9f;
        public static final float HALF_SHIFT = 0.5f;
        public float sideScale = SIDE_SCALE;

        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            // Pages more than one width away only get the side scale. Their translation keeps
            // whatever value an earlier frame set.
            if (position < -1) {
                page.setScaleX(sideScale);
                page.setScaleY(sideScale);
            } else if (position <= 1) {
                // Scale falls linearly from 1 at the centre to SIDE_SCALE at |position| 0.1 and
                // then stays there. For example, position 0.05 gives max(0.9, 0.95) = 0.95.
                float scaleFactor = Math.max(SIDE_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                if (position < 0) {
                    // Cards left of centre shift right, and cards right of centre shift left. For
                    // a 300x400 page at position 0.05: horzMargin = 7.5 and vertMargin = 10, so
                    // translationX = -7.5 + 5 = -2.5.
                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                page.setScaleX(sideScale);
                page.setScaleY(sideScale);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        rootView.startAnimation(anim);
        // The flag is written on every show, after the window is up, and nothing here clears it.
        PrefUtils.putBoolean(context, "show_music_guide_dialog", true);
    }
}

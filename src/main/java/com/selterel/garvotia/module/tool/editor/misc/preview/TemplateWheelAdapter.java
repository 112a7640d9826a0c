/*
 * Turns a template list into full-screen wheel pages, choosing for each position between a
 * template page and an ad page by looking the position up in adPositions. Template pages get their
 * texts, images and buttons in bindTemplate, and their taps go out through OnItemActionListener.
 * Like state is read and toggled in coroutines that launchIo starts around Kotlin suspend helpers.
 * Ad pages start their own load on every bind and are filled through callbacks that receive the
 * holder. A bind with a payload refreshes only the like state, so the screen can redraw it without
 * rebinding the whole page.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.MaxAd;
import com.dordeno.vivashow.ad.NativeAdHelper;
import com.dordeno.vivashow.ad.TemplateProAdPresenterHelperImpl;
import com.dordeno.vivashow.config.ProTemplateADConfig;
import com.dordeno.vivashow.config.ConfigSwitchMgr;
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity;
import com.dordeno.vivashow.lib.ad.admob.AdBannerViewProxy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Pages of the preview wheel: one page a template (thumbnail, preview picture, the TextureView the
 * shared player draws into, like / share / similar / use buttons) and ad pages at the given
 * positions (the first foregroundNumber ad slots are banners, the others native ads). Each page's
 * view is tagged with its position: the screen finds the pages around the selected one by tag.
 */
public class TemplateWheelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: a position listed in adPositions becomes one of the two ad types, and any other
     * position a template page.
     */
    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_NATIVE_AD = 1;
    private static final int TYPE_BANNER_AD = 2;

    public interface OnItemActionListener {
        void onProClick(VidTemplate item);

        void onUseTemplateClick();

        void onLikeClick(VidTemplate template);

        void onShareClick();

        void onSimilarClick(@NonNull VidTemplate item);

        void onAdTemplateClick(boolean isAdInsert, VidTemplate item);

        void onUnlikeClick(VidTemplate template);
    }

    private final Activity activity;
    private final List<VidTemplate> templates;
    /**
     * Positions in the same index space as templates; never null after the constructor, so
     * getItemViewType can call indexOf directly.
     */
    private final List<Integer> adPositions;
    /**
     * How many of the first ad slots, counted by their order in adPositions, are banners; the
     * remaining slots are native ads.
     */
    private final int foregroundNumber;
    /**
     * Ad key table handed to every native and banner loader this adapter creates.
     */
    private final List<MixKeyMatrixEntity> keyMatrix;
    /**
     * Read at click time by every button lambda, so a listener set after binding still receives
     * taps; while it is null, taps are ignored.
     */
    public OnItemActionListener listener;
    /**
     * Source of the remote pro-template config, read again on each template bind.
     */
    private final TemplateProAdPresenterHelperImpl proAdHelper = new TemplateProAdPresenterHelperImpl();

    public TemplateWheelAdapter(Activity activity, List<VidTemplate> templates, ArrayList<Integer> adPositions,
                                int foregroundNumber, List<MixKeyMatrixEntity> keyMatrix) {
        this.activity = activity;
        // Keeps the caller's list itself rather than a copy, so entries the caller adds or removes
        // appear here once RecyclerView is notified.
        this.templates = templates;
        this.adPositions = adPositions == null ? new ArrayList<>() : adPositions;
        this.foregroundNumber = foregroundNumber;
        this.keyMatrix = keyMatrix;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Every entry, null ones included, is one page; ad positions point into this same list.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The index inside adPositions decides the ad type, not the position itself. With
        // adPositions [5, 11, 17] and foregroundNumber 1: position 5 (index 0) is a banner, 11
        // (index 1) is native, and 3 (index -1) is a template.
        int adIndex = adPositions.indexOf(position);
        if (adIndex < 0) {
            return TYPE_TEMPLATE;
        }
        return adIndex < foregroundNumber ? TYPE_BANNER_AD : TYPE_NATIVE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TEMPLATE) {
            return new TemplateViewHolder(inflater.inflate(R.layout.module_tool_editor_template_wheel_item, parent, false));
        }
        // Both ad types share one layout; only the holder class differs.
        View adView = inflater.inflate(R.layout.module_tool_editor_template_wheel_ad_item, parent, false);
        return viewType == TYPE_BANNER_AD ? new BannerAdViewHolder(adView) : new AdViewHolder(adView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set before any branch, so every page, ad or template, carries its current position as
        // its tag.
        holder.itemView.setTag(position);
        if (holder instanceof TemplateViewHolder) {
            bindTemplate((TemplateViewHolder) holder, templates.get(position));
        } else if (holder instanceof AdViewHolder) {
            // A new helper and callback are made on each bind, so scrolling back to an ad page
            // starts a fresh load.
            new NativeAdHelper(activity, keyMatrix, "template_wheel").load(position, new NativeAdCallback(holder, this));
        } else if (holder instanceof BannerAdViewHolder && activity instanceof AppCompatActivity) {
            AdBannerViewProxy proxy = new AdBannerViewProxy(((AppCompatActivity) activity).getLifecycle(), activity,
                    new BannerAdCallback(holder));
            proxy.setAdKeys("template_wheel", keyMatrix);
            proxy.loadAd(activity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload (refreshItem) only reloads the like state of the page.
        if (!payloads.isEmpty() && holder instanceof TemplateViewHolder && templates.get(position) != null) {
            holder.itemView.setTag(position);
            loadLikeState((TemplateViewHolder) holder, templates.get(position));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    private void bindTemplate(TemplateViewHolder holder, VidTemplate template) {
        if (template == null) {
            return;
        }
        holder.titleView.setText(template.getTitle());
        // The thumbnail is showImg, or icon when showImg is null or empty.
        GlideUtils.loadWithDefaults(holder.thumbView, TextUtils.isEmpty(template.getShowImg()) ? template.getIcon() : template.getShowImg());
        // The still preview is shown only for cloud picture or GIF templates that have a preview
        // URL; otherwise it is set to GONE, so a recycled page drops its old image.
        if (template.isCloudPictureOrGif() && !TextUtils.isEmpty(template.getPreviewurl())) {
            holder.previewView.setVisibility(View.VISIBLE);
            GlideUtils.loadWithDefaults(holder.previewView, template.getPreviewurl());
        } else {
            holder.previewView.setVisibility(View.GONE);
        }
        // Each bind hides the TextureView; nothing in this adapter makes it visible again.
        holder.textureView.setVisibility(View.INVISIBLE);
        // A template of the remote pro-template list is unlocked by a reward ad for non-Pro users
        // (onAdTemplateClick); its Pro button goes to the pay page (onProClick).
        ProTemplateADConfig adConfig = proAdHelper.getAdConfig();
        IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);
        // All four conditions must hold. A missing pay service counts as not Pro, so the template
        // stays locked.
        boolean adLocked = adConfig.isOpen() && adConfig.getTempList() != null
                && adConfig.getTempList().contains(template.getTtid()) && (payService == null || !payService.isPro());
        if (adLocked) {
            holder.useView.setText(adConfig.getCreateText());
        } else {
            holder.useView.setText(R.string.p6b_wheel_use_template);
        }
        // adLocked is captured at bind time, so a change of Pro state reaches this click only
        // after the page is bound again.
        holder.useView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (adLocked) {
                listener.onAdTemplateClick(false, template);
            } else {
                listener.onUseTemplateClick();
            }
        });
        holder.proView.setVisibility(adLocked && adConfig.showProButton() ? View.VISIBLE : View.GONE);
        // The text is set even while the button is hidden.
        holder.proView.setText(adConfig.getGetProText());
        holder.proView.setOnClickListener(v -> {
            if (listener != null) listener.onProClick(template);
        });
        holder.shareView.setOnClickListener(v -> {
            if (listener != null) listener.onShareClick();
        });
        // The similar button follows a remote switch that is read again on each bind.
        holder.similarView.setVisibility(ConfigSwitchMgr.INSTANCE.isPreviewSimilarOpen() ? View.VISIBLE : View.GONE);
        holder.similarView.setOnClickListener(v -> {
            if (listener != null) listener.onSimilarClick(template);
        });
        holder.likeLayout.setOnClickListener(v -> toggleLike(holder, template));
        loadLikeState(holder, template);
    }

    private void loadLikeState(TemplateViewHolder holder, VidTemplate template) {
        // Runs the Kotlin suspend function loadLikeState as a coroutine on the IO dispatcher; that
        // function receives the holder and this adapter.
        launchIo((scope, continuation) -> LoadLikeStateKt.loadLikeState(holder, template, this, continuation));
    }

    /** Likes or unlikes the template (DealLikeClick: the liked-templates store). */
    public void toggleLike(TemplateViewHolder holder, VidTemplate template) {
        // Uses the same IO launch as loadLikeState, here around the suspend function
        // dealLikeClick.
        launchIo((scope, continuation) -> DealLikeClickKt.dealLikeClick(template, holder, this, continuation));
    }

    /**
     * The block is a Kotlin suspend lambda as seen from Java: it takes the scope and the
     * continuation, and returns either a result or the suspended marker. With a LifecycleOwner
     * activity, the coroutine is cancelled when that lifecycle is destroyed; otherwise it runs in
     * GlobalScope, tied to no lifecycle. Either way it starts on Dispatchers.IO, not the main
     * thread.
     */
    private void launchIo(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block) {
        if (activity instanceof LifecycleOwner) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) activity), Dispatchers.getIO(),
                    CoroutineStart.DEFAULT, block);
        } else {
            BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
        }
    }

    /**
     * Removes only the first entry with that ttid and skips nulls. Later entries move down one
     * index, and no RecyclerView notification is sent from here.
     */
    public void removeTemplate(String ttid) {
        for (int i = 0; i < templates.size(); i++) {
            VidTemplate template = templates.get(i);
            if (template != null && TextUtils.equals(template.getTtid(), ttid)) {
                templates.remove(i);
                return;
            }
        }
    }

    /** Shows a Google native ad's texts in the ad page. */
    public void setNativeAd(NativeAd nativeAd, AdViewHolder holder) {
        // Only the headline and body are set from the NativeAd.
        holder.headlineView.setText(nativeAd.getHeadline());
        holder.bodyView.setText(nativeAd.getBody());
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TextureView textureView;
        public final ImageView thumbView;
        public final ImageView previewView;
        public final TextView titleView;
        public final TextView useView;
        public final TextView proView;
        public final View shareView;
        public final View similarView;
        /** The like button: its icon, text and the heart animation. */
        public final View likeLayout;
        /**
         * The Lottie view, which likeAnimation() returns.
         */
        public final LottieAnimationView likeIcon;
        public final TextView likeText;
        /** The plain heart shown while the template is not liked. */
        public final ImageView likeHeart;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            textureView = itemView.findViewById(R.id.texture_view);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            previewView = itemView.findViewById(R.id.iv_preview);
            titleView = itemView.findViewById(R.id.tv_template_title);
            useView = itemView.findViewById(R.id.tv_use_template);
            proView = itemView.findViewById(R.id.tv_get_pro);
            shareView = itemView.findViewById(R.id.iv_share);
            similarView = itemView.findViewById(R.id.tv_similar);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.lottie_like);
            likeText = itemView.findViewById(R.id.tv_like);
            likeHeart = itemView.findViewById(R.id.iv_like);
        }

        /**
         * Returns the plain heart image held in likeHeart.
         */
        public ImageView likeIcon() {
            return likeHeart;
        }

        public TextView likeText() {
            return likeText;
        }

        /**
         * Returns the Lottie view held in the field likeIcon.
         */
        public LottieAnimationView likeAnimation() {
            return likeIcon;
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;
        public final TextView headlineView;
        public final TextView bodyView;
        /**
         * Set only through bindMaxAd; the adapter itself never reads it.
         */
        public MaxAd maxAd;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad_container);
            headlineView = itemView.findViewById(R.id.tv_ad_headline);
            bodyView = itemView.findViewById(R.id.tv_ad_body);
        }

        public FrameLayout adContainer() {
            return adContainer;
        }

        public void bindMaxAd(MaxAd maxAd) {
            this.maxAd = maxAd;
        }
    }

    /**
     * BannerAdCallback receives this holder; the adapter itself puts nothing into the container.
     */
    public static class BannerAdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;

        public BannerAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad_container);
        }

        public FrameLayout adContainer() {
            return adContainer;
        }
    }
}

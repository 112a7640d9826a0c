/*
 * Wraps Glide loads into ImageViews and custom targets. Each load first gets a RequestManager from
 * getRequestManager, which returns null for a finishing or destroyed activity or a fragment with
 * no activity; the load is then skipped silently. Exceptions thrown while setting up a load are
 * caught, and some methods print them. Settings come from buildRequestOptions, which turns an
 * ImageOptions into Glide RequestOptions with RGB_565 decoding and automatic disk caching as
 * defaults.
 */
package com.privatra.vivashow.library.commonutils.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Glide图片加载工具类
 */

public class GlideUtils {

    public static final String TAG = "GlideUtils";

    public static void clear(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            // Cancels any pending load for this view and releases its resource. Exceptions are
            // swallowed, such as the one Glide throws for a destroyed activity.
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a factory with cross-fading enabled, so the placeholder fades out while the image
     * fades in.
     */
    public static DrawableCrossFadeFactory crossFadeOptions() {
        return  new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
    }

    /**
     * 构建通用的Options 配置
     */
    @SuppressLint("CheckResult")
    public static RequestOptions buildRequestOptions(ImageOptions builder) {
        RequestOptions options = new RequestOptions();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. Glide may still decode
        // ARGB_8888 for images with transparency.
        options.format(DecodeFormat.PREFER_RGB_565);

        // A null ImageOptions gives only the format setting: no placeholder, no transform, and
        // Glide's own default disk cache strategy rather than AUTOMATIC.
        if (builder == null) {
            return options;
        }

        //磁盘缓存设置
        if (null != builder.getDiskCacheStrategy()) {
            options.diskCacheStrategy(builder.getDiskCacheStrategy());
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        //占位图
        if (builder.getPlaceholderRes() != ImageOptions.noValue) {
            options.placeholder(builder.getPlaceholderRes());
        }

        //错误占位图
        if (builder.getErrorRes() != ImageOptions.noValue) {
            options.error(builder.getErrorRes());
        }

        //图片变换
        if (builder.getTransformation() != null) {
            // The same transformation is also wrapped for WebpDrawable, so animated WebP images
            // are transformed as well as plain bitmaps.
            options.transform(builder.getTransformation())
                    .transform(WebpDrawable.class,
                            new WebpDrawableTransformation(builder.getTransformation()));
        }

        //图片大小
        if (builder.getOverrideWidth() != ImageOptions.noValue && builder.getOverrideHeight() != ImageOptions.noValue) {
            options.override(builder.getOverrideWidth(), builder.getOverrideHeight());
        }

        return options;
    }

    public static  boolean isContextInvalid(Context context) {
        // Null counts as invalid. Contexts that are not an Activity, such as the application
        // context, are always treated as valid.
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Glide.with throws for a destroyed activity, so callers check this first.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    //-------------- ImageView  start -------------------
    public static void loadWithDefaults(ImageView imageView, Object url) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // asBitmap decodes to a single Bitmap, so an animated GIF or WebP shows only its
                // first frame.
                requestManager.asBitmap().load(url).apply(buildRequestOptions(ImageOptions.create())).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    public static void loadWithOptions(ImageView imageView, Object url, ImageOptions option) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                requestManager.asBitmap().load(url).apply(buildRequestOptions(option)).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The view argument only picks the RequestManager and its lifecycle; the decoded bitmap is
     * delivered to simpleTarget.
     */
    public static void loadBitmapWithPlaceholder(Object view, Object url, int placeHolderID, Target<Bitmap> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                requestManager.asBitmap().load(url).apply(buildRequestOptions(ImageOptions.create().setPlaceholderRes(placeHolderID))).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmap(Object view, Object url, Target<Bitmap> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                // No options are applied, so Glide's defaults hold, without the RGB_565
                // preference.
                requestManager.asBitmap().load(url).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmapWithOptions(Object view, Object url, ImageOptions option, Target<Bitmap> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                requestManager.asBitmap().load(url).apply(buildRequestOptions(option)).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片模糊
     *
     * @param imageView
     * @param url
     * @param radius    模糊半径，默认25
     * @param sampling  缩放比（缩小倍数），默认1
     * @param option
     */
    public static void loadBlur(ImageView imageView, Object url, Integer radius, Integer sampling, ImageOptions option) {
        // A null radius or sampling falls back to 25 or 1.
        if (radius == null){
            radius = 25;
        }

        if (sampling == null){
            sampling = 1;
        }

        jp.wasabeef.glide.transformations.BlurTransformation blurTransformation = new jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling);

        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                if (option == null){
                    option = ImageOptions.create();
                }
                RequestOptions requestOptions = buildRequestOptions(option);
                // This transform call takes over the option's bitmap transformation. CenterCrop
                // runs first and the blur runs on its output.
                requestManager.load(url).apply(requestOptions.transform(new CenterCrop(), blurTransformation)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 圆角头像
     *
     * @param imageView
     * @param url
     */

    public static void loadCircle(ImageView imageView, Object url) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Loads as a drawable rather than asBitmap, so animated sources keep animating and
                // get the circle crop through the WebP wrapper.
                requestManager.load(url).apply(buildRequestOptions(ImageOptions.create().setTransformation(new CircleCrop()))).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadDrawableWithPlaceholder(Object view, Object url, int placeHolderID, Target<Drawable> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                // Same as loadWithPlaceholder, but the result goes to a Target<Drawable> instead
                // of a view.
                requestManager.load(url).apply(buildRequestOptions(ImageOptions.create().setPlaceholderRes(placeHolderID))).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadDrawable(Object view, Object url, Target<Drawable> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                requestManager.load(url).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadDrawableWithOptions(Object view, Object url, ImageOptions option, Target<Drawable> simpleTarget) {
        try {
            RequestManager requestManager = getRequestManager(view);
            if (requestManager != null) {
                requestManager.load(url).apply(buildRequestOptions(option)).into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSimple(ImageView imageView, Object url) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // No options at all: Glide's defaults apply, including its own decode format.
                requestManager.load(url).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadWithPlaceholder(ImageView imageView, Object url, int placeHolderID) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                requestManager.load(url).apply(buildRequestOptions(ImageOptions.create().setPlaceholderRes(placeHolderID))).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadWithRequestOptions(ImageView imageView, Object url, ImageOptions builder) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                requestManager.load(url).apply(buildRequestOptions(builder)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//----------------- ImageView  end -------------------

    public static void loadRoundedCorners(ImageView imageView, Object url, final int radius) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Unlike loadRoundedCornersWithOptions, no CenterCrop runs before the corners are
                // rounded, and exceptions are swallowed without being printed.
                requestManager.asBitmap().load(url).apply(buildRequestOptions(ImageOptions.create().setTransformation(new RoundedCorners(radius)))).into(imageView);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 圆角，使用默认配置
     *
     * @param imageView
     * @param url
     * @param radius
     */
    public static void loadRoundedCornersDefault(ImageView imageView, Object url, final int radius) {

        // Passing null makes the callee build options from ImageOptions.create().
        loadRoundedCornersWithOptions(imageView, url, radius, null);
    }

    public static void loadRoundedCornersWithOptions(ImageView imageView, Object url, final int radius, ImageOptions builder) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                if (builder == null){
                    builder = ImageOptions.create();
                }
                RequestOptions options = buildRequestOptions(builder);
                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // image. This replaces any bitmap transformation set in builder.
                requestManager.load(url).apply(options.transform(new CenterCrop(), new RoundedCorners(radius))).into(imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks Glide's lifecycle owner from the host's type. A View uses its context, a Fragment uses
     * the fragment, an Activity uses itself, and any other Context is used directly. It returns
     * null for other types, for a dead activity, or on an exception, and callers then skip the
     * load.
     */
    public static RequestManager getRequestManager(Object host) {

        try {
            if (host instanceof View) {
                View view = (View) host;
                final Context context = view.getContext();

                // Views in a finishing or destroyed activity get no manager.
                if (context instanceof Activity) {
                    if (isContextInvalid(context)) {
                        return null;
                    }
                }

                return Glide.with(view.getContext());
            } else if (host instanceof Fragment) {
                Fragment fragment = (Fragment) host;
                // A fragment not yet attached to an activity returns null, since Glide cannot
                // start a load on it.
                if (fragment.getActivity() == null) {
                    return null;
                }

                if (isContextInvalid(fragment.getActivity())) {
                    return null;
                }

                return Glide.with(fragment);
            } else if (host instanceof Activity) {
                if (isContextInvalid((Activity) host)) {
                    return null;
                }

                return Glide.with((Activity) host);
            } else if (host instanceof Context) {
                // Other contexts, such as the application context, tie loads to the application's
                // lifetime rather than to a screen.
                return Glide.with((Context) host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
   /**
    * Pausing cancels in-progress loads on that context's RequestManager and holds new ones until
    * resumed. Null contexts and dead activities are ignored.
    */
   public static void setRequestsPaused(Context context,boolean paused){
       if (context == null){
           return;
       }

       if (context instanceof Activity) {
           if (isContextInvalid(context)) {
               return;
           }
       }

       if (paused){
           Glide.with(context).pauseRequests();
       }else {
           Glide.with(context).resumeRequests();
       }

   }

}

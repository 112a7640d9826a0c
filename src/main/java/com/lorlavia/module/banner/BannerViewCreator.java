/*
 * Makes a banner page view and binds an entity of type T at a position into it.
 */
package com.lorlavia.module.banner;

import android.content.Context;
import android.view.View;

public interface BannerViewCreator<T> {
    void bind(Context context, int position, T entity);

    View createView(Context context);
}

/*
 * Defines a view holder base whose bind saves the given context in the public field before calling
 * the subclass's createView, so createView can use it.
 */
package com.selterel.vidbox.page.viewholder;

import android.content.Context;
import android.view.View;

public abstract class PageViewHolder {

    public Context context;

    public View bind(Context context) {
        this.context = context;
        return createView();
    }

    public abstract View createView();

}

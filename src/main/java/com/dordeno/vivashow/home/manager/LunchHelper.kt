/*
 * Starts one GlobalScope coroutine on the main thread that fetches two bitmaps through Glide and
 * passes both to the caller's callback; the coroutine is bound to no lifecycle.
 */
package com.dordeno.vivashow.home.manager

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 并行加载两张图片（每张最多等待 10 秒，失败时为 null），
 * 两张都加载结束后在主线程回调 [action]
 */
fun loadImageAndShow(
    context: Context, imageUrl1: String, imageUrl2: String, action: (Bitmap?, Bitmap?) -> Unit,
) {
    GlobalScope.launch(Dispatchers.Main) {
        val image1 = async(Dispatchers.IO) {
            try {
                // get blocks an IO thread; any timeout, load error or interruption throws and is
                // caught as null.
                Glide.with(context).asBitmap().load(imageUrl1).submit().get(10, TimeUnit.SECONDS)
            } catch (e: Exception) {
                null
            }
        }

        val image2 = async(Dispatchers.IO) {
            try {
                Glide.with(context).asBitmap().load(imageUrl2).submit().get(10, TimeUnit.SECONDS)
            } catch (e: Exception) {
                null
            }
        }

        // Both loads start before either await, so the wait is roughly the slower load, not the
        // sum.
        action(image1.await(), image2.await())
    }
}

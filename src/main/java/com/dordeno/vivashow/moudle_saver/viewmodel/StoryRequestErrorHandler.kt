/*
 * Ends a failed story request by clearing loading first. HTTP, runtime and parse errors then show
 * the valid-URL toast, while any other throwable only raises retryCount by one, checked in the
 * order written.
 */
package com.dordeno.vivashow.moudle_saver.viewmodel

import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.module_resource.R
import retrofit2.HttpException

internal suspend fun handleStoryRequestError(viewModel: SaverViewModel, throwable: Throwable) {
    viewModel.loading.set(false)
    when (throwable) {
        is HttpException -> ToastUtils.show(R.string.str_enter_valid_url)
        is RuntimeException -> ToastUtils.show(R.string.str_enter_valid_url)
        is SaverParesException -> ToastUtils.show(R.string.str_enter_valid_url)
        else -> viewModel.retryCount.value = viewModel.retryCount.value + 1
    }
}

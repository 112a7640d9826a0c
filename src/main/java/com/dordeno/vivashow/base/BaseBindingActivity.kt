/*
 * Provides a base activity that inflates a data-binding layout and finds its ViewModel class from
 * the subclass's second type argument. onCreate runs a fixed order: the pre-create hook, then the
 * binding, then the ViewModel, then initViews. isShowing follows the resume and pause callbacks.
 */
package com.dordeno.vivashow.base

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.mobile.log.AppLogger
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<DB : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {
    lateinit var mDatabind: DB
    lateinit var mViewModel: VM

    var isShowing = false
        private set

    /**
     * App 是否支持横屏，目前默认 false
     */
    var allowLandScape = false
        private set

    private fun createViewModel(): VM {
        // ViewModelProvider is scoped to this activity, so the same instance survives
        // configuration changes.
        return ViewModelProvider(this).get(resolveViewModelClass<Class<VM>>(this))
    }

    /**
     * Reads the direct superclass's type arguments. The cast fails unless the target directly
     * extends a parameterized class. For example, `class A : BaseBindingActivity<ABinding, AVM>()`
     * yields AVM, since index 0 is the binding type.
     */
    fun <T> resolveViewModelClass(target: Any): T {
        val pt =
            target.javaClass.genericSuperclass as ParameterizedType
        return pt.actualTypeArguments[1] as T
    }

    private fun initBinding() {
        mDatabind = DataBindingUtil.setContentView(this, getContentViewId())
        // Lets LiveData bound in the layout refresh only while this activity is active.
        mDatabind.lifecycleOwner = this
    }

    fun toastRes(textRes: Int) {
        ToastUtils.showToastWithDuration(this, getString(textRes), 0)
    }

    fun toast(msgString: String?) {
        ToastUtils.showToastWithDuration(this, msgString, 0)
    }

    protected abstract fun getContentViewId(): Int

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("BaseActivity", "onCreate:" + javaClass.simpleName)
        onPreCreate()
        // The binding and ViewModel are both assigned before initViews, so subclasses may use them
        // there.
        initBinding()
        mViewModel = createViewModel()
        initViews()
    }

    // Hook run before the content view is set; does nothing here.
    protected fun onPreCreate() {
    }

    protected abstract fun initViews()
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause, so it is true only between onResume and onPause.
        isShowing = false
    }

    override fun onResume() {
        super.onResume()
        isShowing = true
    }
}

package com.lorlavia.mobile.tools.service.tools;

//拦截back键盘的处理事件
public interface BackInterceptFragment {

    //要求点击back做一些操作，如果做完了，返回true
    boolean onClickBack();
}

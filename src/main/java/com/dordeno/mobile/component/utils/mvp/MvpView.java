package com.dordeno.mobile.component.utils.mvp;

public interface MvpView {
    // marker interface, represents any View in a model view presenter (MVP)
}

/*
 * Callbacks for the stages of a login, each tagged with the platform code, plus a user-info fetch.
 */
package com.dordeno.sns.base.auth;

import android.content.Context;
import android.os.Bundle;

public interface AuthListener {
    // 授权开始
    void onAuthStart(int platform);

    // 授权取消
    void onAuthCancel(int platform);

    // 授权失败
    void onAuthError(int platform, int errorCode, String msg);

    // 授权成功, 获得授权后的用户基本信息
    void onAuthSuccess(int platform, Bundle bundle);

    /**
     * Returns an untyped object; what it holds is left to the implementation.
     */
    Object fetchUserInfo(int platform, Context context);
}

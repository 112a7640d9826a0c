/*
 * Picks a bundled default avatar from a gender code and loads either a given URL or that default
 * into an ImageView through GlideUtils.
 */
package com.dordeno.vivashow.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.base.R;

public class AvatarUtils {

    /**
     * 获取用户默认头像(性别未知)
     *
     * @return 默认头像R文件
     */
    public static int getDefaultAvatar() {
        // 2 is neither 0 nor 1, so it falls through to the no-gender drawable.
        return getDefaultAvatarByGender(2);
    }

    /**
     * 通过性别获取默认头像
     *
     * @param gender 性别为0则为男， 1则为女，其它则为未知
     * @return 默认头像R文件
     */
    public static int getDefaultAvatarByGender(int gender) {
        return gender == 0 ?
                R.drawable.lorlavia_user_personal_default_gender_male :
                gender == 1 ?
                        R.drawable.lorlavia_user_personal_default_gender_female :
                        R.drawable.lorlavia_user_personal_default_no_gender;
    }

    /**
     * 设置头像
     *
     * @param view     image view
     * @param url      头像url，可为空
     * @param genderId 性别，若url为空，则用性别设置
     */
    public static void loadAvatar(ImageView view, String url, int genderId) {
        // Null and empty URLs both count as absent, so genderId matters only when url gives
        // nothing to load.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadSimple(view, url);
        } else {
            GlideUtils.loadSimple(view, getDefaultAvatarByGender(genderId));
        }
    }
}

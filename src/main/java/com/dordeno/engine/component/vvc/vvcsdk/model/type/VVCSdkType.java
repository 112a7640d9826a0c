/*
 * Groups two @Keep enums: the kind of edit operation, and the kind of source element it applies
 * to.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.type;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public class VVCSdkType {

    @Keep
    public enum VVCOperateType {
        ADD,
        DELETE,
        UPDATE
    }

    @Keep
    public enum VVCSourceType {
        CLIP,    //视频
        PIP,    //画中画
        TEXT,    //字幕
        BGMMUSIC,    //背景音乐
        SOUNDMUSIC,    //音效
        RECORD//录音
    }

}

package com.dordeno.mobile.engine.composite.constants;

/**
 * Constant names are reported through name(), so renaming one changes the logged value.
 */
public enum CompositeState {
    IDEL, //闲置状态
    COMPRESS,//压缩
    UPLOAD,  //上传
    PRE_HANDLE, //预处理
    CREATE_PROJECT,//创建工程
    SAVE_PROJECT,//保存工程
    EXPORT, //导出
    COMPOSITE, //合成
    QUERY, //查询
    TIMEOUT, //超时
    SUCCESS, //合成成功
    FAILURE,//合成失败
    FAILURE_FORCEMAKE, //强制合成的失败状态
}

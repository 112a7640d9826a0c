package com.dordeno.mobile.component.perf.inspector;

/**
 * 提供给application注入，以便将sdk内部的日志输出给业务方。
 */
public interface PerfLogger {

    /**
     * 打印一条debug日志
     *
     * @param msg 描述信息
     */
    void logDebug(String msg);

    /**
     * 打印一条warning日志
     *
     * @param msg 描述信息
     */
    void logWarning(String msg);

    /**
     * 打印一条error日志
     *
     * @param error 异常
     */
    void logError(Throwable error);

    /**
     * 打印一条exception日志
     *
     * @param error 异常
     */
    void logException(Throwable error);

    /**
     * 日志打印接口
     *
     * @param tag    标识符
     * @param msg    日志信息
     * @param isFile 是否写文件
     */
    void log(String tag, String msg, boolean isFile);
}

package com.garrato.analysis.mobile.ub.api;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of the log server to an upload: success, code, message.
 */
public class LogUploadResponse extends BaseResponse {
}

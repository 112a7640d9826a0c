package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of the error report (ReportApi.reportError): success, code, message.
 */
public class ReportErrorResponse extends BaseResponse {
}

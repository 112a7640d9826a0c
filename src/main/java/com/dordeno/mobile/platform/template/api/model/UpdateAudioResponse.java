package com.dordeno.mobile.platform.template.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The answer of /api/rest/tc/updateAudioInfoById: success, code, message.
 */
public class UpdateAudioResponse extends BaseResponse {
}

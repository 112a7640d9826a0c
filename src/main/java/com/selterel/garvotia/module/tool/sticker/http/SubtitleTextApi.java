package com.selterel.garvotia.module.tool.sticker.http;

import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.j;

import java.util.List;
import java.util.Map;

import retrofit2.http.d_2;
import retrofit2.http.e_2;
import retrofit2.http.o;

/**
 * Service interface for the subtitle text categories; the params map is passed through to the call
 * as given.
 */
public interface SubtitleTextApi {
    @e_2
    @o("/api/rest/support/sp/textinfo")
    j<BaseDataWrapper<List<SubtitleTextInfo>>> fetchSubtitleTexts(@d_2 Map<String, String> params);
}

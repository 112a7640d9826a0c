/*
 * Holds the parameters of a recommend-template request, built by chaining setters that each store
 * a value and return this. Unset fields keep Java defaults: null for strings, the list and
 * specialQueryParam, 0 for numbers and false for flags. closeRecommend is also set to false
 * explicitly. The class and its nested SpecialQueryParam are Serializable, so Java serialization
 * of a full request also needs latestVisits to hold a serializable List.
 */
package com.selterel.garvotia.template.net;

import java.io.Serializable;
import java.util.List;

public class RecommendTemplateRequestParam implements Serializable {

    /**
     * Text fields are stored exactly as given; nothing here checks for null or empty strings.
     */
    private String adset;
    /**
     * Stored as a raw long with no unit or range check, and registerTime is handled the same way.
     */
    private long appFirstOpenTime;
    private boolean applyPagination;
    private boolean applyTopRule;
    private String campaign;
    private String countryCode;
    private boolean exposeClean;
    private String groupCode;
    private boolean ignoreMinCode;
    private String lang;
    /**
     * Stored by reference: setLatestVisits keeps the caller's list and getLatestVisits returns
     * that same list, so later edits on either side change this request.
     */
    private List<String> latestVisits;
    private boolean limit;
    private String mediaSource;
    /**
     * minSize, pageNum, pageSize and viewCount are stored without range checks, so zero or
     * negative values pass through unchanged.
     */
    private int minSize;
    private int pageNum;
    private int pageSize;
    private long registerTime;
    private boolean reinstall;
    private SpecialQueryParam specialQueryParam;
    private String templateVersion;
    private int viewCount;
    /**
     * The only field with an explicit initializer; it matches the Java default, so a new request
     * reports false until setCloseRecommend(true) is called.
     */
    private boolean closeRecommend = false;

    /**
     * Getters return their fields directly, and the boolean ones use the is prefix, for example
     * isLimit for limit.
     */
    public String getAdset() {
        return adset;
    }

    public long getAppFirstOpenTime() {
        return appFirstOpenTime;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getLatestVisits() {
        return latestVisits;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public SpecialQueryParam getSpecialQueryParam() {
        return specialQueryParam;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isApplyPagination() {
        return applyPagination;
    }

    public boolean isApplyTopRule() {
        return applyTopRule;
    }

    public boolean isCloseRecommend() {
        return closeRecommend;
    }

    public boolean isExposeClean() {
        return exposeClean;
    }

    public boolean isIgnoreMinCode() {
        return ignoreMinCode;
    }

    public boolean isLimit() {
        return limit;
    }

    public boolean isReinstall() {
        return reinstall;
    }

    /**
     * Each setter returns this, so calls chain: new
     * RecommendTemplateRequestParam().setPageNum(1).setPageSize(20) yields one object with both
     * values set and the other fields at their defaults.
     */
    public RecommendTemplateRequestParam setAdset(String adset) {
        this.adset = adset;
        return this;
    }

    public RecommendTemplateRequestParam setAppFirstOpenTime(long appFirstOpenTime) {
        this.appFirstOpenTime = appFirstOpenTime;
        return this;
    }

    public RecommendTemplateRequestParam setApplyPagination(boolean applyPagination) {
        this.applyPagination = applyPagination;
        return this;
    }

    public RecommendTemplateRequestParam setApplyTopRule(boolean applyTopRule) {
        this.applyTopRule = applyTopRule;
        return this;
    }

    public RecommendTemplateRequestParam setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public RecommendTemplateRequestParam setCloseRecommend(boolean closeRecommend) {
        this.closeRecommend = closeRecommend;
        return this;
    }

    public RecommendTemplateRequestParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public RecommendTemplateRequestParam setExposeClean(boolean exposeClean) {
        this.exposeClean = exposeClean;
        return this;
    }

    public RecommendTemplateRequestParam setGroupCode(String groupCode) {
        this.groupCode = groupCode;
        return this;
    }

    public RecommendTemplateRequestParam setIgnoreMinCode(boolean ignoreMinCode) {
        this.ignoreMinCode = ignoreMinCode;
        return this;
    }

    public RecommendTemplateRequestParam setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public RecommendTemplateRequestParam setLatestVisits(List<String> latestVisits) {
        this.latestVisits = latestVisits;
        return this;
    }

    public RecommendTemplateRequestParam setLimit(boolean limit) {
        this.limit = limit;
        return this;
    }

    public RecommendTemplateRequestParam setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public RecommendTemplateRequestParam setMinSize(int minSize) {
        this.minSize = minSize;
        return this;
    }

    public RecommendTemplateRequestParam setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public RecommendTemplateRequestParam setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RecommendTemplateRequestParam setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
        return this;
    }

    public RecommendTemplateRequestParam setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
        return this;
    }

    /**
     * Keeps the given SpecialQueryParam by reference, and passing null clears it.
     */
    public RecommendTemplateRequestParam setSpecialQueryParam(SpecialQueryParam specialQueryParam) {
        this.specialQueryParam = specialQueryParam;
        return this;
    }

    public RecommendTemplateRequestParam setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
        return this;
    }

    public RecommendTemplateRequestParam setViewCount(int viewCount) {
        this.viewCount = viewCount;
        return this;
    }

    /**
     * Static nested, so it can be created without an outer instance; being Serializable lets it
     * travel inside the outer request during Java serialization.
     */
    public static class SpecialQueryParam implements Serializable {
        private boolean enableTemplateUVSort;
        private int tagsTopNum;
        /**
         * applyPagination and limit share names with outer fields but are separate values, so
         * setting one level does not change the other.
         */
        private boolean applyPagination;
        private int topNum;
        private boolean limit;
        private int classTopNum;
        private String templateCode;
    }
}

/*
 * A mutable bean that carries one attribution from a source to SourceDispatcher.postResult, which
 * reads its attribution and campaign. Every field starts null except attribution, which defaults
 * to ORGANIC, so a result left unset still counts as organic.
 */
package com.dordeno.mobile.platform.mediasource.model;

import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO;

/** One attribution of the install: its source, campaign, ad set, ad, the raw answer and the deep link it asks for. */
public class AttributionResult {
    private Attribution attribution = Attribution.ORGANIC;
    private From from;
    private String origin;
    private String campaign;
    private String adset;
    private String ad;
    private DeepLinkConfigVO deepLinkConfigVO;

    public Attribution getAttribution() {
        return attribution;
    }

    /**
     * There is no null check here. A null set here still reads as ORGANIC through
     * SourceDispatcher.getAttribution, whose elvis covers a null attribution as well as a null
     * result.
     */
    public void setAttribution(Attribution attribution) {
        this.attribution = attribution;
    }

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getAdset() {
        return adset;
    }

    public void setAdset(String adset) {
        this.adset = adset;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public DeepLinkConfigVO getDeepLinkConfigVO() {
        return deepLinkConfigVO;
    }

    public void setDeepLinkConfigVO(DeepLinkConfigVO deepLinkConfigVO) {
        this.deepLinkConfigVO = deepLinkConfigVO;
    }
}

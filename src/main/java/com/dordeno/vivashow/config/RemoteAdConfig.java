/*
 * Root object that Gson maps the remote ad JSON onto, one nested config per placement, keyed by
 * the SerializedName strings. No field has an initializer, so any key missing from the JSON leaves
 * its getter returning null, and callers must check for null before use. Several keys share one
 * config type and therefore share its rules. A few setters let code replace single sections after
 * parsing, while Gson fills the fields by reflection.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class RemoteAdConfig {
    /**
     * Network names kept as string constants; being static, they are skipped by Gson and never
     * read from or written to the JSON.
     */
    public static final String AD_NETWORK_FBAN = "fban";
    public static final String AD_NETWORK_ADMOB = "admob";
    public static final String AD_NETWORK_MAX = "max";

    /**
     * The JSON key, not the Java field name, must match the server data: renaming a field keeps
     * parsing intact, but changing its SerializedName does not.
     */
    @SerializedName("cloudSpeedUpAdConfig")
    private CloudSpeedUpAdConfig cloudSpeedUpAdConfig;

    @SerializedName("floatBannerAdConfig")
    private FloatBannerAdConfig floatBannerAdConfig;

    /**
     * Shares FloatBannerAdConfig with the field above, so both banners are read with the same keys
     * and rules.
     */
    @SerializedName("closeFloatBannerAdConfig")
    private FloatBannerAdConfig closeFloatBannerAdConfig;

    /**
     * goToEditor, backCreator and backEditor, and later galleryBack, searchCancel and payCancel,
     * all use PageBackAdConfig.
     */
    @SerializedName("goToEditorAdConfig")
    private PageBackAdConfig goToEditorAdConfig;

    @SerializedName("backCreatorAdConfig")
    private PageBackAdConfig backCreatorAdConfig;

    @SerializedName("backEditorAdConfig")
    private PageBackAdConfig backEditorAdConfig;

    /**
     * InterstitialAdConfig defaults its switch to open, but that default applies only once this
     * key is present; without it the whole section is null.
     */
    @SerializedName("videoInterstitialConfig")
    private InterstitialAdConfig videoInterstitialConfig;

    /**
     * RewardAdConfig is also on by default once its section exists.
     */
    @SerializedName("videoRewardConfig")
    private RewardAdConfig videoRewardConfig;

    /**
     * Only the newSplashAdConfig key is mapped, and Gson skips JSON keys that match no field.
     */
    @SerializedName("newSplashAdConfig")
    private SplashAdConfig newSplashAdConfig;

    @SerializedName("watermarkAdConfig")
    private WatermarkAdConfig watermarkAdConfig;

    /**
     * The home reward section defaults its switch to close and converts its minutes and hours to
     * milliseconds.
     */
    @SerializedName("homeRewardAdConfig")
    private HomeRewardAdConfig homeRewardAdConfig;

    @SerializedName("sharePageAdConfig")
    private SharePageAdConfig sharePageAdConfig;

    /**
     * The pro and normal template sections are read by separate types, so each has its own set of
     * keys.
     */
    @SerializedName("proTemplateADConfig")
    private ProTemplateADConfig proTemplateADConfig;

    @SerializedName("normalTemplateADConfig")
    private NormalTemplateADConfig normalTemplateADConfig;

    /**
     * Three sections use TemplatePreviewBackAdConfig: preview back, local template export and
     * preview next.
     */
    @SerializedName("templatePreviewBackAdConfig")
    private TemplatePreviewBackAdConfig templatePreviewBackAdConfig;

    @SerializedName("localTemplateExportAdConfig")
    private TemplatePreviewBackAdConfig localTemplateExportAdConfig;

    @SerializedName("templatePreviewNextAdConfig")
    private TemplatePreviewBackAdConfig templatePreviewNextAdConfig;

    @SerializedName("galleryBackAdConfig")
    private PageBackAdConfig galleryBackAdConfig;

    @SerializedName("searchCancelAdConfig")
    private PageBackAdConfig searchCancelAdConfig;

    @SerializedName("payCancelAdConfig")
    private PageBackAdConfig payCancelAdConfig;

    /**
     * The plain template list and the wheel list both use TemplateListAdConfig.
     */
    @SerializedName("templateListAdConfig")
    private TemplateListAdConfig templateListAdConfig;

    @SerializedName("templateWheelListAdConfig")
    private TemplateListAdConfig templateWheelListAdConfig;

    /**
     * VideoAdConfig carries only a layout type, which is 0 when that key is absent inside the
     * section.
     */
    @SerializedName("videoAdConfig")
    private VideoAdConfig videoAdConfig;

    /**
     * PostAdConfig has separate community and template switches, both off by default.
     */
    @SerializedName("postAdConfig")
    private PostAdConfig postAdConfig;

    @SerializedName("appOpenAdConfig")
    private AppOpenAdConfig appOpenAdConfig;

    @SerializedName("galleryAdConfig")
    private GalleryAdConfig galleryAdConfig;

    @SerializedName("searchBannerAdConfig")
    private SearchBannerAdConfig searchBannerAdConfig;

    @SerializedName("enterTemplateAdConfig")
    private EnterTemplateAdConfig enterTemplateAdConfig;

    @SerializedName("hdExportAdConfig")
    private HdExportAdConfig hdExportAdConfig;

    /**
     * The JSON key is faceFusionRewardAdConfig while the type is FaceFusionAdConfig; only the key
     * has to match the data.
     */
    @SerializedName("faceFusionRewardAdConfig")
    private FaceFusionAdConfig faceFusionRewardAdConfig;

    /**
     * exportingBanner and shareTopBanner share ExportingBannerAdConfig.
     */
    @SerializedName("exportingBannerAdConfig")
    private ExportingBannerAdConfig exportingBannerAdConfig;

    @SerializedName("shareTopBannerAdConfig")
    private ExportingBannerAdConfig shareTopBannerAdConfig;

    /**
     * Each getter returns the stored reference as it is, or null when its section was absent from
     * the JSON.
     */
    public TemplatePreviewBackAdConfig getTemplatePreviewNextAdConfig() {
        return templatePreviewNextAdConfig;
    }

    public TemplateListAdConfig getTemplateWheelListAdConfig() {
        return templateWheelListAdConfig;
    }

    public VideoAdConfig getVideoAdConfig() {
        return videoAdConfig;
    }

    public InterstitialAdConfig getVideoInterstitialConfig() {
        return videoInterstitialConfig;
    }

    public RewardAdConfig getVideoRewardConfig() {
        return videoRewardConfig;
    }

    public WatermarkAdConfig getWatermarkAdConfig() {
        return watermarkAdConfig;
    }

    /**
     * Only some sections have setters. Each one overwrites the parsed value, and passing null
     * makes the matching getter return null.
     */
    public void setBackCreatorAdConfig(PageBackAdConfig backCreatorAdConfig) {
        this.backCreatorAdConfig = backCreatorAdConfig;
    }

    public void setCloseFloatBannerAdConfig(FloatBannerAdConfig closeFloatBannerAdConfig) {
        this.closeFloatBannerAdConfig = closeFloatBannerAdConfig;
    }

    public void setCloudSpeedUpAdConfig(CloudSpeedUpAdConfig cloudSpeedUpAdConfig) {
        this.cloudSpeedUpAdConfig = cloudSpeedUpAdConfig;
    }

    public void setFaceFusionRewardAdConfig(FaceFusionAdConfig faceFusionRewardAdConfig) {
        this.faceFusionRewardAdConfig = faceFusionRewardAdConfig;
    }

    public void setFloatBannerAdConfig(FloatBannerAdConfig floatBannerAdConfig) {
        this.floatBannerAdConfig = floatBannerAdConfig;
    }

    public void setGalleryBackAdConfig(PageBackAdConfig galleryBackAdConfig) {
        this.galleryBackAdConfig = galleryBackAdConfig;
    }

    public void setPayCancelAdConfig(PageBackAdConfig payCancelAdConfig) {
        this.payCancelAdConfig = payCancelAdConfig;
    }

    public void setSearchBannerAdConfig(SearchBannerAdConfig searchBannerAdConfig) {
        this.searchBannerAdConfig = searchBannerAdConfig;
    }

    public void setSearchCancelAdConfig(PageBackAdConfig searchCancelAdConfig) {
        this.searchCancelAdConfig = searchCancelAdConfig;
    }

    public void setTemplateWheelListAdConfig(TemplateListAdConfig templateWheelListAdConfig) {
        this.templateWheelListAdConfig = templateWheelListAdConfig;
    }

    public AppOpenAdConfig getAppOpenAdConfig() {
        return appOpenAdConfig;
    }

    public PageBackAdConfig getBackCreatorAdConfig() {
        return backCreatorAdConfig;
    }

    public PageBackAdConfig getBackEditorAdConfig() {
        return backEditorAdConfig;
    }

    public FloatBannerAdConfig getCloseFloatBannerAdConfig() {
        return closeFloatBannerAdConfig;
    }

    public CloudSpeedUpAdConfig getCloudSpeedUpAdConfig() {
        return cloudSpeedUpAdConfig;
    }

    public EnterTemplateAdConfig getEnterTemplateAdConfig() {
        return enterTemplateAdConfig;
    }

    public ExportingBannerAdConfig getExportingBannerAdConfig() {
        return exportingBannerAdConfig;
    }

    public FaceFusionAdConfig getFaceFusionRewardAdConfig() {
        return faceFusionRewardAdConfig;
    }

    public FloatBannerAdConfig getFloatBannerAdConfig() {
        return floatBannerAdConfig;
    }

    public GalleryAdConfig getGalleryAdConfig() {
        return galleryAdConfig;
    }

    public PageBackAdConfig getGalleryBackAdConfig() {
        return galleryBackAdConfig;
    }

    public PageBackAdConfig getGoToEditorAdConfig() {
        return goToEditorAdConfig;
    }

    public HdExportAdConfig getHdExportAdConfig() {
        return hdExportAdConfig;
    }

    public HomeRewardAdConfig getHomeRewardAdConfig() {
        return homeRewardAdConfig;
    }

    public TemplatePreviewBackAdConfig getLocalTemplateExportAdConfig() {
        return localTemplateExportAdConfig;
    }

    public NormalTemplateADConfig getNormalTemplateADConfig() {
        return normalTemplateADConfig;
    }

    public PageBackAdConfig getPayCancelAdConfig() {
        return payCancelAdConfig;
    }

    public PostAdConfig getPostAdConfig() {
        return postAdConfig;
    }

    public ProTemplateADConfig getProTemplateADConfig() {
        return proTemplateADConfig;
    }

    public SearchBannerAdConfig getSearchBannerAdConfig() {
        return searchBannerAdConfig;
    }

    public PageBackAdConfig getSearchCancelAdConfig() {
        return searchCancelAdConfig;
    }

    public SharePageAdConfig getSharePageAdConfig() {
        return sharePageAdConfig;
    }

    public ExportingBannerAdConfig getShareTopBannerAdConfig() {
        return shareTopBannerAdConfig;
    }

    public SplashAdConfig getNewSplashAdConfig() {
        return newSplashAdConfig;
    }

    public TemplateListAdConfig getTemplateListAdConfig() {
        return templateListAdConfig;
    }

    public TemplatePreviewBackAdConfig getTemplatePreviewBackAdConfig() {
        return templatePreviewBackAdConfig;
    }

    /**
     * Compile-time String constants: classes that use them copy the values in at build time, so
     * changing one means rebuilding those classes.
     */
    public static final class AdUnitIds {
        public static final String TEST_AD_UNIT_1 = "ca-app-pub-3940256099942544/8691691433";
        public static final String TEST_AD_UNIT_2 = "ca-app-pub-3940256099942544/6300978111";
        public static final String TEST_AD_UNIT_3 = "ca-app-pub-3940256099942544/1033173712";
        public static final String TEST_AD_UNIT_4 = "ca-app-pub-3940256099942544/5224354917";

        /**
         * Nothing in this class ties these IDs to any of the JSON sections above.
         */
        public static final String AD_UNIT_ID_A = "YOUR_ADMOB_AD_UNIT_ID_A";

        public static final String AD_UNIT_ID_B = "YOUR_ADMOB_AD_UNIT_ID_B";

        public static final String AD_UNIT_ID_C = "YOUR_ADMOB_AD_UNIT_ID_C";

        public static final String AD_UNIT_1 = "YOUR_ADMOB_AD_UNIT_ID_1";

        public static final String AD_UNIT_2 = "YOUR_ADMOB_AD_UNIT_ID_2";

        public static final String AD_UNIT_3 = "YOUR_ADMOB_AD_UNIT_ID_3";

        public static final String AD_UNIT_4 = "YOUR_ADMOB_AD_UNIT_ID_4";

        public static final String AD_UNIT_5 = "YOUR_ADMOB_AD_UNIT_ID_5";

        public static final String AD_UNIT_6 = "YOUR_ADMOB_AD_UNIT_ID_6";

        public static final String AD_UNIT_7 = "YOUR_ADMOB_AD_UNIT_ID_7";

        public static final String AD_UNIT_8 = "YOUR_ADMOB_AD_UNIT_ID_8";

        public static final String AD_UNIT_9 = "YOUR_ADMOB_AD_UNIT_ID_9";

        public static final String AD_UNIT_10 = "YOUR_ADMOB_AD_UNIT_ID_10";

        public static final String FBAN_PLACEMENT_ID = "YOUR_FBAN_PLACEMENT_ID";

        public static final String AD_UNIT_11 = "YOUR_ADMOB_AD_UNIT_ID_11";

        public static final String AD_UNIT_12 = "YOUR_ADMOB_AD_UNIT_ID_12";

        public static final String AD_UNIT_13 = "YOUR_ADMOB_AD_UNIT_ID_13";

        public static final String AD_UNIT_14 = "YOUR_ADMOB_AD_UNIT_ID_14";

        public static final String AD_UNIT_15 = "YOUR_ADMOB_AD_UNIT_ID_15";

        public static final String AD_UNIT_16 = "YOUR_ADMOB_AD_UNIT_ID_16";

        public static final String AD_UNIT_17 = "YOUR_ADMOB_AD_UNIT_ID_17";

        public static final String AD_UNIT_18 = "YOUR_ADMOB_AD_UNIT_ID_18";

        public static final String AD_UNIT_19 = "YOUR_ADMOB_AD_UNIT_ID_19";

        public static final String AD_UNIT_20 = "YOUR_ADMOB_AD_UNIT_ID_20";

        public static final String AD_UNIT_21 = "YOUR_ADMOB_AD_UNIT_ID_21";
    }
}

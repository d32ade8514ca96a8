/*
 * Plain public fields with no logic and no initial values: strings stay null, appIndex 0 and the
 * flags false until something assigns them.
 */
package config;

/**
 * The config values every app of this maker sets; AppConfig fills them.
 */
public class BaseConfig {
    public String dataUrl, storeUrl, otherAppsUrl, usageMode, maskInfo, versionName, facebookAppId;
    public int appIndex;
    public boolean primaryEnabled, secondaryEnabled, slideBanner, showActivityAd, showWinner;
    public String adTypeOrder, bannerOrder, interstitialOrder, bannerOrder2, bannerOrder3, bannerOrder4;
    public String adOrder, adOrder2, openInBrowser, menuAdOrder;
    public String admobBannerId, admobInterstitialId, bannerId2, interstitialId2, bannerId3,
            interstitialId3, bannerId4, interstitialId4;
    public String facebookBannerId, facebookInterstitialId, videoId;
}

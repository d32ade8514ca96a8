/*
 * Fills the inherited configuration fields with fixed values for this app: log tag, server and
 * store URLs, feature flags, ad order strings and ad unit identifiers. Only the version name and
 * the Facebook app id depend on the context, read from the package manager and string resources.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import config.BaseConfig;
import teltera.callername.R;
import logging.AppLog;

public class AppConfig extends BaseConfig {

    public AppConfig(Context context){

        AppLog.tag = "jsaywhoiscalling2";
        dataUrl = "https://config.example/config/callername/php/99/application_data.php";
        storeUrl = "https://play.google.com/store/apps/details?id=teltera.callername";
        appIndex = 1;
        otherAppsUrl = "http://apps.example/AflamNew/php/other_apps.php";
        primaryEnabled = true;
        this.secondaryEnabled = true;
        usageMode = "usein-useout";
        maskInfo = "EXEC-INFO-mask-UNKNOW WORD";
        try {
            String packageName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Concatenating with "" turns a null versionName into the text "null" rather than
            // leaving the field null.
            versionName = "" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version falls back to the fixed "47".
            versionName = "47";
        }

        // Read from resources so the id can differ per build without changing this class.
        facebookAppId = context.getString(R.string.facebook_app_id);
        adTypeOrder = "0-0-0-0-0-0-0-1";
        bannerOrder = "3-2-3-3-2-3";
        interstitialOrder = "1-1-1-1-1-1";

        bannerOrder2 = "f-m-s";
        bannerOrder3 = "f-m-s";
        bannerOrder4 = "f-m-s";
        adOrder = "f-m-s";
        adOrder2 = "f-m-s";
        openInBrowser = "no";
        menuAdOrder = "f-m-s";

        slideBanner = true ;
        admobBannerId = "YOUR_ADMOB_BANNER_ID" ;
        admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID" ;
        bannerId2 = "YOUR_BANNER_ID_2" ;
        interstitialId2 = "YOUR_INTERSTITIAL_ID_2" ;
        showActivityAd = true ;
        facebookBannerId = "YOUR_FACEBOOK_BANNER_ID";
        facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_ID";
        bannerId3 = "YOUR_BANNER_ID_3";
        interstitialId3 = "YOUR_INTERSTITIAL_ID_3";
        videoId = "YOUR_VIDEO_ID";
        showWinner = true;
        bannerId4 = "YOUR_BANNER_ID_4" ;
        interstitialId4 = "YOUR_INTERSTITIAL_ID_4" ;

    }

}

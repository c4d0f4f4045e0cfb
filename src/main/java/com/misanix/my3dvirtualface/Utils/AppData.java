/*
 * Process-wide static state: the ad list, stored by setAds and read back by getAds, and base URLs
 * for avatar bitmaps and explore images.
 */
package com.misanix.my3dvirtualface.Utils;

import com.misanix.my3dvirtualface.Data.Ads;

import java.util.List;

public class AppData
{

    /**
     * Null until setAds is called; the list reference is kept exactly as given.
     */
    private static List<Ads> ads;
    public  static  String avatarBitmapBaseUrl = "https://s3.ap-south-1.amazonaws.com/avatar-bitmaps/";
    public  static  String imageBaseUrl = "";
    public  static  String exploreImagesUrl =  "https://s3.amazonaws.com/exploreimages/";

    public static List<Ads> getAds()
    {
        return ads;
    }

    public static void setAds(List<Ads> ads) {
        AppData.ads = ads;
    }
}

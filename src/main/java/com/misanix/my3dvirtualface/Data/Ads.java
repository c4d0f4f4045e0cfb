package com.misanix.my3dvirtualface.Data;

/**
 * One app shown in the ads strip and on More Apps, filled by Gson from the ads data file. link is
 * the app's store package id.
 */
public class Ads
{
    private String name;
    private String desc;
    private String image;
    private String link;

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getImage()
    {
        return image;
    }

    public String getLink()
    {
        return link;
    }
}

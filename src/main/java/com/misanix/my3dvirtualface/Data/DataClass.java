package com.misanix.my3dvirtualface.Data;

import java.util.List;
import java.util.Set;

/**
 * The fields of one scanned avatar row, as LatestFragment copies them before building the
 * adapter's items.
 */
public class DataClass
{
    private String index;
    private String bitmapString;
    private Set<String> likers_name;
    private List<Comments> comments;
    private String created;
    private String username;
    private String accessories;
    private String auidioPath;

    public DataClass(String index, String bitmapString, Set<String> likers_name, List<Comments> comments, String created, String username, String accessories, String auidioPath)
    {
        this.index = index;
        this.bitmapString = bitmapString;
        this.likers_name = likers_name;
        this.comments = comments;
        this.created = created;
        this.username = username;
        this.accessories = accessories;
        this.auidioPath = auidioPath;
    }

    public String getIndex()
    {
        return index;
    }

    public String getBitmapString()
    {
        return bitmapString;
    }

    public Set<String> getLikers_name()
    {
        return likers_name;
    }

    public List<Comments> getComments()
    {
        return comments;
    }

    public String getCreated()
    {
        return created;
    }

    /**
     * The avatar owner's name.
     */
    public String getUsername()
    {
        return username;
    }

    public String getAccessories()
    {
        return accessories;
    }

    public String getAuidioPath()
    {
        return auidioPath;
    }
}

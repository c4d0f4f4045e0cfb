package com.misanix.my3dvirtualface.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIgnore;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;
import java.util.Set;

/**
 * One avatar as the feed adapters show it. It is also the mapped row of the avatar-bitmaps table,
 * and through PopularBitmaps of popular-avatars; likedOrNot is worked out for the signed-in user
 * and not stored.
 */
@DynamoDBTable(tableName = "avatar-bitmaps")
public class BitmapStrings
{
    private String index;
    private String bitmapString;
    private String auidioPath;
    private boolean likedOrNot;
    private int avatar_likes;
    private Set<String> likers_name;
    private List<Comments> comments;
    private String created;
    private String user_name;
    private String accessories;

    @DynamoDBHashKey(attributeName = "index")
    public String getIndex()
    {
        return index;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public String getBitmapString()
    {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString)
    {
        this.bitmapString = bitmapString;
    }

    public String getAuidioPath()
    {
        return auidioPath;
    }

    public void setAuidioPath(String auidioPath)
    {
        this.auidioPath = auidioPath;
    }

    @DynamoDBIgnore
    public boolean isLikedOrNot()
    {
        return likedOrNot;
    }

    public void setLikedOrNot(boolean likedOrNot)
    {
        this.likedOrNot = likedOrNot;
    }

    public void setAvatar_likes(int avatar_likes)
    {
        this.avatar_likes = avatar_likes;
    }

    @DynamoDBAttribute(attributeName = "likes")
    public Set<String> getLikers_name()
    {
        return likers_name;
    }

    public void setLikers_name(Set<String> likers_name)
    {
        this.likers_name = likers_name;
    }

    @DynamoDBAttribute(attributeName = "comments")
    public List<Comments> getComments()
    {
        return comments;
    }

    public void setComments(List<Comments> comments)
    {
        this.comments = comments;
    }

    public String getCreated()
    {
        return created;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    @DynamoDBAttribute(attributeName = "owner_name")
    public String getUser_name()
    {
        return user_name;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

    public String getAccessories()
    {
        return accessories;
    }

    public void setAccessories(String accessories)
    {
        this.accessories = accessories;
    }
}

package com.misanix.my3dvirtualface.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;
import java.util.Set;

/**
 * A row of the popular-avatars table. The likers are the string set "likes" and the comments the
 * list "comments", the attributes the adapters' update requests write.
 */
@DynamoDBTable(tableName = "popular-avatars")
public class PopularBitmaps
{
    private String index;
    private String bitmapString;
    private Set<String> likers_name;
    private List<Comments> comments;
    private String created;
    private String owner_name;
    private String accessories;
    private String auidioPath;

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

    public String getOwner_name()
    {
        return owner_name;
    }

    public void setOwner_name(String owner_name)
    {
        this.owner_name = owner_name;
    }

    public String getAccessories()
    {
        return accessories;
    }

    public void setAccessories(String accessories)
    {
        this.accessories = accessories;
    }

    public String getAuidioPath()
    {
        return auidioPath;
    }

    public void setAuidioPath(String auidioPath)
    {
        this.auidioPath = auidioPath;
    }
}

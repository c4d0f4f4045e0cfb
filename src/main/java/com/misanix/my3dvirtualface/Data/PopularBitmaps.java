package com.misanix.my3dvirtualface.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIgnore;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * A row of the popular-avatars table, whose attributes are those of avatar-bitmaps (see
 * BitmapStrings): hash key "index", the likers in the string set "likes" and the comments in the
 * list "comments", as the adapters' update requests write them.
 */
@DynamoDBTable(tableName = "popular-avatars")
public class PopularBitmaps extends BitmapStrings
{
    /**
     * The avatar owner's name, stored as owner_name.
     */
    @DynamoDBIgnore
    public String getOwner_name()
    {
        return getUser_name();
    }
}

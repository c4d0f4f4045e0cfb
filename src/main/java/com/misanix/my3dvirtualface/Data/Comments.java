package com.misanix.my3dvirtualface.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBDocument;

/**
 * One entry of an avatar's comments list, stored as the map {username, comment} that the adapters
 * append.
 */
@DynamoDBDocument
public class Comments
{
    private String commentor_name;
    private String comment_text;

    public Comments()
    {
    }

    public Comments(String commentor_name, String comment_text)
    {
        this.commentor_name = commentor_name;
        this.comment_text = comment_text;
    }

    @DynamoDBAttribute(attributeName = "username")
    public String getCommentor_name()
    {
        return commentor_name;
    }

    public void setCommentor_name(String commentor_name)
    {
        this.commentor_name = commentor_name;
    }

    @DynamoDBAttribute(attributeName = "comment")
    public String getComment_text()
    {
        return comment_text;
    }

    public void setComment_text(String comment_text)
    {
        this.comment_text = comment_text;
    }
}

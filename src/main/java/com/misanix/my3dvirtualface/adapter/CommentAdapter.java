/*
 * Supplies comment rows to an adapter view, each showing the commenter's name and the comment
 * text. Count, items and rows all come from a private copy of the list, made in the constructor.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misanix.my3dvirtualface.Data.Comments;
import com.misanix.my3dvirtualface.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends ArrayAdapter
{
    private List<Comments> comments;
    private Activity activity;

    public CommentAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<Comments> objects)
    {
        super(context, resource, objects);
        // Because of this copy, later changes to the caller's list, or ArrayAdapter's add, remove
        // and clear, do not change the count or the rows shown.
        comments=new ArrayList<>(objects);
        activity=context;

    }

    public Comments getComment(int position)
    {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getComment(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is. Only a missing row is inflated, always from
        // comment_list_row, whatever resource the constructor was given.
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.comment_list_row, null);
        }

        Comments comment = getComment(position);
        // A null comment leaves the row showing its text from its previous use; missing TextViews
        // are skipped.
        if (comment != null)
        {
            TextView userNameView = (TextView) view.findViewById(R.id.txt_username);
            TextView commentView = (TextView)view.findViewById(R.id.txt_comment);
            if (userNameView != null)
            {
                userNameView.setText(comment.getCommentor_name());
            }
            if(commentView != null)
            {
                commentView.setText(comment.getComment_text());
            }
        }
        return view;
    }
}

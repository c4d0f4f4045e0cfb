package com.misanix.my3dvirtualface.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.misanix.my3dvirtualface.Data.BitmapStrings;
import com.misanix.my3dvirtualface.MyApplication;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.AvatarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first ten avatars of the avatar-bitmaps table, each liked when its likers hold the
 * signed-in user's id. An empty table or a failed scan shows the no-data view.
 */
public class AvatarsFragment extends Fragment {
    RecyclerView recyclerView;
    View noDataView;
    DynamoDBMapper dynamoMapper;
    PreferenceStore userSession = new PreferenceStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        v.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        noDataView = v.findViewById(R.id.nodata);
        recyclerView = (RecyclerView) v.findViewById(R.id.avatarHomeRecyclerview);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        dynamoMapper = new DynamoDBMapper(MyApplication.clientManager.ddb());
        new LoadTask().execute();
        return v;
    }

    class LoadTask extends AsyncTask<Void, Void, List<BitmapStrings>> {
        protected List<BitmapStrings> doInBackground(Void... none) {
            try {
                return dynamoMapper.scanPage(BitmapStrings.class, new DynamoDBScanExpression().withLimit(10)).getResults();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(List<BitmapStrings> avatars) {
            if (avatars == null || avatars.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            String userId = userSession.getUserId(getActivity());
            for (BitmapStrings avatar : avatars) {
                avatar.setLikedOrNot(avatar.getLikers_name() != null && avatar.getLikers_name().contains(userId));
            }
            recyclerView.setAdapter(new AvatarAdapter(getActivity(), new ArrayList<>(avatars)));
        }
    }
}

package com.misanix.my3dvirtualface.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.misanix.my3dvirtualface.Fragment.AvatarsFragment;
import com.misanix.my3dvirtualface.Fragment.LatestFragment;
import com.misanix.my3dvirtualface.R;

/**
 * The two avatar feeds in tabs: popular avatars (LatestFragment) and avatar bitmaps
 * (AvatarsFragment). Opening an avatar finishes this screen.
 */
public class ExploreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        final Fragment[] feeds = {new LatestFragment(), new AvatarsFragment()};
        final String[] titles = {"Popular", "Avatars"};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return feeds[position];
            }

            @Override
            public int getCount() {
                return feeds.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}

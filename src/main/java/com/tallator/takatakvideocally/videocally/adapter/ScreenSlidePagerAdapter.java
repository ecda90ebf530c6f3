/*
 * Builds each page fragment on demand and records the tag the FragmentManager gives it, so callers
 * can later fetch the live fragment for a position. instantiateItem records the tag each time a
 * page is created or reattached. getFragment looks the tag up in the FragmentManager. Before a
 * page has been instantiated, getFragment returns null for it.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallator.takatakvideocally.videocally.fragment.FavouriteFragment;
import com.tallator.takatakvideocally.videocally.fragment.HomeFragment;
import com.tallator.takatakvideocally.videocally.fragment.MyCreationFragment;

import java.util.HashMap;

/**
 * Pager adapter with three pages: home, my creations and favourites.
 */
public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    Context context;

    /**
     * Maps page position to fragment tag; only instantiateItem writes it.
     */
    private final HashMap<Integer, String> mFragmentTags;

    /**
     * Passed only to the home page.
     */
    private int theme_id;

    public ScreenSlidePagerAdapter(Context context, FragmentManager fm, int theme_id) {
        super(fm);
        mFragmentManager = fm;
        this.context = context;
        mFragmentTags = new HashMap<>();
        this.theme_id = theme_id;
    }

    @Override
    public Fragment getItem(int position) {

        // getCount keeps positions within 0 to 2; any other position gets null.
        switch (position) {
            case 0:
            return HomeFragment.newInstance(theme_id);
            case 1:
                return new MyCreationFragment();

            case 2:
                return new FavouriteFragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the FragmentManager already holds a fragment for this page, super returns it without
        // calling getItem, so the tag is recorded in both cases.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    /**
     * Returns null when the page was never instantiated or the manager no longer has a fragment
     * with that tag.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }
}

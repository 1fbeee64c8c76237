/*
 * Supplies a ViewPager with one PageFragment per title, passing the title to the fragment under
 * the "name" argument. The page count is the size of the title list. getItemPosition makes pages
 * still held by the FragmentManager count as changed, so a notifyDataSetChanged call makes the
 * ViewPager treat them as removed.
 */
package com.ralberex.homeworkout.app.fitness.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralberex.homeworkout.app.fitness.fragment.PageFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    /**
     * Kept so getItemPosition can read the fragments the manager currently holds.
     */
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public int getItemPosition(Object item) {
        Fragment fragment = (Fragment) item;
        // The list is rebuilt from fragmentManager.getFragments() on every call. A fragment found there is
        // reported as POSITION_NONE, and any other as POSITION_UNCHANGED.
        this.fragments = new ArrayList<Fragment>(this.fragmentManager.getFragments());
        if (this.fragments.contains(fragment)) return POSITION_NONE;
        else return POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = new PageFragment();
        final Bundle bundle = new Bundle();
        // The title list is read at call time, so index must be below titles.size().
        bundle.putString("name", this.titles.get(index));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }
}

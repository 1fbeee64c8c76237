package com.ralberex.homeworkout.app.fitness.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralberex.homeworkout.app.fitness.fragment.PageFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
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
        // reported as -2, and any other as -1.
        this.fragments = new ArrayList<Fragment>(this.fragmentManager.getFragments());
        // -2 is POSITION_NONE, -1 is POSITION_UNCHANGED
        if (this.fragments.contains(fragment)) return -2;
        else return -1;
    }

    @Override
    public Fragment getItem(int index) {
        // Each call makes a new PageFragment carrying its title under "name". The index must be
        // below titles.size().
        Fragment fragment = new PageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("name", this.titles.get(index));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }
}

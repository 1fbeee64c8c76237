package com.ralberex.homeworkout.app.fitness.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.u;
import android.support.v4.app.x;

import com.ralberex.homeworkout.app.fitness.fragment.PageFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends x {
    private ArrayList<String> titles;
    private u fragmentManager;
    private ArrayList<Fragment> fragments;

    public TitledFragmentPagerAdapter(u fm, ArrayList<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public int a(Object item) {
        Fragment fragment = (Fragment) item;
        // The list is rebuilt from fragmentManager.c() on every call. A fragment found there is
        // reported as -2, and any other as -1.
        this.fragments = new ArrayList<Fragment>(this.fragmentManager.c());
        // -2 is POSITION_NONE, -1 is POSITION_UNCHANGED
        if (this.fragments.contains(fragment)) return -2;
        else return -1;
    }

    @Override
    public Fragment a(int index) {
        // Each call makes a new PageFragment carrying its title under "name". The index must be
        // below titles.size().
        Fragment fragment = new PageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("name", this.titles.get(index));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int b() {
        return this.titles.size();
    }
}

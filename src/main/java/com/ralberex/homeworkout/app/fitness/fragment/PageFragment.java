/*
 * Builds a bare ImageView per page and fills it with the decoded asset image whose path arrives in
 * the "name" argument; when the asset cannot be opened, the view is returned empty instead of
 * failing the page.
 */
package com.ralberex.homeworkout.app.fitness.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the exercise pager: the asset image named by the "name" argument.
 */
public class PageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        try (InputStream in = getActivity().getAssets().open(getArguments().getString("name"))) {
            // decodeStream returns null for data it cannot decode, which leaves the view blank.
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException ignored) {
        }
        return imageView;
    }
}

package com.ralberex.homeworkout.app.fitness.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows list images with rounded corners.
 */
public class ImageDisplayer extends RoundedBitmapDisplayer {
    public ImageDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }
}

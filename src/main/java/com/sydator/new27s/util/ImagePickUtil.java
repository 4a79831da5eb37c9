package com.sydator.new27s.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the picture picker for an activity; the result comes back to that activity's
 * onActivityResult, read with PictureSelector.obtainMultipleResult.
 */
public class ImagePickUtil {
    private Activity activity;

    public ImagePickUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * One image cropped to a square; the crop is the result's cutPath. Request code 188.
     */
    public void pickPortrait() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Up to max images, uncropped. Request code 188.
     */
    public void pickImages(int max) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(max)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * One video. Request code 2.
     */
    public void pickVideo() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .forResult(2);
    }
}

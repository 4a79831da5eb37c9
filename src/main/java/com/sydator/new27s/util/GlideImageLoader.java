package com.sydator.new27s.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader using Glide. A String that is not an http(s) URL is a storage key and is
 * turned into its download URL first; anything else (URLs, Integer resource ids) is loaded as is.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof String && !((String) path).startsWith("http://") && !((String) path).startsWith("https://")) {
            path = ImageURLConvertUtil.getriginalImage((String) path);
        }
        Glide.with(context).load(path).into(imageView);
    }
}

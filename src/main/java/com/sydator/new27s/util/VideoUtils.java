/*
 * Takes a frame from a local video with MediaMetadataRetriever and writes bitmaps as JPEG files in
 * the application's cache directory.
 */
package com.sydator.new27s.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.sydator.new27s.uiactivity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * First frame of a local video, and a bitmap saved as a JPEG in the app's cache directory.
 */
public class VideoUtils {

    //获取视频第一帧
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //保存为缓存目录下的 name.jpg，返回文件路径；写入失败返回null
    public static String bitmap2File(Bitmap bitmap, String name) {
        // Saving again under the same name overwrites the earlier file.
        File file = new File(MyApplication.getInstance().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}

package com.sydator.new27s.util;

/**
 * Turns a Qiniu object key into a download URL. The download host is the setting
 * new27s.imageUrl (e.g. http://127.0.0.1:PORT/files/); without it a placeholder host is used.
 */
public class ImageURLConvertUtil {
    //七牛云下载域名（占位）
    private static final String IMAGE_URL = "http://image.example.com/";

    //原图地址
    public static String getriginalImage(String key) {
        if (key == null || key.equals("")) return "";
        if (key.startsWith("http://") || key.startsWith("https://")) return key;
        return System.getProperty("new27s.imageUrl", IMAGE_URL) + key;
    }

    //缩略图：短边最多px，长边自适应（imageView2 模式0，只给h）
    public static String limitShortEdge(String key, int px) {
        if (key == null || key.equals("")) return "";
        return getriginalImage(key) + "?imageView2/0/h/" + px;
    }
}

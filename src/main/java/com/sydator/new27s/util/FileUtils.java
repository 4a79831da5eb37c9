package com.sydator.new27s.util;

/**
 * Builds Qiniu object keys: milliseconds times 100000 plus a running number, then the extension.
 */
public class FileUtils {
    private static int sequence;

    //获取文件扩展名（不带点），没有扩展名时返回""
    public static String getExtensionName(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < fileName.lastIndexOf('/')) return "";
        return fileName.substring(dot + 1);
    }

    //本地文件路径 -> 上传用的key，保留原扩展名
    public static String getkeyByImagePath(String path) {
        String extension = getExtensionName(path);
        return uniqueName() + (extension.equals("") ? "" : "." + extension);
    }

    //视频缩略图（jpg）的key
    public static String getImageKey() {
        return uniqueName() + ".jpg";
    }

    // The running number keeps keys made in the same millisecond apart.
    private static synchronized String uniqueName() {
        sequence = (sequence + 1) % 100000;
        return String.valueOf(System.currentTimeMillis() * 100000 + sequence);
    }
}

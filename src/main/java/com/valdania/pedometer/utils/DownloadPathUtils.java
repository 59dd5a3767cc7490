/*
 * Creates a directory and any missing parent directories when the path does not exist yet.
 */
package com.valdania.pedometer.utils;

import java.io.File;

/**
 * 下载目录
 */
public class DownloadPathUtils {

    /**
     * 目录不存在时创建
     */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}

/*
 * Deletes a directory tree depth first, stopping at the first entry that cannot be removed.
 */
package com.norsavel.chilema.common.utils;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearUtils {

    /**
     * 删除目录及其中的全部文件，全部删掉返回true
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        // A plain file is deleted directly, and null gives false.
        return dir != null && dir.delete();
    }
}

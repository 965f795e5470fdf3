/*
 * Static helpers that split path strings into parent, name and extension, number duplicate file
 * names, convert byte counts to and from short strings such as "1.5K", close streams while
 * ignoring errors, and create zero-filled files. increaseFileName and getFileNameNoExtention build
 * on getFileName and getFileParentAbsPath.
 */
package com.zalvarex.app.common.util.helper.java.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Throwing here keeps the class static-only, and it fails even when the constructor is reached
     * by reflection.
     */
    private FileUtils() {
        throw new AssertionError("不允许初始化工具库");
    }

    /**
     * 获取文件名（带扩展名）
     *
     * @param filename
     * @return
     */
    public static String getFileName(String filename) {
        // Trailing separators are stripped first, so "a/b/" becomes "a/b" and the result is "b";
        // an input made only of separators ends up "".
        String castLastSlash = filename;
        while (castLastSlash.endsWith(File.separator)) {
            castLastSlash = castLastSlash.substring(0, castLastSlash.length()
                    - File.separator.length());
        }
        if (!TextUtils.isEmpty(castLastSlash)) {
            int lastSlash = castLastSlash.lastIndexOf(File.separator);
            if (lastSlash > -1 && lastSlash < (castLastSlash.length() - 1)) {
                castLastSlash = castLastSlash.substring(lastSlash
                        + File.separator.length());
            }
        } else {
            castLastSlash = "";
        }
        return castLastSlash;
    }

    /**
     * Returns the text before the last separator, so "/sdcard/a.txt" gives "/sdcard" and "/a.txt"
     * gives ""; it also returns "" when there is no separator or when the path ends in one.
     */
    public static String getFileParentAbsPath(String abs_filename) {
        if (!TextUtils.isEmpty(abs_filename)) {
            int lastSlash = abs_filename.lastIndexOf(File.separator);
            if (lastSlash > -1 && lastSlash < (abs_filename.length() - 1)) {
                return abs_filename.substring(0, lastSlash);
            }
        }
        return "";
    }

    /**
     * 获取不带扩展名的文件名
     *
     * @param filename
     * @return
     */
    public static String getFileNameNoExtention(String filename) {
        // Works on the last path segment only: "dir/a.b.txt" gives "a.b". It returns "" when the
        // name has no dot or ends in a dot, and ".bashrc" gives "".
        if (!TextUtils.isEmpty(filename)) {
            String fileName = getFileName(filename);
            int point = fileName.lastIndexOf('.');
            if (point > -1 && point < (fileName.length() - 1)) {
                return fileName.substring(0, point);
            }
        }
        return "";
    }

    /**
     * 获取文件扩展名
     *
     * @param filename
     * @return
     */
    public static String getFileExtensionName(String filename) {
        // Searches the whole string, not just the last segment, so "a.txt" gives "txt". With no
        // dot, or with the dot as the last character, the input comes back unchanged rather than
        // as "".
        if (!TextUtils.isEmpty(filename)) {
            int dotPoint = filename.lastIndexOf('.');
            if (dotPoint > -1 && dotPoint < (filename.length() - 1)) {
                return filename.substring(dotPoint + 1);
            }
        }
        return filename;
    }

    public static String getFileExtensionName(File file) {
        return getFileExtensionName(file.getName());
    }

    /**
     * Does nothing for null, and any IOException from close is swallowed.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    /**
     * Adds a "(n)" counter before the extension: "/d/a.txt" becomes "/d/a(1).txt", and
     * "/d/a(1).txt" becomes "/d/a(2).txt". With no parent, path is "", so the result starts with
     * the separator.
     */
    public static String increaseFileName(String fullPath) {
        String path = getFileParentAbsPath(fullPath);
        String nameext = getFileName(fullPath);
        int dindex = nameext.lastIndexOf(".");
        String name, ext;
        if (dindex != -1) {
            name = nameext.substring(0, dindex);
            // ext keeps the dot, so it can be appended directly after the counter.
            ext = nameext.substring(dindex, nameext.length());
        } else {
            name = nameext;
            ext = "";
        }
        int indx = 1;
        int lp = name.lastIndexOf("(");
        int rp = name.lastIndexOf(")");
        // The counter is reused only when ")" is the very last character of the base name; "a(1)b"
        // gets a fresh "(1)".
        if (lp != -1 && rp != -1 && lp < rp && rp == (name.length() - 1)) {
            String tmp = name.substring(lp + 1, rp);
            try {
                indx = Integer.parseInt(tmp) + 1;
                name = name.substring(0, lp);
            } catch (Exception e) {
                indx = 1;
            }
        }
        String seq = "(" + String.valueOf(indx) + ")";
        return path + File.separator + name + seq + ext;
    }

    /**
     * 校验两个文件名是否相同
     *
     * @param name1
     * @param name2
     * @return
     */
    public static boolean compareFileName(String name1, String name2) {
        // Compares the extensions and then the text before the first match of an optional
        // "(digits)" group followed by a dot, so "a(2).txt" and "a.txt" both split to "a" and are
        // reported equal.
        String ext1 = getFileExtensionName(name1);
        String ext2 = getFileExtensionName(name2);
        String[] name_1 = name1.split("(\\(\\d*\\))*\\.");
        String[] name_2 = name2.split("(\\(\\d*\\))*\\.");
        return ext1.equals(ext2) && name_1[0] != null && name_2[0] != null && name_1[0].equals(name_2[0]);
    }

    /**
     * 获取文件大小(自动格式化)
     *
     * @param file
     * @return
     */
    public static String getFileSizeString(File file) {
        // File.length() is 0 for a file that does not exist, so that case gives "0B".
        Long size = file.length();//获取文件大小
        return fileSizeToString(size);
    }


    public static String fileSizeToString(Long size) {

        // Units step by 1024: 1536 gives "1.5K". String.format uses the default locale, so the
        // decimal separator can be a comma.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f", size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f", size / 1024.0 / 1024) + "M";
        } else {
            return String.format("%.1f", size / 1024.0 / 1024 / 1024) + "G";
        }
    }

    /**
     * Only whole numbers before the unit parse: "2M" gives 2097152, while "1.5K" throws
     * NumberFormatException.
     */
    public static long fileSizeStringToLength(String fileSize) {
        int length = fileSize.length();
        if (fileSize.endsWith("G")) {
            return Long.valueOf(fileSize.substring(0, length - 1)) * 1024 * 1024 * 1024;
        } else if (fileSize.endsWith("M")) {
            return Long.valueOf(fileSize.substring(0, length - 1)) * 1024 * 1024;
        } else if (fileSize.endsWith("K")) {
            return Long.valueOf(fileSize.substring(0, length - 1)) * 1024;
        } else if (fileSize.endsWith("B")) {
            return Long.valueOf(fileSize.substring(0, length - 1));
        }
        // A string with no unit letter is read as a plain byte count.
        return Long.valueOf(fileSize);
    }

    /**
     * 创建文件，并且可以指定文件大小（以字节为单位，按10MB分块写入）
     *
     * @param path
     * @param size
     * @return
     */
    public static File createEmptyFile(String path, long size) {
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            int mb = 1024 * 1024;
            // The block count is size / 10 MiB rounded down, so 25 MiB writes two 10 MiB blocks
            // (20 MiB), and anything under 10 MiB leaves an empty file.
            for (int i = 0; i < size / 10 / 1024 / 1024; i++) {
                //每次写入10MB的空数据
                byte[] bytes = new byte[10 * mb];
                fos.write(bytes);
            }
            // Forces the written bytes to storage before the file is returned.
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException the caller gets null, and a partly written file stays on disk.
            return null;
        } finally {
            closeQuietly(fos);
        }
        return file;
    }
}

/*
 * File-system helpers built on java.io: human-readable sizes, file creation with parent
 * directories, moving, copying, string and stream I/O, recursive deletion and MD5 checks. Most
 * methods report success as a boolean. createFile, writeString, readString and checkMd5 let
 * IOException out. Writes go through createFile or ensureFile so that the parent directory exists
 * first. moveFile falls back to copyFile, which copies through writeStream.
 */
package com.ak.base.io;

import android.text.TextUtils;

import com.melbelix.utils.Md5Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public final class FileUtils {

    /**
     * Picks the largest 1024-based unit the size reaches. For example, 1536 gives 1536 / 1024 =
     * 1.5, printed as "1.50KB", and 512 gives "512.00B". Zero is special-cased to "0B", and
     * anything from 1 GiB up stays in GB.
     */
    public static String formatSize(long size) {
        String result = "#.00";
        DecimalFormat format = new DecimalFormat(result);
        double d = 1.0D * size;
        String bytesUnit = "B";
        if (d == 0.0D) {
            result = "0B";
        } else if (d < 1024.0D) {
            result = format.format(d) + bytesUnit;
        } else if (d < 1048576.0D) {
            result = format.format(d / 1024.0D) + "KB";
        } else if (d < 1073741824.0D) {
            result = format.format(d / 1048576.0D) + "MB";
        } else {
            result = format.format(d / 1073741824.0D) + "GB";
        }
        return result;
    }

    /**
     * Creates missing parent directories, then returns true if the path is already a regular file
     * or createNewFile made it. A null file, a path with no parent, or an existing directory gives
     * false.
     */
    public static boolean createFile(File file)
            throws IOException {

        if (file == null) {
            return false;
        }
        makeDirs(file.getParentFile());
        return (isValidDir(file.getParentFile())) &&
                ((file.exists() && file.isFile()) || file.createNewFile());
    }

    public static boolean moveFile(File src, File dst) {
        if (!isValidFile(src)) {
            // a missing source file cannot be moved
            return false;
        }
        if (!isValidDir(dst.getParentFile()) &&
                !makeDirs(dst.getParentFile())) {
            return false;
        }
        // copyFile refuses to overwrite an existing file, so any destination, file or directory
        // tree, is removed first.
        deleteRecursively(dst);
        // A rename that reports success but leaves no regular file at dst counts as failure. The
        // copy fallback leaves src in place, so afterwards both files exist.
        return (src.renameTo(dst) && isValidFile(dst)) ||
                copyFile(src, dst);
    }

    /**
     * Truncates the target and copies in 1 KB chunks. The finally block closes both the input and
     * the output, including when reading fails.
     */
    private static boolean writeStream(File file,
                                       InputStream stream) {
        if (file == null) {
            return false;
        }

        if (!ensureFile(file)) {
            return false;
        }

        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            final byte[] bytes = new byte[1024];
            int len;
            while ((len = stream.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(stream, bos);
        }
        return true;
    }

    public static boolean writeString(File file,
                                      String string) throws IOException {
        // The old file is deleted and then recreated through createFile, which also makes missing
        // parent directories. FileWriter encodes with the platform default charset.
        if (file.exists()) {
            file.delete();
        }
        if (!createFile(file)) {
            return false;
        }
        FileWriter fw = new FileWriter(file, false);
        fw.write(string);
        fw.flush();
        IoUtils.closeQuietly(fw);
        return true;
    }

    /**
     * Deletes every direct child of dirPath whose name differs from except, with child directories
     * removed recursively; names are compared only at the top level. Returns true when dirPath is
     * an existing directory, even if some deletions fail. Returns false for a missing directory or
     * any thrown error.
     */
    public static boolean deleteDirExcept(String dirPath, String except) {
        boolean result = false;
        try {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (!file.getName().equals(except)) {
                        deleteRecursively(file);
                    }
                }
                result = true;
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    public static boolean makeDirs(File dir) {
        return dir != null &&
                (((dir.exists() && dir.isDirectory())) || dir.mkdirs());
    }

    /**
     * Refuses to overwrite: an existing regular file at dst makes it return false.
     */
    private static boolean copyFile(File src, File dst) {
        if (!isValidFile(src)) {
            return false;
        }
        if (isValidFile(dst)) {
            return false;
        }
        try {
            makeDirs(dst.getParentFile());
            return writeStream(dst, new FileInputStream(src));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An empty expected hash counts as a match. Otherwise the file's hash must be non-empty and
     * equal ignoring case, so uppercase and lowercase hex compare equal. A missing file throws
     * instead of returning false.
     */
    public static boolean checkMd5(File file, String md5) throws IOException, NoSuchAlgorithmException {
        if (!isValidFile(file)) {
            throw new RuntimeException("md5 file is not exist");
        }
        String dest_md5 = Md5Utils.md5OfFile(file);
        return TextUtils.isEmpty(md5) ||
                !TextUtils.isEmpty(dest_md5) &&
                        dest_md5.equalsIgnoreCase(md5);
    }


    /**
     * Reads the whole file in 1 KB chunks with the platform default charset. A missing file yields
     * an empty string, the same result as an empty file.
     */
    public static String readString(File file) throws IOException {
        if (
                file.exists()) {
            StringBuffer stringBuffer = new StringBuffer();
            char[] chars = new char[1024];
            FileReader fr = new
                    FileReader(file);
            int len;
            while ((len = fr.read(chars)) != -1) {
                stringBuffer.append(chars,
                        0, len);
            }
            IoUtils.closeQuietly(fr);
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. The result is true only if every delete succeeded, and a null file counts as
     * success.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = true;
        if (file != null
                ) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        result &= deleteRecursively(f);
                    }
                }
            }
            result &= file.delete();
        }
        return result;
    }

    public static boolean
    isValidFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isValidDir(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    /**
     * Returns true only if the path is, or now is, a regular file. An existing path counts only if
     * it is a file; otherwise missing parents are created and the file is made. An IOException
     * becomes false.
     */
    private static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File dir = file.getParentFile();
        boolean result = dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
        if (!result) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
        return false;
    }
}

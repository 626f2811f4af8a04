package com.melbelix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Crypt Utils to MD5.
 */
public class Md5Utils {

  /**
   * 获得文件的MD5信息。
   *
   * @param file the file
   *
   * @return the md5 string, or null on failure
   */
  public static String md5OfFile(File file) {
    // Missing paths and directories return null before the digest is started.
    if (!file.isFile()) {
      return null;
    }
    MessageDigest digest;
    byte[] buffer = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("MD5");
      // If reading throws, the stream is not closed. The exception leads to a null return.
      FileInputStream in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024)) != -1) {
        digest.update(buffer, 0, len);
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    // The signum of 1 keeps the digest positive; the padding keeps leading zero digits.
    BigInteger bigInt = new BigInteger(1, digest.digest());
    return String.format("%032x", bigInt);
  }

  /**
   * Make the text to MD5.
   *
   * @param text the text to translate
   *
   * @return the MD5 string
   */
  public static String md5(String text) {
    try {
      // 声明一个摘要算法实例
      MessageDigest md5 = MessageDigest.getInstance("MD5");

      // 传入要进行摘要的字符串
      md5.update(text.getBytes());

      // 通过调用digest方法来获得计算的结果
      byte[] md = md5.digest();

      // 把计算的结果进行16进制编码
      StringBuffer sb = new StringBuffer();
      for (byte b : md) {
        // Masking with 0xff turns a signed byte such as -1 into 255. Values below 0x10 get a
        // leading '0', so every byte gives exactly two hex digits.
        int i = b & 0xff;
        if (i < 0x10) {
          sb.append(0);
        }
        sb.append(Integer.toHexString(i));
      }
      return sb.toString();

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 16位的MD5值.
   *
   * @param text the text to translate
   *
   * @return the MD5 string
   */
  public static String md5Short16(String text) {
    String md5 = md5(text);
    if (md5 != null) {
      // Characters 8 to 23 are the middle 16 of the 32 hex digits.
      md5 = md5.substring(8, 24);
    }
    return md5;
  }
}

/*
 * Decodes an image file into a downsampled Bitmap in two passes. A bounds-only pass fills in the
 * image size, SampleSizeCalculator turns that and the scaled request into a sample size, and a
 * second decode applies it. Bad arguments, or anything thrown, give null.
 */
package com.ak.torch.videoplayer.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velraria.base.utils.DisplayUtils;

import java.io.File;

public class BitmapHelper {

   private static volatile BitmapHelper instance;

   private BitmapHelper() {
   }

   public static Bitmap decodeSampled(File f, int reqWidth, int reqHeight) {
      try {
         if (f == null || !f.exists() || reqWidth <= 0 || reqHeight <= 0) {
            // the message is built but not logged
            new StringBuilder("BitmapHelper:illegal arguments, with:").append(reqWidth).append(" height:").append(reqHeight);
            return null;
         }
         // The requested pixel sizes are divided by DisplayUtils.getDensity() and truncated to int
         // below. For example, 300 with a value of 2.0 becomes 150.
         double width = (double) reqWidth / DisplayUtils.getDensity();
         double height = (double) reqHeight / DisplayUtils.getDensity();
         final BitmapFactory.Options options = new BitmapFactory.Options();
         // With inJustDecodeBounds set, this pass only writes outWidth and outHeight into options
         // and allocates no pixels. The options then go into the calculation.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(f.getAbsolutePath(), options);
         int inSampleSize = SampleSizeCalculator.calculate(options, (int) width, (int) height);
         // A fresh Options keeps inJustDecodeBounds false, so this second pass returns real
         // pixels.
         BitmapFactory.Options op = new BitmapFactory.Options();
         op.inSampleSize = inSampleSize;
         return BitmapFactory.decodeFile(f.getAbsolutePath(), op);
      } catch (Throwable e) {
         // decoding failures yield null
      }
      return null;
   }

   public static BitmapHelper getInstance() {
      // Double-checked locking on a volatile field creates the instance at most once, even under
      // concurrent calls.
      if (instance == null) {
         synchronized (BitmapHelper.class) {
            if (instance == null) {
               instance = new BitmapHelper();
            }
         }
      }
      return instance;
   }
}

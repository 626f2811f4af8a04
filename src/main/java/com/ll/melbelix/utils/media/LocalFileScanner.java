package com.ll.melbelix.utils.media;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the txt books on the device's shared storage, off the main thread.
 */
public class LocalFileScanner {

    public interface Callback {
        void onResult(List<File> files);
    }

    /** Calls back on the main thread with every non-empty .txt file under the storage root. */
    public static void scanBookFiles(Activity activity, Callback callback) {
        Single.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), files);
            return files;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, e -> callback.onResult(new ArrayList<>()));
    }

    private static void scan(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith(".")) {
                    scan(f, out);
                }
            } else if (f.getName().toLowerCase().endsWith(".txt") && f.length() > 0) {
                out.add(f);
            }
        }
    }
}

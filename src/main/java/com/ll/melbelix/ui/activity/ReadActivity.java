package com.ll.melbelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The reader (screen-reader writes the screen; this holds only the entry that the update check's
 * channel book opens).
 */
public class ReadActivity extends AppCompatActivity {
    public static final String EXTRA_BOOK_ID = "extra_book_id";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";

    public static void start(Context context, String bookId, boolean isCollected) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_BOOK_ID, bookId)
                .putExtra(EXTRA_IS_COLLECTED, isCollected));
    }
}

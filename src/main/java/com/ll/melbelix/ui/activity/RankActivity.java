package com.ll.melbelix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.ui.fragment.BookSortListFragment;
import com.ll.freereader2.R;

/**
 * The rank page: the hottest books of every category (BookSortListFragment).
 */
public class RankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_host);
        ((TextView) findViewById(R.id.store_host_title)).setText(R.string.store_rank_title);
        findViewById(R.id.store_host_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.store_host_container, BookSortListFragment.newInstance(BookQuery.HOT, null)).commit();
        }
    }
}

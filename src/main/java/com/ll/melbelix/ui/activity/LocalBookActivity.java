package com.ll.melbelix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.holder.TextHolder;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.fragment.BaseFileFragment;
import com.ll.melbelix.ui.fragment.LocalBookFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地导入: hosts LocalBookFragment; the checked txt files are put on the shelf as local books,
 * keyed by their path.
 */
public class LocalBookActivity extends AppCompatActivity implements BaseFileFragment.Callback {
    private LocalBookFragment fragment;
    private TextView addView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_book);
        addView = (TextView) findViewById(R.id.local_book_add_tv);
        findViewById(R.id.local_book_back_iv).setOnClickListener(v -> finish());
        addView.setOnClickListener(v -> addToShelf());
        fragment = (LocalBookFragment) getSupportFragmentManager().findFragmentById(R.id.local_book_container);
        if (fragment == null) {
            fragment = new LocalBookFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.local_book_container, fragment).commit();
        }
        fragment.setCallback(this);
    }

    private void addToShelf() {
        List<File> files = fragment.getSelectedFiles();
        if (files == null || files.isEmpty()) {
            return;
        }
        List<ReadRecord> books = new ArrayList<>();
        for (File file : files) {
            ReadRecord book = new ReadRecord();
            book.setId(file.getAbsolutePath());
            book.setBookId(file.getAbsolutePath());
            book.setTitle(file.getName().replaceAll("(?i)\\.txt$", ""));
            book.setCover(file.getAbsolutePath());
            book.setLocal(true);
            book.setInShelf(true);
            book.initRecord();
            book.setUpdated(book.getLastReadTime());
            books.add(book);
        }
        BookShelfStore.getInstance().saveCollBooks(books);
        RxBus.getInstance().post(new TextHolder(""));
        finish();
    }

    @Override
    public void onListChanged() {
        onItemCheckedChange(false);
    }

    @Override
    public void onItemCheckedChange(boolean checked) {
        addView.setText("加入书架(" + fragment.getCheckedCount() + ")");
    }
}

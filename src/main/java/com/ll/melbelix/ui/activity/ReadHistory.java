package com.ll.melbelix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.holder.FlagPair;
import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.dialog.DeleteReadHistoryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 最近阅读: the recent reading records (BookShelfStore.getRecentBookRecords), each with its book's
 * title and last chapter. One record or all of them are deleted after DeleteReadHistoryDialog
 * answers on RxBus with a FlagPair(cancelled, clearAll).
 */
public class ReadHistory extends AppCompatActivity {
    private final List<Book> records = new ArrayList<>();
    private final Map<String, ReadRecord> books = new HashMap<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;
    private Book pending;
    private Disposable answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        emptyView = (TextView) findViewById(R.id.read_history_empty_tv);
        findViewById(R.id.read_history_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.read_history_clear_tv).setOnClickListener(v -> {
            if (!records.isEmpty()) {
                new DeleteReadHistoryDialog(this, true).show();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.read_history_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_read_history, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Book record = records.get(position);
                ReadRecord book = books.get(record.getBookId());
                ((TextView) holder.itemView.findViewById(R.id.read_history_title_tv))
                        .setText(book != null ? book.getTitle() : record.getBookId());
                ((TextView) holder.itemView.findViewById(R.id.read_history_chapter_tv))
                        .setText(record.getChapterTitle());
                holder.itemView.findViewById(R.id.read_history_delete_tv).setOnClickListener(v -> {
                    pending = record;
                    new DeleteReadHistoryDialog(ReadHistory.this, false).show();
                });
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        };
        list.setAdapter(adapter);
        answers = RxBus.getInstance().ofType(FlagPair.class).subscribe(this::onAnswer);
        loadRecords();
    }

    private void onAnswer(FlagPair answer) {
        if (answer.first) {
            pending = null;
            return;
        }
        if (answer.second) {
            for (Book record : records) {
                BookShelfStore.getInstance().deleteBookRecord(record.getBookId());
            }
        } else if (pending != null) {
            BookShelfStore.getInstance().deleteBookRecord(pending.getBookId());
        }
        pending = null;
        loadRecords();
    }

    private void loadRecords() {
        books.clear();
        for (ReadRecord book : BookShelfStore.getInstance().getAllCollBooks()) {
            books.put(book.getBookId(), book);
        }
        records.clear();
        records.addAll(BookShelfStore.getInstance().getRecentBookRecords());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        answers.dispose();
        super.onDestroy();
    }
}

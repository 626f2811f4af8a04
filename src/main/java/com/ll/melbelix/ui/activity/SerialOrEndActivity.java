package com.ll.melbelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.ll.melbelix.bookstore.adapter.BookStoreMergeAdapter;
import com.ll.melbelix.bookstore.contract.CategoryContract;
import com.ll.melbelix.bookstore.presenter.BookStoreTabPresenter;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.freereader2.R;

import java.util.List;

/**
 * Finished (type 1) or serial (type 0) books as template cards, in a male and a female tab; each
 * tab loads the templates of its own key, page by page.
 */
public class SerialOrEndActivity extends AppCompatActivity implements CategoryContract.View {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String[][] KEYS = {
            {"yyzs_serial_male", "yyzs_serial_female"},
            {"yyzs_book_finished_male", "yyzs_book_finished_female"}};

    private final CategoryContract.Presenter presenter = new BookStoreTabPresenter();
    private BookStoreMergeAdapter adapter;
    private ScrollRefreshRecyclerView refreshLayout;
    private TextView[] tabs;
    private String[] keys;
    private int tab;

    /** @param type 1 finished, 0 serial */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SerialOrEndActivity.class).putExtra(EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_or_end);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        keys = KEYS[type == 1 ? 1 : 0];
        ((TextView) findViewById(R.id.store_host_title)).setText(type == 1 ? R.string.store_finished_title : R.string.store_serial_title);
        findViewById(R.id.store_host_back).setOnClickListener(v -> finish());
        tabs = new TextView[]{(TextView) findViewById(R.id.serial_or_end_tab_male), (TextView) findViewById(R.id.serial_or_end_tab_female)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> selectTab(position));
        }
        refreshLayout = (ScrollRefreshRecyclerView) findViewById(R.id.serial_or_end_rv);
        adapter = new BookStoreMergeAdapter();
        refreshLayout.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnLoadMoreListener(() -> presenter.loadMoreCategory(tab, keys[tab]));
        refreshLayout.setAdapter(adapter);
        adapter.setUserVisibleHint(true);
        refreshLayout.setOnRefreshListener(() -> presenter.loadCategory(tab, keys[tab]));
        presenter.attachView(this);
        selectTab(0);
    }

    private void selectTab(int position) {
        tab = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        refreshLayout.startRefresh();
        presenter.loadCategory(position, keys[position]);
    }

    /** Results for a tab that is no longer selected are dropped. */
    @Override
    public void showCategory(int position, List<TemplateBase> templates) {
        refreshLayout.finishRefresh();
        if (position == tab) {
            adapter.refreshTemplateList(templates);
        }
    }

    @Override
    public void appendCategory(int position, List<TemplateBase> templates) {
        if (position == tab) {
            adapter.insertTemplateList(templates);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        adapter.release();
        super.onDestroy();
    }
}

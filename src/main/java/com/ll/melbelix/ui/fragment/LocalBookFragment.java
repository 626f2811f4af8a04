/*
 * Lists book files found on the device and lets the user check the ones not yet on the shelf.
 * onFragmentCreated() builds the adapter and list, initViews() starts a scan whose result goes to
 * refreshFileList(), and each item click toggles a check and reports it to the inherited callback.
 * bindListeners() and refreshFileList() both use the adapter that setupRecyclerView() creates, so
 * they rely on onFragmentCreated() having run first.
 */
package com.ll.melbelix.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.adapter.LocalBookAdapter;
import com.ll.melbelix.utils.media.LocalFileScanner;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.decoration.DividerItemDecoration;
import com.ll.freereader2.R;

import java.io.File;
import java.util.List;

/**
 * 本地书籍列表
 */
public class LocalBookFragment extends BaseFileFragment {

    // region View

    @BindView(R.id.refresh_layout)
    RefreshLayout mRlRefresh;
    @BindView(R.id.local_book_rv_content)
    RecyclerView mRvContent;

    // endregion

    // region Setup

    private void setupRecyclerView() {
        // adapter is an inherited field, so this instance is the one the base class sees.
        this.adapter = new LocalBookAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.addItemDecoration(new DividerItemDecoration(getContext()));
        mRvContent.setAdapter(adapter);
    }

    // endregion

    // region Logic

    @Override
    protected void bindListeners() {
        super.bindListeners();
        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });
    }

    /**
     * 本地书籍加载
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 扫描本地书籍
        LocalFileScanner.scanBookFiles(getActivity(),
                list -> refreshFileList(list));
    }

    private void onItemClick(View view, int position) {
        File file = adapter.getItem(position);
        String filePath = file.getAbsolutePath();
        // Books already on the shelf can't be selected.
        if (BookShelfStore.getInstance().findCollBook(filePath) != null) {
            return;
        }

        // The check state is read back after setCheckedItem(), so the callback receives the state
        // as it is after this click.
        adapter.setCheckedItem(position);
        if (callback != null) {
            callback.onItemCheckedChange(adapter.isItemChecked(position));
        }
    }

    /**
     * 刷新列表
     * 若列表数据为空则会显示空视图
     * @param fileList File list
     */
    private void refreshFileList(List<File> fileList) {
        // An empty scan only shows the empty view; the adapter's earlier items stay in place and
        // the callback is not told.
        if (fileList.isEmpty()) {
            mRlRefresh.showEmpty();
        } else {
            adapter.refreshItems(fileList);
            mRlRefresh.showFinish();
            // callback may be null when no listener is set, and it is told only when a non-empty
            // list arrives.
            if (callback != null) {
                callback.onListChanged();
            }
        }
    }

    // endregion

    // region Inherit
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_book;
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        setupRecyclerView();
    }

    // endregion
}

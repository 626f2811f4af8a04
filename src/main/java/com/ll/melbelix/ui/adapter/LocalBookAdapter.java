package com.ll.melbelix.ui.adapter;

import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;

import java.io.File;

/**
 * Rows of txt files: name, size and a check box; a file already on the shelf shows "已加入" and
 * cannot be checked.
 */
public class LocalBookAdapter extends FileAdapter {

    @Override
    protected BaseItemHolder<File> createViewHolder(int viewType) {
        return new BaseItemHolder<File>() {
            private CheckBox check;
            private TextView name;
            private TextView size;

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_local_book;
            }

            @Override
            public void initView() {
                check = (CheckBox) findById(R.id.local_book_cb_select);
                name = (TextView) findById(R.id.local_book_tv_name);
                size = (TextView) findById(R.id.local_book_tv_size);
            }

            @Override
            public void onBind(File file, int pos) {
                name.setText(file.getName());
                boolean onShelf = BookShelfStore.getInstance().findCollBook(file.getAbsolutePath()) != null;
                size.setText(onShelf ? "已加入" : Formatter.formatFileSize(getContext(), file.length()));
                check.setEnabled(!onShelf);
                check.setChecked(isItemChecked(pos));
            }
        };
    }
}

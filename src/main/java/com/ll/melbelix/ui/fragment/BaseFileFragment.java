/*
 * Abstract fragment base that forwards selection counts, selected files and edit mode to a
 * FileAdapter held in a protected field, and stores an optional Callback. Each query answers 0 or
 * null while that field is still null.
 */
package com.ll.melbelix.ui.fragment;

import com.ll.melbelix.ui.adapter.FileAdapter;
import com.ll.melbelix.ui.base.BaseFragment;

import java.io.File;
import java.util.List;

public abstract class BaseFileFragment extends BaseFragment {

    protected FileAdapter adapter;

    protected boolean editing;

    protected Callback callback;

    public int getSelectedCount() {
        final FileAdapter adapter = this.adapter;
        if (adapter == null) return 0;

        return adapter.getSelectedCount();
    }

    public List<File> getSelectedFiles() {
        return adapter != null ? adapter.getSelectedFiles() : null;
    }

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public int getCheckedCount() {
        if (adapter == null) return 0;

        return adapter.getCheckedCount();
    }

    /**
     * Takes the selected files from the adapter and removes them from the list first, then deletes
     * each one that still exists on disk. The result of delete is not checked, so a file that
     * cannot be deleted still leaves the list.
     */
    public void deleteSelected() {
        final List<File> list = getSelectedFiles();
        adapter.removeItems(list);
        for (File file : list) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing without an adapter, so the flag changes only when the adapter is switched with
     * it. setEditing below updates the flag alone.
     */
    public void setEditMode(boolean editing) {
        if (adapter == null) return;
        this.editing = editing;
        adapter.setEditMode(editing);
    }

    public void setEditing(boolean editing) {

        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public interface Callback {
        void onListChanged();

        void onItemCheckedChange(boolean checked);
    }
}

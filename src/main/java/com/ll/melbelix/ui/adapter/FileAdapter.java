package com.ll.melbelix.ui.adapter;

import com.ll.melbelix.widget.adapter.BaseListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of files in which rows can be checked; the checked files are the selection.
 */
public abstract class FileAdapter extends BaseListAdapter<File> {
    private final Set<File> checked = new LinkedHashSet<>();
    protected boolean editMode;

    public void setCheckedItem(int position) {
        File file = getItem(position);
        if (!checked.remove(file)) {
            checked.add(file);
        }
        notifyItemChanged(position);
    }

    public boolean isItemChecked(int position) {
        return checked.contains(getItem(position));
    }

    public int getCheckedCount() {
        return checked.size();
    }

    public int getSelectedCount() {
        return checked.size();
    }

    public List<File> getSelectedFiles() {
        return new ArrayList<>(checked);
    }

    public void removeItems(List<File> files) {
        items.removeAll(files);
        checked.removeAll(files);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void refreshItems(List<File> values) {
        checked.clear();
        super.refreshItems(values);
    }
}

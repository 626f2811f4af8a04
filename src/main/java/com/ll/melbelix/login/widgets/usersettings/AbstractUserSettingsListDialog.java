/*
 * Shows a bottom-anchored list of text options in a RecyclerView and turns a tap into a call to
 * the subclass's onOptionSelected. Subclasses supply the first labels through getOptions, which is
 * read once in onViewCreated to build the adapter. They may swap the labels later through
 * setOptions, which only works after that point because the adapter is created there. A tap
 * travels from the row's click listener through OptionsAdapter and OnItemSelectListener to
 * onOptionSelected, carrying the row position and the adapter's current label array; the cancel
 * button dismisses the dialog.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ll.freereader2.R;

public abstract class AbstractUserSettingsListDialog<N, O> extends UserSettingBaseDialog<N, O> {
    @BindView(R.id.user_settings_list_dialog_recyclerview)
    RecyclerView recyclerView;

    /**
     * Null until onViewCreated runs, so setOptions must not be called before then.
     */
    protected OptionsAdapter adapter;

    @NonNull
    public abstract String[] getOptions();

    @NonNull
    protected OptionsAdapter createAdapter() {
        return new OptionsAdapter(getOptions());
    }

    /**
     * Receives the tapped row index and the label array shown when the tap happened, which differs
     * from getOptions once setOptions has replaced it.
     */
    public abstract void onOptionSelected(int position, String[] optionLabels);

    protected void setOptions(@NonNull String[] optionLabels) {
        adapter.setItems(optionLabels);
    }

    @OnClick(R.id.user_settings_negative)
    protected void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here so getOptions runs once the view exists; RecyclerView gets both its layout
        // manager and this adapter only after the listener is attached.
        adapter = createAdapter();
        adapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String[] optionLabels) {
                onOptionSelected(position, optionLabels);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_user_settings_list_dialog;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_user_settings_list_dialog_tv);
        }
    }

    private static class OptionsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private String[] items;

        private OnItemSelectListener listener;

        public OptionsAdapter(@NonNull String[] items) {
            this.items = items;
        }

        /**
         * The position is read at click time, so it reflects where the holder sits now rather than
         * where it was first bound.
         */
        private void onItemClicked(@NonNull final ItemViewHolder holder, View v) {
            if (listener != null) {
                listener.onItemSelected(holder.getAdapterPosition(), items);
            }
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row to the parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_settings_list_dialog, parent, false);
            return new ItemViewHolder(itemView);
        }

        public void setOnItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
        }


        public void bindItem(@NonNull ItemViewHolder holder, int position) {
            // A new listener is set on every bind, replacing the one left from the row's previous
            // content.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
            holder.label.setText(items[position]);
        }


        public void setItems(String[] items) {
            this.items = items;
            // The whole list is refreshed because the new array can have a different length.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, String[] optionLabels);
    }
}

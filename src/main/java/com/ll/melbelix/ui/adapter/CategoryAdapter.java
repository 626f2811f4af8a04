package com.ll.melbelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.melbelix.bookstore.activity.CategorySubActivity;
import com.ll.melbelix.bookstore.response.Category;
import com.melbelix.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The category grid: a section title over the whole row, then the section's categories two to a
 * row; a tapped category opens its book list (CategorySubActivity).
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CATEGORY = 1;

    private final Context context;
    /** Section titles (String) and categories (Category) in display order. */
    private final List<Object> rows = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setGridLayoutManager(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_TITLE ? manager.getSpanCount() : 1;
            }
        });
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        final int space = DimenUtils.dpToPx(6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, space, space, space);
            }
        };
    }

    /** Adds a section; a null or empty list adds nothing. */
    public void addCategory(String title, List<Category> categories, String gender) {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        rows.add(title);
        rows.addAll(categories);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CATEGORY;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(44)));
        tv.setGravity(viewType == TYPE_TITLE ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        if (viewType == TYPE_TITLE) {
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(16);
        } else {
            tv.setBackgroundColor(0xFFF2F2F2);
            tv.setTextSize(14);
        }
        tv.setTextColor(0xFF333333);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        TextView tv = (TextView) holder.itemView;
        if (row instanceof String) {
            tv.setText((String) row);
            tv.setOnClickListener(null);
        } else {
            Category category = (Category) row;
            tv.setText(category.getName());
            tv.setOnClickListener(v -> CategorySubActivity.start((Activity) context,
                    String.valueOf(category.getId()), category.getName()));
        }
    }
}

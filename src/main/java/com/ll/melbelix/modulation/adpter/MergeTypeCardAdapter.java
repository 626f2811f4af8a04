/*
 * RecyclerView adapter that shows a list of templates first and then the data items held by
 * BaseAdapter, all in one list. Positions below the template count map to templates: their view
 * type is the hash of the container id, and ContainerFactory builds their holders. Later positions
 * map to base items with view type 0, whose holders come from the subclass through
 * realCreateViewHolder. Attaching subscribes to RxBus cloud-activity events, which can remove a
 * template, and detaching clears that subscription. The visibility flag reaches templates on bind,
 * on attach and detach, and through setUserVisibleHint, which also posts an event keyed by the
 * adapter's hash code.
 */
package com.ll.melbelix.modulation.adpter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.modulation.event.OnAdapterStateChangeEvent;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.ui.base.adapter.BaseAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.ui.base.adapter.ItemViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T 对应BaseAdapter中需要显示的类型
 */

public abstract class MergeTypeCardAdapter<T> extends BaseAdapter<T> {
    /**
     * Only data rows use this type; template rows use container-id hash codes.
     */
    protected static final int MERGE_VIEW_TYPE_NORMAL = 0;    // 正常返回RecyclerView类型

    protected List<TemplateBase> templateList;    // Template数据
    protected OnItemClickListener templateItemClickListener;
    protected OnItemLongClickListener templateItemLongClickListener;

    private WeakReference<RecyclerView> recyclerView;

    /**
     * Maps hash-code view types back to container ids. getItemViewType fills it, and RecyclerView
     * asks for a position's type before creating a holder of that type, so the lookup in
     * createViewHolder finds an entry.
     */
    private SparseArray<String> viewTypeContainerIdMap = new SparseArray<>();
    private boolean adapterIsVisibleToUser;
    /**
     * Holds the RxBus subscription; release clears it but does not dispose it.
     */
    private CompositeDisposable compositeDisposable;

    public MergeTypeCardAdapter() {
        this.templateList = new ArrayList<>();
        this.adapterIsVisibleToUser = false;
        this.compositeDisposable = new CompositeDisposable();
    }

    private void handleCommonCloudActivityEvent(CommonCloudActivityEvent event) {
        // 只处理:领取新手礼包返回的事件
        if ("got_new_user_gift".equals(event.getEventId())) {
            // Removes only the first template carrying this id.
            removeTemplate("010000272100000000");
        }
    }

    private void registerRxEvent() {
        // 订阅云活动事件
        compositeDisposable.add(RxBus.getInstance().ofType(CommonCloudActivityEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommonCloudActivityEvent>) commonCloudActivityEvent -> {
                    handleCommonCloudActivityEvent(commonCloudActivityEvent);
                }));
    }

    /**
     * 清除
     */
    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected BaseItemHolder createViewHolder(int viewType) {
        if (viewType == MERGE_VIEW_TYPE_NORMAL) {
            return realCreateViewHolder(viewType);
        } else {
            return ContainerFactory.build(viewTypeContainerIdMap.get(viewType));
        }
    }

    /**
     * 根据position获取对应的数据
     */
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    /**
     * 数目需要加上模块需要的
     */
    @Override
    public int getItemCount() {
        // Templates come before data rows; for example, 3 templates and 10 items give 13 rows.
        return super.getItemCount() + templateList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < templateList.size()) {
            TemplateBase template = getTemplate(position);
            // Templates with equal container ids share one view type and so can reuse each other's
            // holders.
            int key = template.getContainerId().hashCode();
            viewTypeContainerIdMap.put(key, template.getContainerId());
            return key;
        } else {
            return MERGE_VIEW_TYPE_NORMAL;
        }
    }

    /**
     * 获取该adapter对应的Template
     */
    @Nullable
    public TemplateBase getTemplate(int position) {
        if (position < templateList.size()) {
            return templateList.get(position);
        }
        return null;
    }

    public OnItemClickListener getTemplateItemClickListener() {
        return templateItemClickListener;
    }

    public OnItemLongClickListener getTemplateItemLongClickListener() {
        return templateItemLongClickListener;
    }

    /**
     * 插入列表数据
     */
    public void insertTemplateList(List<TemplateBase> templateList) {
        if (templateList == null || templateList.size() == 0) {
            return;
        }

        this.templateList = this.templateList == null ? new ArrayList<TemplateBase>() : this.templateList;
        int templateListSize = this.templateList.size();
        this.templateList.addAll(templateList);
        // Only the appended range is announced; for example, with 2 existing and 3 new templates
        // this notifies an insert at 2 with count 3.
        notifyItemRangeInserted(templateListSize, this.templateList.size() - templateListSize);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = new WeakReference<>(recyclerView);
        // Each attach adds a new subscription to the composite.
        registerRxEvent();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }

        final BaseItemHolder itemHolder = ((ItemViewHolder) holder).itemHolder;
        Object item = null;
        final boolean isTemplate;
        int templateDataPos;
        // Positions below the template count are templates and use their own index; later
        // positions subtract the template count. For example, with 3 templates, position 5 binds
        // data item 2.
        if (position < templateList.size()) {
            isTemplate = true;
            final TemplateBase template = getTemplate(position);
            template.setLocalIsVisibleToUser(adapterIsVisibleToUser);
            item = template;
            templateDataPos = position;
        } else {
            isTemplate = false;
            templateDataPos = position - templateList.size();
            item = super.getItem(templateDataPos);
        }
        itemHolder.onBind(item, templateDataPos);
        // Listeners and holders receive the index within the template list or within the data
        // list, not the adapter position.
        final int finalPosition = templateDataPos;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && !isTemplate) {
                    mClickListener.onItemClick(v, finalPosition);
                } else if (templateItemClickListener != null && isTemplate) {
                    templateItemClickListener.onItemClick(v, finalPosition);
                }
                // The holder's onClick and the adapter's onItemClick run on every click, whether
                // or not a listener was set.
                itemHolder.onClick(finalPosition);
                MergeTypeCardAdapter.this.onItemClick(v, finalPosition);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isLongClick = false;
                // The result of whichever listener handles the row, data or template, is returned.
                if (mLongClickListener != null && !isTemplate) {
                    isLongClick = mLongClickListener.onItemLongClick(v, finalPosition);
                } else if (templateItemLongClickListener != null && isTemplate) {
                    isLongClick = templateItemLongClickListener.onItemLongClick(v, finalPosition);
                }
                MergeTypeCardAdapter.this.onItemLongClick(v, finalPosition);
                return isLongClick;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The weak reference is set only in onAttachedToRecyclerView, so this relies on an attach
        // having come first.
        this.recyclerView.clear();
        release();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Data rows lie beyond the template count, so they get null here and the holder is called
        // with null.
        TemplateBase template = getTemplate(holder.getLayoutPosition());
        if (template != null) {
            template.setLocalIsVisibleToUser(adapterIsVisibleToUser);
        }
        ((ItemViewHolder) holder).itemHolder.onViewAttachedToWindow(template);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TemplateBase template = getTemplate(holder.getLayoutPosition());
        if (template != null) {
            // A detached template is always marked invisible, whatever the adapter flag says.
            template.setLocalIsVisibleToUser(false);
        }
        ((ItemViewHolder) holder).itemHolder.onViewDetachedFromWindow(template);
    }

    /**
     * 根据item类型创建相应的ViewHolder
     *
     * @param viewType item类型
     * @return 类型为viewType的ViewHolder
     */
    protected abstract BaseItemHolder<T> realCreateViewHolder(int viewType);

    /**
     * 刷新模板内容
     */
    public void refreshTemplateList(List<TemplateBase> templateList) {
        if (this.templateList == null) {
            this.templateList = new ArrayList<>();
        }
        // The existing list object is cleared and refilled rather than replaced.
        this.templateList.clear();
        if (templateList != null) {
            this.templateList.addAll(templateList);
        }

        for (TemplateBase template : this.templateList) {
            // Tags each template with the same hash code that setUserVisibleHint uses as its RxBus
            // post code.
            template.setLocalAdapterHashCode(hashCode());
        }

        notifyDataSetChanged();
    }

    /**
     * adapter从RecyclerView解除关联时调用
     */
    public void release() {
        // Clearing keeps the composite usable, so a later attach can register events again on
        // this instance.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }

    /**
     * 删除指定的模板
     */
    public void removeTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return;
        }
        // position tracks the template index, which is also its adapter position because templates
        // come first.
        Iterator<TemplateBase> iterator = templateList.iterator();
        int position = -1;
        while (iterator.hasNext()) {
            position++;
            TemplateBase template = iterator.next();
            if (templateId.equals(template.getTemplateId())) {
                iterator.remove();
                notifyItemRemoved(position);
                break;
            }
        }

    }

    public void setTemplateItemClickListener(OnItemClickListener onItemClickListener) {
        this.templateItemClickListener = onItemClickListener;
    }

    public void setTemplateItemLongClickListener(OnItemLongClickListener templateItemLongClickListener) {
        this.templateItemLongClickListener = templateItemLongClickListener;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.adapterIsVisibleToUser = isVisibleToUser;
        // Before any attach, or once the RecyclerView has been collected, only the flag is stored:
        // no templates are updated and no event is posted.
        if (recyclerView == null) return;
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (first != -1 && last != -1) {
                // Covers positions from first up to last - 1, and getTemplate skips any that are
                // data rows.
                for (int i = first; i < last; ++i) {
                    TemplateBase template = getTemplate(i);
                    if (template != null) {
                        template.setLocalIsVisibleToUser(isVisibleToUser);
                    }
                }
            }
        }

        OnAdapterStateChangeEvent event = new OnAdapterStateChangeEvent();
        event.isVisibleToUser = isVisibleToUser;
        // Posted under this adapter's hash code, so receivers can tell which adapter changed
        // state.
        RxBus.getInstance().postWithCode(hashCode(), event);
    }
}

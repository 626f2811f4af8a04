/*
 * Supplies ViewPager pages built from a list of TemplateBase entries. Each page is a ContainerBase
 * that ContainerFactory creates from the template's container id, bound to its template and
 * position, and the container's item view serves as the page object. Weak references to the
 * containers, keyed by each template's local unique id, let onPageSelected bind the shown page
 * again without holding destroyed pages in memory.
 */
package com.ll.melbelix.modulation.view.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.view.ContainerFactory;
import com.ll.melbelix.modulation.view.base.ContainerBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModularizedBannerPageAdapter extends PagerAdapter {
    /**
     * Replaced wholesale by setData, and getCount treats null as empty.
     */
    private List<TemplateBase> data = new ArrayList<>();
    private Context context;
    /**
     * A later page with the same local unique id replaces the earlier entry. Any entry may read
     * back null once its container has been collected.
     */
    private Map<String, WeakReference<ContainerBase>> containerBaseMap = new HashMap<>();

    public ModularizedBannerPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TemplateBase templateBase = data.get(position);
        ContainerBase rst = ContainerFactory.buildAndInflate(context, templateBase.getContainerId());
        if (rst == null) {
            return null;
        }
        rst.initBind(templateBase, position);
        // Adds the view only when it has no parent yet, because adding a view that already has a
        // parent throws.
        if (rst.getItemView().getParent() == null) {
            container.addView(rst.getItemView());
        }
        containerBaseMap.put(templateBase.getLocalUniqueId(), new WeakReference<ContainerBase>(rst));
        return rst.getItemView();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // The identity check works because instantiateItem returns the container's item view
        // itself.
        return view == object;
    }

    @Nullable
    public ContainerBase getContainerBase(String localUniqueId) {
        WeakReference<ContainerBase> contain = containerBaseMap.get(localUniqueId);
        if (contain == null) {
            return null;
        }
        return contain.get();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (data != null && object instanceof ContainerBase) {
            return data.indexOf(((ContainerBase) object).getTemplate());
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the list held by the adapter, so edits through it change what the pager shows once
     * the pager is notified.
     */
    public List<TemplateBase> getData() {
        return data;
    }

    /**
     * Only swaps the reference. The pager picks up the new list after notifyDataSetChanged.
     */
    public void setData(List<TemplateBase> data) {
        this.data = data;
    }

    /**
     * Checks the position against data, then rebinds that page's container only if its weak
     * reference still resolves. Pages never instantiated or already collected are skipped.
     */
    public void onPageSelected(int position) {
        if (data != null && position < data.size()) {
            TemplateBase data = this.data.get(position);
            WeakReference<ContainerBase> reference = containerBaseMap.get(data.getLocalUniqueId());
            if (reference != null && reference.get() != null) {
                reference.get().onBind(data, position);
            }
        }
    }
}

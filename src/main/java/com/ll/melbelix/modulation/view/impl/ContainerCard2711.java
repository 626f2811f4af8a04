/*
 * Shows a template's items as an auto-scrolling banner pager with a page indicator. The pager is
 * filled and started by init only once the template is visible to the user, either at bind time or
 * when an adapter state event arrives while the view is attached. After that, binds and events
 * only start or stop auto-scroll, and a different template instance refills the pager.
 */
package com.ll.melbelix.modulation.view.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.modulation.event.OnAdapterStateChangeEvent;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard2711;
import com.ll.melbelix.modulation.utils.TemplateUtils;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.melbelix.modulation.view.support.BannerPagerIndicatorView;
import com.ll.melbelix.modulation.view.support.ModularizedBannerPageAdapter;
import com.ll.melbelix.widget.autoscrollpager.AutoScrollViewPager;
import com.ll.freereader2.R;

import java.util.List;

/**
 * 轮播
 */
public class ContainerCard2711 extends ContainerBase {
    private BannerPagerIndicatorView bannerPagerIndicatorView;
    private AutoScrollViewPager viewPager;
    private List<TemplateBase> itemTemplateList;
    private ModularizedBannerPageAdapter bannerPageAdapter;
    private TemplateCard2711 templateCard2711;
    private int autoScrollInterval = 3000;

    @Override
    public void initView() {
        viewPager =
                (AutoScrollViewPager) findById(R.id.container_card2711_viewpager);
        bannerPagerIndicatorView =
                (BannerPagerIndicatorView) findById(R.id.container_card2711_pager_indicator);
        viewPager.setScrollFactor(2.0d);
        bannerPageAdapter = new ModularizedBannerPageAdapter(getContext());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bannerPageAdapter.onPageSelected(position);
            }
        });
    }

    @Override
    @Nullable
    public TemplateBase getTemplate() {
        return templateCard2711;
    }

    @Override
    public void initBind(TemplateBase templateBase) {
        templateCard2711 = (TemplateCard2711) templateBase;
        itemTemplateList = templateBase.getItems();
        if (templateCard2711.isLocalIsVisibleToUser()) {
            init();
        }
    }

    @Override
    public void onViewAttachedToWindow(final TemplateBase item) {
        super.onViewAttachedToWindow(item);
        if (item == null) {
            return;
        }
        // Listens only to events that carry this item's adapter hash code. The base class disposes
        // the subscription on detach.
        addDisposable(RxBus.getInstance().ofCodeAndType(item.getLocalAdapterHashCode(),
                OnAdapterStateChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAdapterStateChangeEvent -> {
                    if (onAdapterStateChangeEvent.isVisibleToUser) {
                        // When the card is visible again, scrolling resumes if the pager was
                        // already filled; otherwise the pager is filled now.
                        if (init) {
                            viewPager.startAutoScroll(autoScrollInterval);
                        } else {
                            init();
                        }
                    } else {
                        if (init) {
                            viewPager.stopAutoScroll();
                        }
                    }
                })
        );
    }

    /**
     * Needs initView and a bind to have run first, because it uses the pager and the item list
     * stored by initBind or bindView. It always restarts from page 0.
     */
    private void init() {
        bannerPageAdapter.setData(itemTemplateList);
        bannerPageAdapter.notifyDataSetChanged();
        viewPager.setAdapter(bannerPageAdapter);
        viewPager.setViewPagerScroller();
        bannerPagerIndicatorView.attach(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.startAutoScroll(autoScrollInterval);
        init = true;
    }

    /**
     * Set by init. Until then the pager has no adapter, so events and binds fill it instead of
     * only starting the scroll.
     */
    boolean init = false;

    @Override
    public void bindView(TemplateBase templateBase, int pos) {
        // temSame is true when the stored template is a different instance or null. On the first
        // onBind, initBind has just stored the same instance, so it is false, and a visible card
        // that init already filled only resumes scrolling.
        boolean temSame = !TemplateUtils.isSame(templateCard2711, templateBase);
        templateCard2711 = (TemplateCard2711) templateBase;
        itemTemplateList = templateBase.getItems();
        if (templateCard2711.isLocalIsVisibleToUser()) {
            if (temSame || !init) {
                init();
            } else {
                viewPager.startAutoScroll(autoScrollInterval);
            }
        } else {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.container_card_2711;
    }
}

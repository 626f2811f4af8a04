/*
 * Wraps a swipe-to-refresh container around an inflated layout that holds a content frame and a
 * tip text view. At construction the empty-view layout is read from attributes. The empty view and
 * the subclass's content view are then stacked in the frame, with the content hidden so the empty
 * view shows first. Subclasses supply the content through createContentView and toggle the empty
 * view. The tip slides in and out with two lazily loaded animations, and showTip hides it again
 * after 2000 ms.
 */
package com.ll.melbelix.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ll.melbelix.AppAttrs;
import com.ll.freereader2.R;

public abstract class ScrollRefreshLayout extends SwipeRefreshLayout {
    /**
     * Default passed to getResourceId, so an absent attribute can be told apart from a real layout
     * id.
     */
    private static final int NO_RESOURCE = -1;
    private Context context;
    private View contentView;
    private View emptyView;
    @LayoutRes
    private int emptyLayoutRes = R.layout.view_empty;

    private FrameLayout contentContainer;
    private TextView tipView;


    private Animation showAnimation;
    private Animation hideAnimation;

    public ScrollRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read first because initViews inflates emptyLayoutRes.
        initAttributes(attrs);
        initViews();
    }

    /**
     * 加载 emptyView
    */
    private View inflateView(ViewGroup parent,@LayoutRes int res){
      return LayoutInflater.from(context).inflate(res,parent,false);
    }

    /**
     * 初始化属性
    */
    private void initAttributes(AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, AppAttrs.Styleables.ScrollRefreshLayout);
        //Note: 获取 emptyViewRes 根据需要对其改变
        int bg = typedArray.getResourceId(0,NO_RESOURCE);
        // Index 0 of the styleable array holds the empty layout; an unset attribute yields
        // NO_RESOURCE and leaves the default in place.
        if (bg != NO_RESOURCE){
            emptyLayoutRes = bg;
        }
    }

    private void initAnimations(){
        // Loads both animations once; later calls reuse the same objects.
        if(showAnimation != null && hideAnimation != null){
            return;
        }

        showAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_top_in);
        hideAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
        // Fill-after keeps the tip at the animation's end position instead of snapping back when
        // the animation finishes.
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
    }


    /**
     * Both fields start null, so this must run after initAnimations, as it does in toggleTip.
     */
    private void cancelAnimations(){
        if(showAnimation.hasStarted()){
            showAnimation.cancel();
        }

        if(hideAnimation.hasStarted()){
            hideAnimation.cancel();
        }
    }

    private void initViews(){
        View v = LayoutInflater.from(context).inflate(
                R.layout.layout_scroll_refresh,this,false);
        // The layout is inflated without attaching and then added explicitly as this layout's
        // child.
        addView(v);
        contentContainer = v.findViewById(R.id.scroll_refresh_fl_content);
        tipView = v.findViewById(R.id.scroll_refresh_tv_tip);
        /* emptyView 添加 */
        emptyView = inflateView(contentContainer,emptyLayoutRes);
        // The empty view is added first, so the content view added next lies above it in the
        // frame.
        contentContainer.addView(emptyView);
        /* contentView 添加 */
        contentView = createContentView(contentContainer);
        // A subclass may return null, which leaves only the empty view in the frame.
        if (contentView != null ){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            contentContainer.addView(contentView,params);
            //初始状态设定为显示 emptyView,不显示 contentView
            contentView.setVisibility(GONE);
        }
    }


    /** 此时由子类来进行设置 */
    public abstract View createContentView(ViewGroup container);

    private void hideTip(){
        // Reached only through showTip's delayed task, after toggleTip has loaded the animations.
        tipView.startAnimation(hideAnimation);
        tipView.setVisibility(GONE);
    }

    public void toggleTip(){
        initAnimations();
        cancelAnimations();
        // GONE means the tip is hidden, so it is made visible before it slides in; otherwise it
        // slides out and is then marked gone.
        if(tipView.getVisibility() == GONE){
            tipView.setVisibility(VISIBLE);
            tipView.startAnimation(showAnimation);
        }else{
            tipView.startAnimation(hideAnimation);
            tipView.setVisibility(GONE);
        }
    }

    /**
     * 在显示时2000毫秒后隐藏
    */
    public void showTip(){
        toggleTip();
        Runnable task = this::hideTip;
        tipView.removeCallbacks(task);
        // If toggleTip has just hidden an already visible tip, no delayed hide is posted;
        // otherwise the tip hides 2000 ms after it appeared.
        if(tipView.getVisibility() == VISIBLE){
            tipView.postDelayed(task,2000);
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    protected void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    public void setTip(String tips){
        tipView.setText(tips);
    }

}

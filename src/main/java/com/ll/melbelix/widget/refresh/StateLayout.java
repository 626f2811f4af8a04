/*
 * Stacks four views in one frame, one each for loading, content, error and empty, and shows
 * exactly one of them according to a status code. The three state layouts come from attributes
 * with defaults, and the content view comes from the subclass through createContentView; all four
 * are built during construction. Public show methods move between states and skip redundant
 * switches. A tap on the error view returns to loading and calls the reload listener.
 */
package com.ll.melbelix.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ll.melbelix.AppAttrs;
import com.ll.freereader2.R;

/**
 * 给需要的 activity 一个默认的提示状态
 */
public abstract class StateLayout extends FrameLayout {

    /**
     * Status codes handed to showStatus; the status field holds the last one applied, starting at
     * loading.
     */
    protected static final int STATUS_LOADING = 0;
    protected static final int STATUS_CONTENT = 1;
    protected static final int STATUS_ERROR = 2;
    protected static final int STATUS_EMPTY = 3;

    //错误重试接口
    private ReloadListener reloadListener;

    //默认显示加载布局
    private int status = STATUS_LOADING;

    private Context context;

    private int emptyLayoutRes;
    private int errorLayoutRes;
    private int loadingLayoutRes;

    private View emptyView;
    private View errorView;
    private View loadingView;
    private View contentView;

    public StateLayout(Context context) {
        this(context,null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        initViews();
    }

    /**
     * Each case makes one view visible and hides the other three; a code outside the four
     * constants only updates status.
     */
    private void showStatus(int status){
        switch (status){
            case STATUS_LOADING:
                loadingView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                contentView.setVisibility(GONE);
                break;
            case STATUS_CONTENT:
                contentView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);

                errorView.setVisibility(GONE);
                break;
            case STATUS_ERROR:
                errorView.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                break;
            case STATUS_EMPTY:
                emptyView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                contentView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
        }
        this.status = status;
    }

    private void initAttributes(AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs,
                AppAttrs.Styleables.RefreshLayout);
        // Indices 0, 1 and 2 of the styleable array select the empty, error and loading layouts;
        // unset ones fall back to the given defaults.
        emptyLayoutRes = array.getResourceId(0, R.layout.view_empty);
        errorLayoutRes = array.getResourceId(1, R.layout.view_net_error);
        loadingLayoutRes = array.getResourceId(2, R.layout.widget_common_loading_view);
    }

    private View inflateView(int id){
       // Inflated against this frame without attaching, so the views get frame layout params and
       // are added explicitly in initViews.
       return LayoutInflater.from(context).inflate(id,this,false);
    }

    private void initViews(){
       emptyView = inflateView(emptyLayoutRes);
       errorView = inflateView(errorLayoutRes);
       loadingView = inflateView(loadingLayoutRes);
       // Called from the constructor, so the subclass's own fields are not yet initialized when it
       // runs; it must return a non-null view, since its layout params are set next.
       contentView = createContentView(this);
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);

       // Visibility is set before the views are added, so they appear already in the loading
       // state.
       showStatus(STATUS_LOADING);

        addView(emptyView);
        addView(errorView);
        addView(loadingView);
        // Added last, the content view lies on top in the frame, though only one of the four is
        // visible at a time.
        addView(contentView);

        errorView.setOnClickListener(v->onReloadClick(v));

    }

    private void onReloadClick(View v) {
        //重新加载
        if(reloadListener != null){
            showStatus(STATUS_LOADING);
            reloadListener.onReload();
        }
    }

    public static interface ReloadListener{
        void onReload();
    }

    /** 子类实现此方法进行布局 */
    protected abstract View createContentView(ViewGroup container);

    public void showLoading(){
        if(status != STATUS_LOADING){
            showStatus(STATUS_LOADING);
        }
    }

    public void showContent(){
        // Content is shown only when coming from loading; from error or empty this call does
        // nothing, so showLoading has to come first.
        if(status == STATUS_LOADING){
            showStatus(STATUS_CONTENT);
        }
    }

    public void showError(){
        // As with loading and empty, re-showing the current state is skipped.
        if(status != STATUS_ERROR){
            showStatus(STATUS_ERROR);
        }
    }

    public void showEmpty(){
        if(status != STATUS_EMPTY){
            showStatus(STATUS_EMPTY);
        }
    }

    protected int getStatus(){
        return status;
    }

    public void setOnReloadingListener(ReloadListener listener){
         this.reloadListener = listener;
    }


}

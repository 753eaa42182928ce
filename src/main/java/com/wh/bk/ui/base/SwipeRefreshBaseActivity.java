package com.wh.bk.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.util.LogUtils;
import com.wh.bk.util.Toasts;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: the layout from providerLayoutId with its views bound, the toolbar of
 * layout_toolbar (each part optional), pull to refresh, load-more paging, a progress dialog and the
 * requests to drop when the screen goes.
 */
public abstract class SwipeRefreshBaseActivity extends AppCompatActivity implements SwipeRefreshLayer {
    protected TextView mToolBarTtitle;
    protected RelativeLayout mToolBackRl;
    protected RelativeLayout mToolbarFuncRl;
    protected TextView mToolbarFuncTv;
    protected LinearLayout mLLSearch;
    protected EditText mEtSearch;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressDialog mProg;

    /**
     * Once unsubscribed in onDestroy, a CompositeSubscription also unsubscribes anything added
     * later right away.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * True from the call to loadMore until the subclass resets it.
     */
    private boolean mLoadingMore;
    private boolean mLoadEnable = true;

    /**
     * Calls loadMore once the list shows its last row, while paging is enabled and idle.
     */
    protected RecyclerView.OnScrollListener onRcvScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // onScrolled fires for every scroll step, so without the mLoadingMore check one fling
            // to the end would call loadMore many times.
            if (atEnd(recyclerView) && mLoadEnable && !mLoadingMore) {
                mLoadingMore = true;
                loadMore();
            }
        }
    };

    public abstract int providerLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks the views up in this content view.
        setContentView(providerLayoutId());
        ButterKnife.bind(this);
        mProg = new ProgressDialog(this);
        mProg.setMessage("加载中...");
        if (mToolBackRl != null) {
            mToolBackRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
        }
        if (mEtSearch != null) {
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                    // Only the keyboard's search action triggers a search; the text is trimmed, so
                    // "  abc " searches "abc" and a blank box sends an empty string.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        todoSearch(v.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Ends every pending request first, so its callbacks do not run against a destroyed
        // screen.
        mSubscriptions.unsubscribe();
        dismiss();
        super.onDestroy();
    }

    public void showProgress() {
        mProg.show();
    }

    public void dismiss() {
        if (mProg != null && mProg.isShowing()) {
            mProg.dismiss();
        }
    }

    @Override
    public void setRefresh(boolean refresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void requestDataRefresh() {
        // The default only stops the spinner; subclasses override it to reload and call
        // setRefresh(false) when the data is in.
        setRefresh(false);
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public void setLoadEnable(boolean loadEnable) {
        mLoadEnable = loadEnable;
    }

    public void loadMore() {
    }

    public void todoSearch(String keyword) {
    }

    public void addSubscription(Subscription s) {
        mSubscriptions.add(s);
    }

    public void loadError(View view, Throwable throwable) {
        LogUtils.i("加载失败 " + throwable);
        Toasts.showShort("网络连接失败,请稍后重试");
    }

    /**
     * True only for a LinearLayoutManager, or a subclass of it, with at least one item whose last
     * visible position is the final index. Example: 20 items with row 19 visible gives true, with
     * 18 the last visible gives false; an empty list gives false. Package-visible so the fragment
     * base reuses it.
     */
    static boolean atEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int count = lm == null ? 0 : lm.getItemCount();
        return lm instanceof LinearLayoutManager && count > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == count - 1;
    }
}

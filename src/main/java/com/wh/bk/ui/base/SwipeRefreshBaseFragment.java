/*
 * onCreateView inflates getLayoutId, binds the views, prepares the progress dialog, wires the
 * optional back button to the host activity and pull-to-refresh to requestDataRefresh, then hands
 * the view to createView for the subclass's own setup. Paging uses the same flag handshake as the
 * activity base and reuses its end-of-list test. View fields are cleared in onDestroyView but
 * subscriptions end only in onDestroy, so a reply can arrive in between and must not assume the
 * views exist.
 */
package com.wh.bk.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.util.LogUtils;
import com.wh.bk.util.Toasts;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every fragment, the counterpart of SwipeRefreshBaseActivity: getLayoutId's views bound,
 * then createView; the toolbar parts are optional because pager pages have none.
 */
public abstract class SwipeRefreshBaseFragment extends Fragment implements SwipeRefreshLayer {
    protected TextView mToolBarTtitle;
    protected RelativeLayout mToolBackRl;
    protected RelativeLayout mToolbarFuncRl;
    protected ImageView mToolbarFuncIv;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressDialog mProg;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mLoadingMore;
    private boolean mLoadEnable = true;

    /**
     * Calls loadMore once the list shows its last row, while paging is enabled and idle.
     */
    protected RecyclerView.OnScrollListener onRcvScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The same end-of-list test as the activity base, shared through
            // SwipeRefreshBaseActivity.atEnd in this package.
            if (SwipeRefreshBaseActivity.atEnd(recyclerView) && mLoadEnable && !mLoadingMore) {
                mLoadingMore = true;
                loadMore();
            }
        }
    };

    public abstract int getLayoutId();

    public abstract void createView(ViewGroup container, View parentView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mProg = new ProgressDialog(getActivity());
        mProg.setMessage("加载中...");
        if (mToolBackRl != null) {
            mToolBackRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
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
        // Called last, so the subclass finds every bound field and listener already in place.
        createView(container, view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closed together with the view, so the dialog does not outlive the page that showed it.
        dismiss();
        super.onDestroyView();
        // After unbind the view fields are null, which setRefresh checks for.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // A fragment whose view is destroyed but which is itself kept alive still has its requests
        // running until this point.
        mSubscriptions.unsubscribe();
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

    /**
     * Does nothing once the view is gone, since replies may arrive after that.
     */
    @Override
    public void setRefresh(boolean refresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void requestDataRefresh() {
        // The default only stops the spinner; subclasses override it to reload.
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

    public void addSubscription(Subscription s) {
        mSubscriptions.add(s);
    }

    public void loadError(View view, Throwable throwable) {
        LogUtils.i("加载失败 " + throwable);
        Toasts.showShort("网络连接失败,请稍后重试");
    }
}

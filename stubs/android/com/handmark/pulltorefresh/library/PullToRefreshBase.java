// Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh.library).
// No header or animation: it watches vertical drags over the wrapped view and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    // 本次手势拉的方向：1 下拉（顶部），-1 上拉（底部），0 没拉
    private int pull;
    // 松手触发刷新后为 true，直到 onRefreshComplete
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped view is at its top, so a downward drag pulls. */
    protected abstract boolean isReadyForPullStart();

    /** The wrapped view is at its bottom, so an upward drag pulls. */
    protected abstract boolean isReadyForPullEnd();

    /** Children written inside the wrapper in XML go into the wrapped view (the constructor adds that one through super). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends the refresh. The stand-in shows no header, so only the drag state is reset. */
    public final void onRefreshComplete() {
        pull = 0;
        refreshing = false;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    pull = 1;
                } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                    pull = -1;
                }
                // 拉动开始后，这次手势余下的事件都交给 onTouchEvent
                return pull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    return onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                int done = pull;
                pull = 0;
                if (listener != null) {
                    // 松手时仍在拉动方向上，才算一次刷新
                    if (done == 1 && dy > touchSlop) {
                        refreshing = true;
                        listener.onPullDownToRefresh(this);
                    } else if (done == -1 && dy < -touchSlop) {
                        refreshing = true;
                        listener.onPullUpToRefresh(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                return true;
        }
        return pull != 0;
    }
}

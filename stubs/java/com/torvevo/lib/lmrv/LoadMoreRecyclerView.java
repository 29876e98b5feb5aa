// Stand-in for the maker's own list library com.torvevo.lib.lmrv (not published): written from the app's callers.
package com.torvevo.lib.lmrv;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView that wraps the app's adapter with an optional header row and a load-more footer. It asks
 * the OnLoadMoreListener for the next page when the list is scrolled to its end (or, with auto load-more,
 * as soon as the footer is shown) until notifyMoreFinish gets an empty page; item clicks report the
 * position in the app's adapter.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private Adapter inner;
    private final WrapAdapter wrapper = new WrapAdapter();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyDataSetChanged();
        }
    };
    private View headerView;
    private TextView footerView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private boolean loadMoreEnable = true;
    private boolean autoLoadMore = true;
    private boolean loadingMore;
    private boolean hasMore = true;
    private boolean loadFailed;
    private boolean showCompleteLabel = true;
    private int textColor = Color.GRAY;
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter == null ? null : wrapper);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = wrapper.getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount()
                            : lookup.getSpanSize(position - headerCount());
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        wrapper.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** A view shown above the items; null removes it. */
    public void setHeaderView(View view) {
        headerView = view;
        wrapper.notifyDataSetChanged();
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        wrapper.notifyDataSetChanged();
    }

    /** With auto load-more the next page is also asked for when the footer comes into view without a scroll. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** Marks a page request as running (no further load-more until it ends). */
    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        updateFooter();
    }

    /** Whether the footer stays to say there is no more data once the last page came. */
    public void setLoadingComplatelable(boolean show) {
        showCompleteLabel = show;
        wrapper.notifyDataSetChanged();
    }

    /** Text colour of the footer. */
    public void SETDEFAULECOLOR(int color) {
        textColor = color;
        updateFooter();
    }

    /** Ends a page request; an empty or null page means the list has no more data. */
    public void notifyMoreFinish(List list) {
        loadingMore = false;
        loadFailed = false;
        hasMore = list != null && !list.isEmpty();
        wrapper.notifyDataSetChanged();
    }

    /** Ends a failed page request; tapping the footer asks for the page again. */
    public void notifyLoadFaild() {
        loadingMore = false;
        loadFailed = true;
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        if ((dx != 0 || dy != 0) && last >= 0 && last >= wrapper.getItemCount() - 1) {
            post(loadMoreTask);
        }
    }

    private void loadMore() {
        if (onLoadMoreListener == null || !loadMoreEnable || loadingMore || loadFailed || !hasMore
                || inner == null || inner.getItemCount() == 0) {
            return;
        }
        loadingMore = true;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    private int footerCount() {
        boolean show = onLoadMoreListener != null && loadMoreEnable && inner != null && inner.getItemCount() > 0
                && (hasMore || showCompleteLabel);
        return show ? 1 : 0;
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        footerView.setTextColor(textColor);
        footerView.setText(loadFailed ? "加载失败，点击重试" : !hasMore ? "没有更多了" : loadingMore ? "正在加载..." : "上拉加载更多");
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return inner == null ? 0 : headerCount() + inner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int index = position - headerCount();
            return index < inner.getItemCount() ? inner.getItemViewType(index) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                headerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                footer.setPadding(pad, pad, pad, pad);
                footer.setGravity(Gravity.CENTER);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFailed = false;
                        loadMore();
                    }
                });
                return new SimpleHolder(footer);
            }
            final ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition() - headerCount();
                        if (onItemClickListener != null && position >= 0) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == TYPE_FOOTER) {
                footerView = (TextView) holder.itemView;
                updateFooter();
                if (autoLoadMore) {
                    post(loadMoreTask);
                }
            } else if (viewType != TYPE_HEADER) {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }
    }
}

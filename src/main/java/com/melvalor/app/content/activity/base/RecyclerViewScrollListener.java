package com.melvalor.app.content.activity.base;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Works with a LinearLayoutManager list. It asks for the next page near the end and reports image
 * preload ranges when scrolling stops. loading starts true, so onLoadMore never fires until
 * setLoaded is first called.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    public static final Object TAG = new Object();

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;

    // The current offset index of data you have loaded
    private int currentPage = 0;

    // The total number of items in the adapter
    private int totalItemCount;
    // The first visible item position in the screen
    private int firstVisibleItem;
    // The visible Items Count in the screen
    private int visibleItemCount;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // the count of item preload load image
    public static int preloadImageSize = 30;

    public String firstShowTime;

    // check if last page call API
    public boolean isLastPage = false;

    private static Picasso sPicasso;

    /**
     * One Picasso instance is shared by all listeners. It is built from the application context,
     * so no activity is held by the static field.
     */
    public RecyclerViewScrollListener(Context context) {
        if (sPicasso == null) {
            sPicasso = Picasso.with(context.getApplicationContext());
        }
    }

    public abstract void onPreloadLoadMore(
            int firstItemPos,
            int previousItemPos,
            int nextItemPos,
            int latterItemPos);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The ranges are computed only when scrolling stops, from the values onScrolled last
        // stored. Before any scroll these are all 0.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // firstVisibleItem: 第一個現在看到的位置
            // visibleItemCount：現在看到有幾個
            // firstPos: 需要preload的開始位置
            // nextPos: firstVisibleItem前面一個要preload
            // endPos: 現在看到的最後一個之後的位置
            // latterPos：最後一個要preload
            int firstPos = Math.max(firstVisibleItem - preloadImageSize / 2, 0);
            int nextPos = Math.max(firstVisibleItem - 1, 0);
            // Preload slots left unused above the screen are added below it. With preloadImageSize
            // 30, first 40, visible 6: firstPos 25, nextPos 39, latterPos 40+6+1+16=63. With first
            // 5: firstPos 0, nextPos 4, latterPos 38.
            int latterPos = firstVisibleItem + visibleItemCount + 1 + (preloadImageSize - (nextPos - firstPos));// 前面沒用到的數量補到後面preload
            // Clamped to the last index. On an empty list this becomes -1.
            if (latterPos >= totalItemCount) latterPos = totalItemCount - 1;
            int endPos = firstVisibleItem + visibleItemCount + 1;
            if (endPos >= totalItemCount) endPos = totalItemCount - 1;
            onPreloadLoadMore(firstPos, nextPos, endPos, latterPos);
        }
    }

    @Override
    public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
        super.onScrolled(mRecyclerView, dx, dy);
        // The layout manager must be a LinearLayoutManager or a subclass of it, or this cast
        // fails.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        visibleItemCount = mRecyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        // This is -1 (NO_POSITION) when nothing is laid out.
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && !isLastPage && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
            // Example: total 100, visible 6, threshold 5. This fires once firstVisibleItem reaches
            // 89. The page number only advances in setLoaded(true).
            onLoadMore(currentPage + 1, firstShowTime);
            // Blocks further calls until setLoaded clears the flag.
            loading = true;
            Log.i("Yaeye!", "end called");
        }
    }

    // reset the page index
    public void setReset() {
        // Only the page index is reset. loading and isLastPage stay as they were.
        this.currentPage = 0;
    }

    public boolean isLoaded() {
        // True only while the page index is 0.
        return this.currentPage == 0;
    }

    public void setLoaded() {
        setLoaded(true);
    }

    /**
     * setLoaded(false) re-enables loading without advancing, so the same page number is requested
     * on the next trigger.
     */
    public void setLoaded(boolean next) {
        loading = false;
        if (next)
            currentPage++;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, String mFirstShowTime);
}

package com.melvalor.app.content.customView;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the first visible section pinned at the top of the list. The next header
 * pushes it up as it arrives. A tap on the pinned header goes to the click listener that
 * bindHeaderData set on it.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);
        int getHeaderLayout(int headerPosition);
        void bindHeaderData(View header, int headerPosition);
        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mListener;
    private View mCurrentHeader;
    private int mHeaderHeight;
    // Bottom edge of the pinned header as drawn, after the next header pushed it up.
    private int mHeaderBottom;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A touch that starts on the pinned header belongs to the header, not to the row
                // drawn under it.
                return e.getActionMasked() == MotionEvent.ACTION_DOWN && mCurrentHeader != null && e.getY() <= mHeaderBottom;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_UP && mCurrentHeader != null && e.getY() <= mHeaderBottom) {
                    mCurrentHeader.performClick();
                }
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View topChild = parent.getChildAt(0);
        int topChildPosition = topChild == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            mCurrentHeader = null;
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        mCurrentHeader = getHeaderView(headerPosition, parent);
        mHeaderHeight = mCurrentHeader.getHeight();

        View childInContact = getChildInContact(parent, mHeaderHeight);
        int contactPosition = childInContact == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(childInContact);
        int offset = 0;
        if (contactPosition != RecyclerView.NO_POSITION && mListener.isHeader(contactPosition)) {
            offset = childInContact.getTop() - mHeaderHeight;
        }
        mHeaderBottom = mHeaderHeight + offset;
        c.save();
        c.translate(0, offset);
        mCurrentHeader.draw(c);
        c.restore();
    }

    private View getHeaderView(int headerPosition, RecyclerView parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(mListener.getHeaderLayout(headerPosition), parent, false);
        mListener.bindHeaderData(header, headerPosition);
        // Measured against the list, since the header is drawn, not laid out by the list.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), lp.width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), lp.height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /** The row that crosses the pinned header's bottom edge, or null. */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }
}

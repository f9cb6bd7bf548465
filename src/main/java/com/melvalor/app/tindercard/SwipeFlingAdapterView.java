/*
 * Shows up to four adapter views as a stack of cards and lets the user drag or fling the top one
 * away. Each onLayout pass does one of three things. It clears everything for an empty adapter,
 * rebuilds only the cards under a card that is being dragged or is exiting, or rebuilds the whole
 * stack when the first item, the item count or the size has changed. After a full rebuild,
 * setTopView attaches a new FlingCardListener to the top card, which takes its touches and runs
 * its animations. When the exit animation ends, onCardExited clears the top card and calls the
 * listener; if the adapter then notifies the observer, the next layout builds the next card.
 */
package com.melvalor.app.tindercard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Stack of swipe cards over an Adapter: the first MAX_VISIBLE items are stacked, the first one
 * on top. Dragging the top card past a quarter of the width from either edge
 * flings it out; the listener then gets the exit callback and removeFirstObjectInAdapter, in that
 * order. A shorter drag springs back, and a tap is an item click at position 0.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface OnFlingListener {
        void removeFirstObjectInAdapter();
        void onLeftCardExit(Object dataObject);
        void onRightCardExit(Object dataObject);
        /**
         * Called at the end of every layout pass in which the adapter holds six or fewer items,
         * zero included, so it can arrive many times for the same count.
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);
        /** -1 at the left threshold, 0 centred, 1 at the right threshold. */
        void onScroll(float scrollProgressPercent);
    }

    /**
     * A drag of half the view's width tilts the card by this many degrees (15 * 2 * 0.5); a fling
     * ends at twice this, 30 degrees.
     */
    private static final float ROTATION_DEGREES = 15f;
    private static final int MAX_VISIBLE = 4;
    // At or below this many items the listener is asked to top the adapter up.
    private static final int MIN_ADAPTER_STACK = 6;

    private Adapter mAdapter;
    /**
     * Any change or invalidation only asks for layout; onLayout decides whether the stack is
     * rebuilt.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private OnFlingListener mFlingListener;
    private View mActiveCard;
    private FlingCardListener mTopCardListener;
    /**
     * True during onLayout, so that requestLayout calls made while views are added there do not
     * queue another pass.
     */
    private boolean mInLayout;
    /**
     * Snapshot of the last full rebuild; onLayout compares the item by reference, so an equal but
     * new object at position 0 still counts as a change.
     */
    private Object mTopItem;
    private int mLaidOutCount;

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(OnFlingListener listener) {
        mFlingListener = listener;
    }

    /** Drives the top card, also for yes/no buttons; null while there is no card. */
    public FlingCardListener getTopCardListener() {
        // A new instance is made on each full rebuild and cleared when a card exits, so a
        // reference kept from earlier drives the old card.
        return mTopCardListener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Without this the old adapter's changes would keep triggering layouts of this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void requestLayout() {
        // Skipped while onLayout runs; see mInLayout.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        mInLayout = true;
        int count = mAdapter.getCount();
        // An empty adapter drops all cards and the top card, so getTopCardListener returns null.
        if (count == 0) {
            removeAllViewsInLayout();
            mActiveCard = null;
            mTopCardListener = null;
        } else if (mActiveCard != null && mTopCardListener != null && mTopCardListener.isBusy()) {
            // The card in the user's hand stays; only the cards under it are rebuilt.
            removeViewsInLayout(0, getChildCount() - 1);
            layoutChildren(1, count);
        } else if (changed || mActiveCard == null || mAdapter.getItem(0) != mTopItem || count != mLaidOutCount) {
            // Rebuilt only when the items or the size changed, so an image arriving in a card does not rebuild the stack.
            removeAllViewsInLayout();
            layoutChildren(0, count);
            setTopView();
            // setTopView runs after layoutChildren, so the new listener records the card's
            // laid-out position as its home.
            mTopItem = mAdapter.getItem(0);
            mLaidOutCount = count;
        }
        mInLayout = false;
        // Called after mInLayout is cleared, so a listener that adds items and notifies does get a
        // fresh layout.
        if (count <= MIN_ADAPTER_STACK && mFlingListener != null) {
            mFlingListener.onAdapterAboutToEmpty(count);
        }
    }

    /** Each new card goes under the ones already added, so the first item ends on top. */
    private void layoutChildren(int startIndex, int count) {
        // No convertView is passed, so every card is a new view from the adapter on each rebuild.
        for (int i = startIndex; i < Math.min(count, MAX_VISIBLE); i++) {
            View child = mAdapter.getView(i, null, this);
            // A GONE view is never added, so fewer cards than items can show.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // FrameLayout params are kept as they are; other params are wrapped, and missing ones
            // become MATCH_PARENT both ways. Wrapped params have gravity -1, which becomes CENTER
            // below.
            FrameLayout.LayoutParams lp = child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) child.getLayoutParams()
                    : new FrameLayout.LayoutParams(child.getLayoutParams() == null
                    ? new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : child.getLayoutParams());
            // Index 0 puts the new card under the ones already added; true skips a layout request
            // for the add.
            addViewInLayout(child, 0, lp, true);
            // The child gets the view's exact size minus padding and margins, limited by its own
            // width and height params.
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(widthSpec, heightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int gravity = lp.gravity == -1 ? Gravity.CENTER : lp.gravity;
            int childLeft;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    childLeft = getPaddingLeft() + lp.leftMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = getWidth() - getPaddingRight() - w - lp.rightMargin;
                    break;
                default:
                    // Centred example: view 1000, no padding or margins, card 800 gives (1000 -
                    // 800) / 2 = 100.
                    childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2 + lp.leftMargin - lp.rightMargin;
                    break;
            }
            int childTop;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    childTop = getPaddingTop() + lp.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = getHeight() - getPaddingBottom() - h - lp.bottomMargin;
                    break;
                default:
                    childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - h) / 2 + lp.topMargin - lp.bottomMargin;
                    break;
            }
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    private void setTopView() {
        if (getChildCount() > 0) {
            // The last child is drawn last, so it is the visible top card.
            mActiveCard = getChildAt(getChildCount() - 1);
            mTopCardListener = new FlingCardListener(mActiveCard, mAdapter.getItem(0));
            mActiveCard.setOnTouchListener(mTopCardListener);
        } else {
            mActiveCard = null;
            mTopCardListener = null;
        }
    }

    private void onCardExited(boolean isLeft, Object dataObject) {
        // Cleared before the callbacks, so the layout they trigger sees no active card and
        // rebuilds the whole stack.
        mActiveCard = null;
        mTopCardListener = null;
        if (mFlingListener != null) {
            if (isLeft) {
                mFlingListener.onLeftCardExit(dataObject);
            } else {
                mFlingListener.onRightCardExit(dataObject);
            }
            mFlingListener.removeFirstObjectInAdapter();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Views inflated with this view as parent keep layout_gravity and margins, which
        // layoutChildren reads.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    /** Touch handling and fling animation of the top card. */
    public class FlingCardListener implements OnTouchListener {
        private final View mFrame;
        private final Object mDataObject;
        /**
         * Home position, to which a drag is added and to which a short drag springs back.
         */
        private final float mObjectX;
        private final float mObjectY;
        private float mDownX;
        private float mDownY;
        private boolean mTouching;
        private boolean mExiting;

        FlingCardListener(View frame, Object dataObject) {
            mFrame = frame;
            mDataObject = dataObject;
            mObjectX = frame.getX();
            mObjectY = frame.getY();
        }

        boolean isBusy() {
            return mTouching || mExiting;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Once the card is leaving, every touch is taken and ignored.
            if (mExiting) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouching = true;
                    // Raw screen coordinates, because the card itself moves under the finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Stops a running spring-back so it does not fight the drag.
                    mFrame.animate().cancel();
                    // Keeps ancestors such as scrolling containers from taking the gesture while
                    // the card is held.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    mFrame.setX(mObjectX + dx);
                    mFrame.setY(mObjectY + dy);
                    // Example: width 1000, dx 250 gives 15 * 2 * 250 / 1000 = 7.5 degrees.
                    mFrame.setRotation(ROTATION_DEGREES * 2f * dx / getWidth());
                    reportScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouching = false;
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    // Horizontal plus vertical distance in pixels; a release under 10 is a tap,
                    // and a cancel never clicks.
                    float moved = Math.abs(mFrame.getX() - mObjectX) + Math.abs(mFrame.getY() - mObjectY);
                    if (movedBeyondLeft()) {
                        exit(true, 150);
                    } else if (movedBeyondRight()) {
                        exit(false, 150);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && moved < 10) {
                        resetCard();
                        // The click always reports position 0 and the adapter's id for item 0.
                        performItemClick(mFrame, 0, mAdapter.getItemId(0));
                    } else {
                        resetCard();
                    }
                    break;
            }
            return true;
        }

        private float centerX() {
            return mFrame.getX() + mFrame.getWidth() / 2f;
        }

        private boolean movedBeyondLeft() {
            // With width 1000 the card leaves left when its centre is under 250 and right when it
            // is over 750, so a centred card needs a drag of more than 250 pixels.
            return centerX() < getWidth() / 4f;
        }

        private boolean movedBeyondRight() {
            return centerX() > getWidth() * 3f / 4f;
        }

        private void reportScroll() {
            // A zero width would make the division give NaN or infinity.
            if (mFlingListener == null || getWidth() == 0) {
                return;
            }
            float half = getWidth() / 2f;
            // Width 1000: half 500, centre 750 gives (750 - 500) / 250 = 1, and centre 375 gives
            // -0.5; the result is then clamped to -1..1.
            float progress = (centerX() - half) / (half / 2f);
            mFlingListener.onScroll(Math.max(-1f, Math.min(1f, progress)));
        }

        private void resetCard() {
            // The null listener means the end of a spring-back calls no exit callback.
            mFrame.animate().setDuration(200).x(mObjectX).y(mObjectY).rotation(0).setListener(null).start();
            if (mFlingListener != null) {
                mFlingListener.onScroll(0f);
            }
        }

        /** Flings the card out to the left, as a "no" button does. */
        public void selectLeft() {
            // A second press while the card is leaving starts no second exit, so each card's
            // callbacks fire once.
            if (!mExiting) {
                exit(true, 300);
            }
        }

        /** Flings the card out to the right, as a "yes" button does. */
        public void selectRight() {
            if (!mExiting) {
                exit(false, 300);
            }
        }

        private void exit(final boolean isLeft, long duration) {
            mExiting = true;
            // Fully off screen: with view 1000 and card 800, x goes to -1800 on the left or 2000
            // on the right.
            float exitX = isLeft ? -mFrame.getWidth() - getWidth() : getWidth() * 2f;
            if (mFlingListener != null) {
                mFlingListener.onScroll(isLeft ? -1f : 1f);
            }
            mFrame.animate().setDuration(duration).x(exitX).rotation(isLeft ? -ROTATION_DEGREES * 2 : ROTATION_DEGREES * 2)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removed first because the view's animator keeps its listener, and a
                            // later animation on the same view would otherwise call it again.
                            mFrame.animate().setListener(null);
                            // mDataObject is the item that was at position 0 when this card was
                            // built.
                            onCardExited(isLeft, mDataObject);
                        }
                    }).start();
        }
    }
}

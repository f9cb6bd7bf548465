/*
 * Mutable state for one paged listing: the items, paging and request flags, retry counters and
 * reload timing. isExpireWithInterval decides whether the data is old enough to reload. clone
 * makes a shallow copy, so the copy shares the same mListingData list with the original.
 */
package com.melvalor.app.content.module;

import java.util.ArrayList;

public class DataObject implements Cloneable {

    public ArrayList mListingData     = new ArrayList<> ();
    public String   mFirstShowTime    = "";

    public boolean  mIsRequesting     = false;
    public boolean  mIsLastPage       = false;
    public String   mTotal            = "0";
    public int      mCurrentPage      = 0;
    public long     mReloadTime       = -1;
    public boolean  mIsUsing          = false;

    public int      mAction           = 0;
    public boolean  mIsLoaded         = false;
    public int      mTotalNoticeNum   = 0;
    public long     mFirstLoadDate    = -1;
    public String   mBrowseRecordResultCode = "0";

    public int      mRetryCount       = 0;
    public int      mTimeoutRetryCount = 0;

    public String   mMessage;

    public boolean  mShowSearchButton;
    public String   mListingType      = "";

    public boolean  mIsEmptyList      = false;

    public boolean  mDisableReload   = false;

    /**
     * Repeats the field defaults. mTips and mTipsIcon are declared below, but their initializers
     * still run before this body.
     */
    public DataObject() {
        mListingData  = new ArrayList<> ();
        mFirstShowTime = "";

        mIsRequesting  = false;
        mIsLastPage    = false;
        mTotal         = "0";
        mCurrentPage   = 0;
        mReloadTime    = -1;
        mIsUsing       = false;

        mAction        = 0;
        mIsLoaded      = false;
        mTotalNoticeNum = 0;

        mFirstLoadDate = -1;
        mBrowseRecordResultCode = "0";

        mMessage = "";

        mListingType = "";
        mIsEmptyList = false;

        mTips = "";
        mTipsIcon = "";
    }

    /**
     * interval is in seconds and mReloadTime is a currentTimeMillis timestamp; the data counts as
     * expired only once more than interval whole seconds have passed. Example: 61000 ms ago with
     * interval 60 gives -61 < -60, which is true, while 60999 ms ago truncates to -60, which is
     * false. With no positive reload time, or with mDisableReload set, it never counts as expired.
     */
    public boolean isExpireWithInterval(long interval)
    {
        if (mReloadTime > 0 && !mDisableReload)
        {
            long passedSecond = (mReloadTime - java.lang.System.currentTimeMillis ()) / 1000;
            if (passedSecond < -interval)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public Object clone () {

        try {
            Object lObject = super.clone ();

            return lObject;

        } catch (CloneNotSupportedException lException) {
            // DataObject implements Cloneable, so this branch exists only to satisfy the checked
            // exception.
            return null;
        }
    }

    public boolean mReloadNow    = false;
    public boolean mReloadOnResume    = false;

    public String  mTips = "";
    public String  mTipsIcon = "";
}

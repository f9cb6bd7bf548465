/*
 * Keeps one shared cache of paged listings, keyed by string, and drives the network requests that
 * fill it. The listings cover members, bookmarks, blogs, notices, yes/no, chats and contact info.
 * A request* method finds or creates the DataObject and request object for a key, raises the page
 * and fires the call, with this loader set as the request's delegate. When a response arrives, the
 * matching did*Finished or did*Error method maps the request back to its key through mRequest,
 * updates the DataObject and notifies every registered DataLoaderDelegate. Finished handlers then
 * call checkReloadData, which may chain a preload of the next configured listing, while error
 * handlers roll the page back, fall back to saved old data or retry through listingErrorAction.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.main.SplashActivity;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.AppStatus;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.DialogData;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Notice;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements every request delegate it hands out, so responses from requests it creates arrive
 * here. Callbacks that are not about listing pages are either empty or forward to the interfaces'
 * default methods.
 */
public class DataLoader implements MemberRequest.Delegate, BookMarkRequest.Delegate, BlogRequest.Delegate,
        NoticeRequest.Delegate, YesNoRequest.Delegate,
        ChatRequest.Delegate, BadgeReloadHelper.BadgeReloadHelperDelegate, ContactInfoRequest.Delegate
{
    /**
     * Listing keys. Each one serves as the key in mData, mRequest and mOldData and as the value
     * reported to delegates. checkReloadData builds keys by putting "kType_" in front of config
     * entries, so an entry such as MemberListing_Hotmember maps to this first key.
     */
    public final static String kType_MemberListing_Hotmember = "kType_MemberListing_Hotmember";
    public final static String kType_MemberListing_ActiveMember = "kType_MemberListing_ActiveMember";
    public final static String kType_MemberListing_BrowseRecord = "kType_MemberListing_BrowseRecord";
    public final static String kType_MemberListing_Favourite = "kType_MemberListing_Favourite";
    public final static String kType_BlogListing_AllMember = "kType_BlogListing_AllMember";
    public final static String kType_BlogListing_MySelf = "kType_BlogListing_MySelf";
    public final static String kType_BlogListing_Notice = "kType_BlogListing_Notice";
    public final static String kType_YesNoListing_Default = "kType_YesNoListing_Default";
    /**
     * Base key for one member's blog listing. getBlogMemberListingKeyWithMemberPkey appends "__"
     * and the member key, and requestBlogMemberListingWithKey splits on that separator to get the
     * member key back.
     */
    public final static String kType_BlogListing_Member = "kType_BlogListing_Member";
    public final static String kType_ChatListing_AllMember = "kType_ChatListing_AllMember";
    public final static String kType_ChatListing_MatchedMember = "kType_ChatListing_MatchedMember";
    public final static String kType_ChatListing_FavouriteMember = "kType_ChatListing_FavouriteMember";
    public final static String kType_ContactInfoListing = "kType_ContactInfoListing";

    /**
     * -1 means no override, so getListingType derives the layout from each listing's own type
     * string. Any other value is returned for every listing until clearListingType resets it.
     */
    public static int sOverrideListingType = -1;
    /**
     * Wire values sent by updateListingType: 1 maps to grid and any other value to list.
     * getListingType compares against the list value without regard to case.
     */
    public static final String ListingType_Grid = "grid";
    public static final String ListingType_List = "list";

    /**
     * Set only by SharedLoader, to the context of its latest caller; the constructor leaves it
     * null. New request objects made by the request* methods, the preference edits and the helper
     * calls all use this context.
     */
    private Context mContext;
    /**
     * Lets checkReloadData chain preloads. It starts true and is only ever set to false: by
     * checkReloadData when nothing is left to preload, and by each listing error handler. Once
     * off, it stays off for the life of this instance.
     */
    private boolean mIsAutoLoad = true;

    /**
     * Listeners for load results. The list is created lazily by whichever method touches it first,
     * and addDelegate keeps it free of duplicates.
     */
    private ArrayList<DataLoaderDelegate> mDelegates;
    /**
     * Maps each key to the live request object for that listing (MemberRequest, BlogRequest and so
     * on). getKeyFromRequest searches this map to route callbacks, so a request removed from it
     * can no longer report to any key.
     */
    private Map<String, Object> mRequest = new HashMap<>();
    /**
     * Maps each key to the DataObject holding that listing's items, page number, flags and retry
     * counts.
     */
    private Map<String, DataObject> mData = new HashMap<>();
    /**
     * Snapshots saved by keepOldDataForErrorUse. While a key has an entry here, getDataWithKey
     * hands back the snapshot, and the error handlers restore it instead of reporting a failure.
     */
    private Map<String, DataObject> mOldData = new HashMap<>();

    private static DataLoader sDataLoader;
    public static DataLoader SharedLoader(Context pContext)
    {
        // Creates the single instance on first use. Every call then replaces mContext with the
        // given context, so the loader always holds the most recent caller's context.
        if (sDataLoader == null)
        {
            sDataLoader = new DataLoader(pContext);
        }
        sDataLoader.mContext = pContext;
        return sDataLoader;
    }
    public DataLoader(Context pContext)
    {
        // Registers with BadgeReloadHelper so that new chat, yes/no and browse-record events reset
        // the matching listings through didReceiveNewMessage. A loader built directly with this
        // constructor, not through SharedLoader, has no context until one is assigned.
        BadgeReloadHelper.SharedHelper(pContext).addDelegate(this);
    }

    public void init()
    {
    }

    public void clearAllDelegate()
    {
        // Drops every listener. The maps and in-flight requests are left untouched, so later
        // responses still update data but nobody is told.
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        mDelegates.clear();
    }

    public void clearAllData()
    {
        if (mData == null) { mData = new HashMap<>(); }
        // Empties mData only. Requests stay in mRequest, so a response that arrives later finds
        // its key but no DataObject. It then takes the conflict branch in its handler, which
        // recreates the object and requests again.
        mData.clear();
    }

    public void addDelegate(DataLoaderDelegate pDelegate)
    {
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        // contains uses equals, so adding the same listener twice keeps one entry and it is
        // notified once per event.
        if (!mDelegates.contains(pDelegate))
        { mDelegates.add(pDelegate); }
    }
    public void removeDelegate(DataLoaderDelegate pDelegate)
    {
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        // Removing a listener that was never added changes nothing.
        if (mDelegates.contains(pDelegate))
        { mDelegates.remove(pDelegate); }
    }

    // Request Control ---------------------------------------------------------------------------
    public DataObject newListingData()
    {
        // Every reset (clearDataWithKey, reloadDataWithKey) and every first request for a key gets
        // its empty DataObject from here.
        return new DataObject();
    }

    public MemberRequest newMemberRequest(Context pContext)
    {
        // Each factory below sets mDelegate to this loader, which is how responses reach the did*
        // methods. The caller must also store the request in mRequest under its key; otherwise the
        // response maps to no key and is dropped.
        MemberRequest memberRequest = new MemberRequest(pContext);
        memberRequest.mDelegate = this;
        return memberRequest;
    }
    public BookMarkRequest newBookmarkRequest(Context pContext)
    {
        BookMarkRequest bookmarkRequest = new BookMarkRequest(pContext);
        bookmarkRequest.mDelegate = this;
        return bookmarkRequest;
    }
    public BlogRequest newBlogRequest(Context pContext)
    {
        BlogRequest blogRequest = new BlogRequest(pContext);
        blogRequest.mDelegate = this;
        return blogRequest;
    }
    public YesNoRequest newYesNoRequest(Context pContext)
    {
        YesNoRequest yesnoRequest = new YesNoRequest(pContext);
        yesnoRequest.mDelegate = this;
        return yesnoRequest;
    }
    public ChatRequest newChatRequest(Context pContext)
    {
        ChatRequest chatRequest = new ChatRequest(pContext);
        chatRequest.mDelegate = this;
        return chatRequest;
    }
    public NoticeRequest newNoticeRequest(Context pContext)
    {
        NoticeRequest noticeRequest = new NoticeRequest(pContext);
        noticeRequest.mDelegate = this;
        return noticeRequest;
    }
    public ContactInfoRequest newContactInfoRequest(Context pContext)
    {
        ContactInfoRequest contactInfoRequest = new ContactInfoRequest(pContext);
        contactInfoRequest.mDelegate = this;
        return contactInfoRequest;
    }

    public void cancelAllConnection()
    {
        // Iterate over a copy, entries are removed inside the loop
        for (String key : new ArrayList<>(mRequest.keySet()))
        {
            // remove takes the entry out of the map and yields its request, which is then passed
            // to cancelConnectionWithObject.
            cancelConnectionWithObject(mRequest.remove(key));
        }
    }

    public void cancelConnectionWithObject(Object pObject)
    {
        // Detaches a request by nulling its mDelegate, so a late response no longer calls into
        // this loader. The class test is exact, and only MemberRequest, BlogRequest, YesNoRequest
        // and ChatRequest are handled; other request types keep their delegate. A null argument
        // throws at getClass.
        if (pObject.getClass().equals(MemberRequest.class))
        {
            ((MemberRequest)pObject).mDelegate = null;
        }
        else if (pObject.getClass().equals(BlogRequest.class))
        {
            ((BlogRequest)pObject).mDelegate = null;
        }
        else if (pObject.getClass().equals(YesNoRequest.class))
        {
            ((YesNoRequest)pObject).mDelegate = null;
        }
        else if (pObject.getClass().equals(ChatRequest.class))
        {
            ((ChatRequest)pObject).mDelegate = null;
        }
    }

    public String getKeyFromRequest(Object pRequest)
    {
        // Reverse lookup from a request object to its key. containsValue and the loop both use
        // equals, so the cost grows with the number of stored keys. Returns null when the request
        // has been removed or replaced, and the callbacks treat that as a stale response.
        if (mRequest.containsValue(pRequest))
        {
            for (String key : mRequest.keySet())
            {
                if (pRequest.equals(mRequest.get(key)))
                {
                    return key;
                }
            }
        }
        return null;
    }

    public String getKeyFromData(Object pData)
    {
        // Same reverse search over mData, for callers that hold a DataObject and need its key.
        // Returns null when that object is no longer stored, for example after clearDataWithKey
        // has swapped in a fresh one.
        if (mData.containsValue(pData))
        {
            for (String key : mData.keySet())
            {
                if (pData.equals(mData.get(key)))
                {
                    return key;
                }
            }
        }
        return null;
    }

    public boolean canRefresh(String pKey)
    {
        // getDataWithKey creates an empty object first if the key is new. The check uses the
        // DataObject's own expiry test.
        DataObject dataObject = getDataWithKey(pKey);
        // The manual refresh interval (default 120) is separate from the automatic expiry interval
        // used by checkAndClearExpriedData (default 900).
        int i = AppBuildInType.SharedBuildType().getIntegerValue("refreshListingDataManually", 120);
        return dataObject.isExpireWithInterval(i);
    }

    public void clearDataWithKey(String pKey)
    {
        // Resets one listing: any in-flight request is removed and, for the handled types,
        // detached. A new empty DataObject then replaces the old one, so page counter, flags and
        // retry counts all start over. mOldData is not touched, so a saved snapshot still wins in
        // getDataWithKey.
        if (mRequest.containsKey(pKey))
        {
            cancelConnectionWithObject(mRequest.remove(pKey));
        }
        mData.put(pKey, newListingData());
    }

    public void getOtherData(String exceptKey)
    {
        // Warms up these listings, except the one named by exceptKey. Each key is expired first if
        // stale, marked in use, and requested only when it is idle, not loaded and not at its last
        // page, so repeated calls do not refetch loaded data.
        String[] keyArr = { kType_ChatListing_AllMember
                , kType_MemberListing_ActiveMember, kType_YesNoListing_Default
                , kType_ContactInfoListing};

        // Keys in this list go through requestMemberListingWithKey. The other keys in keyArr have
        // their own branches below.
        String[] listingKeyArr = { kType_MemberListing_ActiveMember
                                    , kType_MemberListing_Hotmember };
        List<String> listingTypeList = Arrays.asList(listingKeyArr);

        for (String key : keyArr)
        {
            if (!key.equals(exceptKey))
            {
                // Expiring first means a stale listing is swapped for the fresh object from
                // newListingData. The request check below is then made against the reset listing
                // rather than the stale one.
                checkAndClearExpriedData(key);
                DataObject dataObject = getDataWithKey(key);
                dataObject.mIsUsing = true;
                if (!dataObject.mIsRequesting
                        && !dataObject.mIsLoaded
                        && !dataObject.mIsLastPage)
                {
                    if (listingTypeList.contains(key))
                    {
                        requestMemberListingWithKey(key);
                    }
                    else if (key.equals(kType_YesNoListing_Default))
                    {
                        requestYesNoListingWithKey(key);
                    }
                    else if (key.equals(kType_ChatListing_AllMember))
                    {
                        requestChatListing(key);
                    }
                    else if (key.equals(kType_ContactInfoListing))
                    {
                        requestContactInfoListingWithKey(key);
                    }
                }
            }
        }
    }

    /**
     * Get-or-create for a listing. If a snapshot exists in mOldData, it is copied into mData on
     * every call and overrides whatever object the key held. While a snapshot is kept, callers
     * therefore see the old data rather than a page that is loading. Otherwise a missing key gets
     * a new DataObject.
     */
    public DataObject getDataWithKey(String pKey)
    {
        if (mData == null)
        { mData = new HashMap<>(); }

        if (hasOldData(pKey))
        {
            mData.put(pKey, mOldData.get(pKey));
        }
        else
        {
            if (!mData.containsKey(pKey))
            {
                mData.put(pKey, new DataObject());
            }
        }
        return mData.get(pKey);
    }

    /**
     * Forces a fresh first page for the key. The data is reset, a new request object built from
     * pContext is stored, and the matching request* method is called. Matching uses
     * equalsIgnoreCase against the fixed keys only, so a member blog key built by
     * getBlogMemberListingKeyWithMemberPkey is reset here but gets no request.
     */
    public void reloadDataWithKey(Context pContext, String pKey)
    {
        Log.d("Morgan", "----------- reloadDataWithKey -------------");
        clearDataWithKey(pKey);

        // mData Part
        mData.put(pKey, newListingData());

        // mRequest Part
        if (pKey.equalsIgnoreCase(kType_MemberListing_ActiveMember))
        {
            // The request is stored before the request* call, so that method reuses it instead of
            // creating one from mContext. The same pattern holds in every branch below.
            mRequest.put(pKey, newMemberRequest(pContext));
            requestMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_MemberListing_Hotmember))
        {
            mRequest.put(pKey, newMemberRequest(pContext));
            requestMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_MemberListing_BrowseRecord))
        {
            mRequest.put(pKey, newMemberRequest(pContext));
            requestMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_MemberListing_Favourite))
        {
            // The favourite key lives among the member keys but is served by BookMarkRequest.
            mRequest.put(pKey, newBookmarkRequest(pContext));
            requestBookmarkListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_YesNoListing_Default))
        {
            mRequest.put(pKey, newYesNoRequest(pContext));
            requestYesNoListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_ChatListing_AllMember))
        {
            mRequest.put(pKey, newChatRequest(pContext));
            requestChatListing(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_ChatListing_MatchedMember))
        {
            mRequest.put(pKey, newChatRequest(pContext));
            requestChatListing(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_ChatListing_FavouriteMember))
        {
            mRequest.put(pKey, newChatRequest(pContext));
            requestChatListing(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_BlogListing_AllMember))
        {
            mRequest.put(pKey, newBlogRequest(pContext));
            requestBlogMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_BlogListing_MySelf))
        {
            mRequest.put(pKey, newBlogRequest(pContext));
            requestBlogMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_BlogListing_Notice))
        {
            // The notice key is named like a blog listing but is served by NoticeRequest.
            mRequest.put(pKey, newNoticeRequest(pContext));
            requestNoticeMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_BlogListing_Member))
        {
            mRequest.put(pKey, newBlogRequest(pContext));
            requestBlogMemberListingWithKey(pKey);
        }
        else if (pKey.equalsIgnoreCase(kType_ContactInfoListing))
        {
            mRequest.put(pKey, newContactInfoRequest(pContext));
            requestContactInfoListingWithKey(pKey);
        }
    }

    public void checkAndClearExpiredData()
    {
        // Expires the main listings in one pass. Browse record, favourite, contact info and
        // per-member blog listings are not in this list; they are expired only when passed to one
        // of the overloads below.
        String[] keyArr = {
                kType_MemberListing_Hotmember, kType_MemberListing_ActiveMember
                , kType_BlogListing_AllMember, kType_BlogListing_Notice, kType_BlogListing_MySelf
                , kType_ChatListing_AllMember, kType_ChatListing_MatchedMember, kType_ChatListing_FavouriteMember
                , kType_YesNoListing_Default
        };

        checkAndClearExpriedData(keyArr);
    }

    public void checkAndClearExpriedData(String pKey)
    {
        // Single-key form that wraps the key in an array for the loop below.
        String[] keyArr = new String[] { pKey };
        checkAndClearExpriedData(keyArr);
    }

    public void checkAndClearExpriedData(String[] pKeyArr)
    {
        // Handles each key that is already in mData and not mid-request, replacing the listing
        // with a fresh object once it is older than refreshListingData. Keys never loaded are
        // skipped rather than created. In-flight listings are left alone so their response still
        // has an object to fill.
        for (String key : pKeyArr)
        {
            if (mData.containsKey(key))
            {
                DataObject dataObject = mData.get(key);
                if (!dataObject.mIsRequesting)
                {
                    // Default 900, measured in whatever unit DataObject.isExpireWithInterval
                    // takes.
                    int time = AppBuildInType.SharedBuildType().getIntegerValue("refreshListingData", 900);
                    if (dataObject.isExpireWithInterval(time))
                    {
                        clearDataWithKey(key);
                    }
                }
            }
        }
    }

    // DataLoader Call Back -------------------------------------------------------------------------
    public interface DataLoaderDelegate
    {
        /**
         * Called with the listing key after a page has been merged into its DataObject, and also
         * when a failed request fell back to restored old data.
         */
        public void didDataLoadFininsh(String pKey);
        /**
         * Called when retries are exhausted, or when a request method is given a key it does not
         * support.
         */
        public void didDataLoadFail(String pKey);
        /**
         * Called after didReceiveNewMessage has reset the listing for that key.
         */
        public void didDataLoadRefresh(String pKey);
    }

    public void callBackFail(String pKey)
    {
        // Each callBack* method notifies every listener synchronously, in the order they were
        // added.
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        for (DataLoaderDelegate delegate : mDelegates)
        {
            delegate.didDataLoadFail(pKey);
        }
    }
    public void callBackFinished(String pKey)
    {
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        for (DataLoaderDelegate delegate : mDelegates)
        {
            delegate.didDataLoadFininsh(pKey);
        }
    }
    public void callBackRefresh(String pKey)
    {
        if (mDelegates == null) { mDelegates = new ArrayList<>(); }
        for (DataLoaderDelegate delegate : mDelegates)
        {
            delegate.didDataLoadRefresh(pKey);
        }
    }

    // Use For Loading Fail ------------------------------------------------------------------------
    public void keepOldDataForErrorUse(String pKey)
    {
        if (mOldData == null) { mOldData = new HashMap<>(); }
        // Saves the current DataObject for the key so that a failed reload can fall back to it.
        // The saved value is the same instance, not a copy, and it replaces any earlier snapshot
        // for that key.
        mOldData.put(pKey, mData.get(pKey));
    }
    public void restoreOldData(String pKey)
    {
        if (mOldData == null) { mOldData = new HashMap<>(); }
        // Moves the snapshot back into mData and forgets it, so later getDataWithKey calls return
        // whatever is in mData again. Without a snapshot, nothing changes.
        if (mOldData.containsKey(pKey))
        {
            mData.put(pKey, mOldData.remove(pKey));
        }
    }
    public void clearOldData(String pKey)
    {
        if (mOldData == null) { mOldData = new HashMap<>(); }
        // Every finished handler calls this, because a successful page means the fallback is no
        // longer needed.
        if (mOldData.containsKey(pKey))
        {
            mOldData.remove(pKey);
        }
    }
    public void reloadChatMemberListingOnResume()
    {
        // Flags the all-member chat listing with mReloadNow, creating the listing if needed. This
        // class never reads the flag itself.
        DataObject dataObject = getDataWithKey(kType_ChatListing_AllMember);
        dataObject.mReloadNow = true;
    }
    public boolean hasOldData(String pKey)
    {
        // getDataWithKey and every error handler branch on this result.
        if (mOldData == null) { mOldData = new HashMap<>(); }
        return mOldData.containsKey(pKey);
    }

    // ----------- Request Part ------------
    // ---------- MemberRequest ----------
    public void requestMemberListingWithKey(String pKey)
    {
        // Only the three member keys are accepted. Any other key is reported to delegates as a
        // failure without touching the maps.
        String[] allSupportKey = new String[]
                { kType_MemberListing_Hotmember, kType_MemberListing_ActiveMember
                    , kType_MemberListing_BrowseRecord };
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "MemberListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        // Get-or-create the DataObject and then the request object. The request is built from
        // mContext unless reloadDataWithKey already stored one. Every request* method below
        // follows the same steps.
        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newMemberRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        // Guards against a duplicate call while a page is in flight, or after the server has said
        // there are no more pages. The caller gets no callback in either case.
        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestMemberListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        // The page is raised before the call. The finished handler treats page 1 as a new first
        // page and later pages as appends. The error handlers lower the page again, so a retry
        // asks for the same page.
        dataObject.mCurrentPage++;
        MemberRequest memberRequest = (MemberRequest) requestObject;
        // Dispatch uses contains, but only the exact keys accepted above reach this point.
        if (pKey.contains(kType_MemberListing_Hotmember))
        {
            // The hot and active listings pass a type string and a flag. Unlike the browse record
            // branch, they send no page or first-show time from the DataObject.
            memberRequest.getMemberList("outstanding", true);
        }
        else if (pKey.contains(kType_MemberListing_ActiveMember))
        {
            memberRequest.getMemberList("online", true);
        }
        else if (pKey.contains(kType_MemberListing_BrowseRecord))
        {
            // mFirstShowTime is the value stored by the previous finished callback and is sent
            // back with the new page number.
            memberRequest.getBrowseRecordList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
    }

    // ---------- BookMarkRequest ----------
    public void requestBookmarkListingWithKey(String pKey)
    {
        // Only the favourite key is accepted here. reloadDataWithKey also routes it to this
        // method.
        String[] allSupportKey = new String[] { kType_MemberListing_Favourite };
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "BookMarkListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newBookmarkRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestBookMarkListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;
        BookMarkRequest bookMarkRequest = (BookMarkRequest) requestObject;
        if (pKey.contains(kType_MemberListing_Favourite))
        {
            bookMarkRequest.getBookMarkList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
    }

    // ---------- YesNoRequest ----------
    public void requestYesNoListingWithKey(String pKey)
    {
        String[] allSupportKey = new String[] {
                kType_YesNoListing_Default };
        // Only the default yes/no key is accepted.
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "YesNoListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newYesNoRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestYesNoListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;

        YesNoRequest yesNoRequest = (YesNoRequest) requestObject;
        if (pKey.contains(kType_YesNoListing_Default))
        {
            // Only a flag is sent, so the page counter kept on the DataObject is not passed to the
            // yes/no request.
            yesNoRequest.GetList(true);
        }
    }

    // ---------- BlogRequest ----------
    public void requestBlogMemberListingWithKey(String pKey)
    {
        String[] allSupportKey = new String[] {
                kType_BlogListing_AllMember, kType_BlogListing_MySelf
                , kType_BlogListing_Member
        };
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        // Accepts the two fixed blog keys and the bare member key. It also accepts any key that
        // starts with the member key, such as one built by getBlogMemberListingKeyWithMemberPkey.
        if (!pKey.startsWith(kType_BlogListing_Member) && !allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "BlogMemberListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newBlogRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestBlogMemberListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;
        BlogRequest blogRequest = (BlogRequest) requestObject;
        if (pKey.contains(kType_BlogListing_AllMember))
        {
            // An empty third argument is used for all members. The self listing passes the
            // signed-in member's mRandomKey instead.
            blogRequest.getBlogList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage)
                    , "");
        }
        else if (pKey.contains(kType_BlogListing_MySelf))
        {
            blogRequest.getBlogList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage)
                    , AppGlobal.mMember().mRandomKey);
        }
        else if (pKey.contains(kType_BlogListing_Member))
        {
            // Example: for "kType_BlogListing_Member__abc" the split gives the base key and "abc",
            // and "abc" is sent as the member. The bare base key splits into one part and takes
            // the else branch.
            String[] splitKey = pKey.split("__");
            if (splitKey.length > 1)
            {
                blogRequest.getBlogList(dataObject.mFirstShowTime
                        , Integer.toString(dataObject.mCurrentPage)
                        , splitKey[1]);
            }
            else
            {
                // Only Key was not found
                Log.e("DataLoader", "requestBlogMemberListingWithKey:Pkey Not Found)");
                // Undoes the flag and the page bump made above, so the listing is idle and back at
                // its old page when the failure is reported.
                dataObject.mIsRequesting = false;
                dataObject.mCurrentPage--;
                callBackFail(pKey);
            }
        }
    }

    // ---------- NoticeRequest ----------
    public void requestNoticeMemberListingWithKey(String pKey)
    {
        String[] allSupportKey = new String[] {
                kType_BlogListing_Notice };
        // Only the notice key is accepted.
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "NoticeMemberListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newNoticeRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestNoticeMemberListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;

        NoticeRequest noticeRequest = (NoticeRequest) requestObject;
        if (pKey.contains(kType_BlogListing_Notice))
        {
            noticeRequest.getList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
    }

    // ---------- ContactInfo ----------
    public void requestContactInfoListingWithKey(String pKey)
    {
        String[] allSupportKey = new String[]
                { kType_ContactInfoListing };
        // Only the contact info key is accepted.
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "ContactInfoListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }
        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newContactInfoRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestContactInfoListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;
        ContactInfoRequest contactInfoRequest = (ContactInfoRequest) requestObject;
        if (pKey.contains(kType_ContactInfoListing))
        {
            // Sends the first-show time and page like the other paged listings, plus a fixed true
            // flag.
            contactInfoRequest.getList(dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage)
                    , true);
        }
    }

    // ---------- Key Factory ----------
    public static String getBlogMemberListingKeyWithMemberPkey(String pMemberPkey)
    {
        // Example: member key "abc" gives "kType_BlogListing_Member__abc". The request, its data
        // and its callbacks are then tracked under that full string.
        return kType_BlogListing_Member + "__" + pMemberPkey;
    }

    // ---------- Chat ----------
    public void requestChatListing(String pKey)
    {
        // The three chat keys share ChatRequest and differ only in the first argument given to
        // getChatList.
        String[] allSupportKey = new String[]
                { kType_ChatListing_AllMember, kType_ChatListing_MatchedMember
                    , kType_ChatListing_FavouriteMember };
        List<String> allSupportKeyList = Arrays.asList(allSupportKey);

        if (!allSupportKeyList.contains(pKey))
        {
            Log.e("DataLoader", "ChatListing Not Support Key:" + pKey);
            callBackFail(pKey);
            return;
        }

        DataObject dataObject;
        if (mData.containsKey(pKey))
        {
            dataObject = mData.get(pKey);
        }
        else
        {
            mData.put(pKey, newListingData());
            dataObject = mData.get(pKey);
        }

        Object requestObject;
        if (mRequest.containsKey(pKey))
        {
            requestObject = mRequest.get(pKey);
        }
        else
        {
            mRequest.put(pKey, newChatRequest(mContext));
            requestObject = mRequest.get(pKey);
        }

        boolean isRequesting = dataObject.mIsRequesting;
        boolean isLastPage = dataObject.mIsLastPage;

        if (isRequesting || isLastPage)
        { return; }

        Log.e("DataLoader", "requestChatListingWithKey:" + pKey);
        dataObject.mIsRequesting = true;
        dataObject.mCurrentPage++;
        ChatRequest chatRequest = (ChatRequest) requestObject;
        if (pKey.contains(kType_ChatListing_AllMember))
        {
            chatRequest.getChatList("3", dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
        else if (pKey.contains(kType_ChatListing_MatchedMember))
        {
            chatRequest.getChatList("4", dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
        else if (pKey.contains(kType_ChatListing_FavouriteMember))
        {
            chatRequest.getChatList("5", dataObject.mFirstShowTime
                    , Integer.toString(dataObject.mCurrentPage));
        }
    }

    // Request Delegate ------------------------------------------------------------------------
    // ---------- MemberRequest ----------
    @Override
    public void didMemberRequest_GetMemberListFinished(MemberRequest pRequest
            , ArrayList<Member> pMemberList, String pFirstShowTime, String pBrowseRecordTotal
            , boolean pIsLastPage, String pBrowseMsg, String pBrowseRecordResultCode
            , String pListingType, boolean pIsEmptyMemberList, boolean pShowSearchButton)
    {
        // Maps the callback back to its key. A request that was cleared or replaced meanwhile
        // yields null, and its response is discarded.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didMemberRequest_GetMemberListFinished: No Key Find");
            return;
        }
        // A successful page makes any saved fallback obsolete.
        clearOldData(key);

        if (mContext != null)
        {
            // Removes the "YesNoSearch_" entry for this key from the private preferences; apply
            // writes it in the background.
            SharedPreferences sp = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
            sp.edit().remove("YesNoSearch_" + key).apply();
        }

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);


        // Conflict case: the request is still registered but mData has lost the key, as after
        // clearAllData. A fresh object is stored and the same listing is requested again instead
        // of filling a missing object.
        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestMemberListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        // mAction 1 marks the listing as loaded at least once. checkReloadData skips such keys
        // when it chooses what to preload next.
        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        // Page 1 starts over: earlier items are dropped and the first-load time is stamped. From
        // page 2 on, new items are appended. Example: pages 1 and 2 with 20 items each leave 40
        // items, and a later page 1 with 20 items leaves 20.
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }
        // Stored so the next page request can send it back.
        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;
        dataObject.mTotal = pBrowseRecordTotal;
        dataObject.mBrowseRecordResultCode = pBrowseRecordResultCode;
        dataObject.mMessage = pBrowseMsg;
        dataObject.mListingType = pListingType;
        dataObject.mIsEmptyList = pIsEmptyMemberList;
        dataObject.mShowSearchButton = pShowSearchButton;

        dataObject.mListingData.addAll(pMemberList);
        dataObject.mReloadTime = System.currentTimeMillis();

        // Listeners are told before checkReloadData runs, so any preload it starts comes after
        // this notification.
        callBackFinished(key);
        checkReloadData();
    }

    /**
     * The member callbacks below that carry no listing page are not used by the loader.
     */
    @Override
    public void didMemberRequest_BrowseRecordUpdateUnreadFinished(String pType)
    {

    }

    @Override
    public void didMemberRequest_BrowseRecordUnreadCountFinished(int pTotalUnreadCount)
    {

    }

    @Override
    public void didMemberRequest_GetMemberDetailFinished(Member pMember, int pTargetRecord)
    {

    }

    @Override
    public void didMemberRequest_ShowDailyPromoteFinished(DialogData pPromote)
    {

    }

    /**
     * Reached by the request that updateListingType sends. The override was already set before the
     * call, so nothing is left to do.
     */
    @Override
    public void didMemberRequest_UpdateListingTypeFinished(MemberRequest pRequest)
    {

    }

    public void checkReloadData()
    {
        // Chains background preloads from the comma-separated appPreLoadPage setting, with
        // "kType_" put in front of each entry. If any entry is mid-request, it waits, because that
        // request's finished handler calls back here. Otherwise it reloads the first entry that is
        // neither at its last page nor marked loaded (mAction 1). When none is left, auto-load is
        // turned off for good. Example: entries A and B, with A loaded and B untouched, reload B;
        // B's handler then finds nothing left and stops the chain.
        if (!mIsAutoLoad) return;

        String preLoadKey = AppBuildInType.SharedBuildType().getStringValue("appPreLoadPage", "");
        // Pattern.quote makes the comma a literal separator rather than a regex.
        String[] preLoadKeyStrOrg = preLoadKey.split(Pattern.quote(","));
        boolean isOtherDataLoading = false;
        String nextKey = null;
        for (String thisKey : preLoadKeyStrOrg)
        {
            // getDataWithKey creates an empty object for a key not seen yet, so every configured
            // entry is considered.
            DataObject dataObject = getDataWithKey("kType_" + thisKey);
            isOtherDataLoading |= dataObject.mIsRequesting;
            // Only the first qualifying entry becomes nextKey; later ones wait for later calls.
            boolean hasNextKeyData = ((nextKey == null) && !dataObject.mIsLastPage && (dataObject.mAction != 1));
            if (hasNextKeyData)
            {
                nextKey = "kType_" + thisKey;
            }
        }
        if (!isOtherDataLoading)
        {
            if (nextKey != null)
            {
                reloadDataWithKey(mContext, nextKey);
            }
            else
            {
                mIsAutoLoad = false;
            }
        }
    }

    /**
     * On failure the page bump is undone and auto-load is switched off. A kept snapshot is
     * restored and reported as finished. Otherwise, with no selected token, the app either ends
     * when no activity is current or restarts at SplashActivity. With a token, the shared retry
     * policy runs and retries this same key.
     */
    @Override
    public void didMemberRequest_Error(MemberRequest pRequest, int pRequestType, String pMessage
            , ETConnection.ConnectionErrorType pErrorType, int pConnectionResponseCode)
    {
        final String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didMemberRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestMemberListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        // Lowering the page lets a retry ask for the same page the failed call asked for.
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            // With no selected token info, the process ends outright if no activity is current;
            // otherwise SplashActivity is started in a new task.
            if (TokenHelper.getSelected_TokenInfo(mContext) == null) {
                if (MyApplication.getApplication().mCurrentActivity == null) {
                    try {

                        System.exit(0);
                    } catch(Exception e) {

                    }

                } else {
                    Intent intent = new Intent(MyApplication.getApplication(), SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK removes the existing back stack. NEW_TASK is also
                    // required to start an activity from the application context, and
                    // EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MyApplication.getApplication().startActivity(intent);
                }
            } else {
                // The runnable calls requestMemberListingWithKey again with the final key, which
                // raises the page once more and resends.
                listingErrorAction
                        (fKey, dataObject, pErrorType
                                , pConnectionResponseCode
                                , new Runnable() {
                            @Override
                            public void run() {
                                requestMemberListingWithKey(fKey);
                            }
                        });
            }
        }
    }

    // ---------- BookMarkRequest ----------
    @Override
    public void didBookMarkRequest_GetListFinished(BookMarkRequest pRequest
            , ArrayList<Member> pMemberList, String pFirstShowTime, boolean pIsLastPage
            , String pListingType)
    {
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didBookMarkRequest_GetListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        // Same merge as the member handler, minus the browse-record fields and the preference
        // cleanup.
        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);

        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestBookmarkListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mListingType = pListingType;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }
        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;

        dataObject.mListingData.addAll(pMemberList);
        dataObject.mReloadTime = System.currentTimeMillis();

        callBackFinished(key);
        checkReloadData();
    }

    /**
     * Same recovery as the member error handler, without the token check. It falls back to a
     * snapshot if one exists; otherwise it retries or fails through listingErrorAction.
     */
    @Override
    public void didBookMarkRequest_Error(BookMarkRequest pRequest, int pRequestType
            , String pMessage, ETConnection.ConnectionErrorType pErrorType, int pConnectionResponseCode)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didBookMarkRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestBookmarkListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                (fKey, dataObject, pErrorType
                    , pConnectionResponseCode
                    , new Runnable() {
                        @Override
                        public void run() {
                            requestBookmarkListingWithKey(fKey);
                        }
                    });
        }
    }

    // ---------- BlogRequest ----------
    @Override
    public void didBlogRequest_GetListFinished(BlogRequest pRequest
            , ArrayList<Blog> pBlogList, String pFirstShowTime, boolean pIsLastPage)
    {
        // Serves every blog key, per-member ones included, because the key comes from the request
        // lookup and not from the response.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didBlogRequest_GetListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);

        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestBlogMemberListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }
        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;

        dataObject.mListingData.addAll(pBlogList);
        dataObject.mReloadTime = System.currentTimeMillis();

        callBackFinished(key);
        checkReloadData();
    }

    @Override
    public void didBlogRequest_GetLatestBlogFinished(Blog blog) {

    }

    @Override
    public void didBlogRequest_CheckRight(boolean pIsGranted)
    {

    }

    @Override
    public void didBlogRequest_AddBlogFinished(String pBlogKey)
    {
    }

    /**
     * Same recovery as the other listing errors; the upload-photo and favourite options are not
     * used here.
     */
    @Override
    public void didBlogRequest_Error(BlogRequest pRequest
            , int pRequestType, String pMessage
            , int pUploadPhotoOption, int pMemToFavOption
            , ETConnection.ConnectionErrorType pErrorType, int pHttpStatusCode)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didBlogRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestBlogMemberListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                    (fKey, dataObject, pErrorType
                            , pHttpStatusCode
                            , new Runnable() {
                                @Override
                                public void run() {
                                    requestBlogMemberListingWithKey(fKey);
                                }
                            });
        }
    }

    @Override
    public void didBlogRequest_RemoveBlogFinished(String pBlogPkey)
    {

    }

    // ---------- NoticeRequest ----------
    @Override
    public void didNoticeRequest_GetListFinished(NoticeRequest pRequest
            , ArrayList<Notice> pNoticeList, String pFirstShowTime, boolean pIsLastPage)
    {
        // Same merge as the blog handler, applied to notices.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didNoticeRequest_GetListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);

        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestNoticeMemberListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }
        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;

        dataObject.mListingData.addAll(pNoticeList);
        dataObject.mReloadTime = System.currentTimeMillis();

        callBackFinished(key);
        checkReloadData();
    }

    @Override
    public void didNoticeRequest_UpdateUnreadFinished(String pUpdateKey)
    {

    }



    /**
     * Same recovery pattern, retrying through requestNoticeMemberListingWithKey.
     */
    @Override
    public void didNoticeRequest_Error(NoticeRequest pRequest
            , int pRequestType, String pMessage
            , ETConnection.ConnectionErrorType pErrorType, int pConnectionResponseCode)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didNoticeRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestNoticeMemberListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                    (fKey, dataObject, pErrorType
                            , pConnectionResponseCode
                            , new Runnable() {
                                @Override
                                public void run() {
                                    requestNoticeMemberListingWithKey(fKey);
                                }
                            });
        }
    }

    // ---------- YesNoRequest ----------
    @Override
    public void didYesNoRequest_GetListFinished(YesNoRequest pRequest
            , ArrayList<Member> pYesNoList, String pYesNoListMsg, boolean pShowSearchButton)
    {
        // Merges a yes/no page, then filters out members already answered.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didYesNoRequest_GetListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);

        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestYesNoListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }

        // Unlike the paged handlers, this one does not update mIsLastPage or mFirstShowTime,
        // because this response carries neither.
        dataObject.mMessage = pYesNoListMsg;
        dataObject.mShowSearchButton = pShowSearchButton;
        dataObject.mListingData.addAll(pYesNoList);

        // 把已yesno的人去除
        ArrayList<Member> removeList = new ArrayList<>();
        // Members already answered are collected first and removed afterwards. Only members from
        // this response are checked, and remove drops the first element equal to each one.
        ArrayList<String> yesnoPkeyList = YesNoHelper.getSharedHelper(mContext).getAddedMemberPkeys();
        for (Member member : pYesNoList)
        {
            if (yesnoPkeyList.contains(member.mPkey))
                removeList.add(member);
        }
        for (Member removeMember : removeList)
        {
            dataObject.mListingData.remove(removeMember);
        }
        dataObject.mReloadTime = System.currentTimeMillis();

        callBackFinished(key);
        checkReloadData();
    }

    @Override
    public void didYesNoRequest_UnreadCountFinished(int pTotalCount, int pLikeCount
            , int pMatchedCount, int pUnreadCount)
    {

    }

    @Override
    public void didYesNoRequest_CheckYesNoRight(String pMessage, int pUploadPhotoOption
            , int pQuotaOption, String pBtnTitle, int pMaxQuata, Map pExtraParams)
    {
        // Non-listing yes/no callbacks forward to the interface's default methods, so those
        // defaults still run for requests this loader created.
        YesNoRequest.Delegate.super.didYesNoRequest_CheckYesNoRight(pMessage, pUploadPhotoOption
                , pQuotaOption, pBtnTitle, pMaxQuata, pExtraParams);
    }

    @Override
    public void didYesNoRequest_ClickYesNoFinished(boolean pShowLeft, int pShowPhotoOption
            , int pActionOption, ArrayList pTargetUserData, boolean pHasTargetIsID, Map pExtraParams)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_ClickYesNoFinished(pShowLeft, pShowPhotoOption
                , pActionOption, pTargetUserData, pHasTargetIsID, pExtraParams);
    }

    @Override
    public void didYesNoRequest_ClickYesNoListFinished(boolean pShowLeft, int pShowPhotoOption
            , int pActionOption, ArrayList pTargetUserData, boolean pHasTargetIsID, Map pExtraParams)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_ClickYesNoListFinished(pShowLeft, pShowPhotoOption
                , pActionOption, pTargetUserData, pHasTargetIsID, pExtraParams);
    }

    @Override
    public void didYesNoRequest_CheckSearchRight(boolean pHasRight)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_CheckSearchRight(pHasRight);
    }

    @Override
    public void didYesNoRequest_CheckAdvanceSearchValue(String pAdvanceSearchFilter)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_CheckAdvanceSearchValue(pAdvanceSearchFilter);
    }

    @Override
    public void didYesNoRequest_GetUnreadMatchedUserListFinished(int pUnreadCount
            , ArrayList<Member> pMatchedList, boolean pCanSentMsg)
    {

    }

    /**
     * Same recovery pattern; the photo, favourite and extra parameters are ignored.
     */
    @Override
    public void didYesNoRequest_Error(YesNoRequest pRequest
            , int pRequestType, String pMessage, int pUploadPhotoOption, int pMemToFavOption
            , ETConnection.ConnectionErrorType pErrorType, int pHttpStatusCode
            , Map<String, Object> pExtraParams)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didYesNoRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestYesNoListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                    (fKey, dataObject, pErrorType
                            , pHttpStatusCode
                            , new Runnable() {
                                @Override
                                public void run() {
                                    requestYesNoListingWithKey(fKey);
                                }
                            });
        }
    }

    // ---------- ChatRequest ----------
    @Override
    public void didChatRequest_GetMemberListFinished(ChatRequest pRequest
            , ArrayList<Member> pMemberList, String pFirstShowTime, boolean pIsLastPage
            , String pListingTitle, boolean pIsEmptyMemberList, String tipsIcon, String tipsContent)
    {
        // Besides the paged fields, stores the tips text and icon that come with the chat list.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didChatRequest_GetMemberListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);

        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestChatListing(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }

        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;
        dataObject.mIsEmptyList = pIsEmptyMemberList;
        dataObject.mListingData.addAll(pMemberList);
        dataObject.mReloadTime = System.currentTimeMillis();

        dataObject.mTips = tipsContent;
        dataObject.mTipsIcon = tipsIcon;

        callBackFinished(key);
        checkReloadData();
    }

    @Override
    public void didChatRequest_GetPreviousConversationFinished(ArrayList pConversation
            , boolean pIsLastPage, Map pReturnStatus)
    {
        // Conversation and message callbacks are not listing pages and forward to the interface
        // defaults.
        ChatRequest.Delegate.super.didChatRequest_GetPreviousConversationFinished(pConversation
                , pIsLastPage, pReturnStatus);
    }

    @Override
    public void didChatRequest_GetDetailConversationFinished(ArrayList pConversation
            , boolean pIsLastPage, String pFirstShowTime, boolean pCanSentMsg
            , boolean pIsMemberBlocked, boolean pIsEmpty, String pTargetPhotoUrl
            , String tipsIcon, String tipsContent, boolean isSuperMessage
            , boolean firstTimeJoinChat, Map result, Member pTargetMember, boolean isCountryChanged)
    {
        ChatRequest.Delegate.super.didChatRequest_GetDetailConversationFinished(pConversation
                , pIsLastPage, pFirstShowTime, pCanSentMsg
                , pIsMemberBlocked, pIsEmpty, pTargetPhotoUrl
                , tipsIcon, tipsContent, isSuperMessage
                , firstTimeJoinChat, result, pTargetMember, isCountryChanged);
    }

    @Override
    public void didChatRequest_AddMsgFinished(boolean pUseSuperMessage
            , boolean pShowContactInfo, String pEncodedImageString, String pLocalMessage)
    {
        ChatRequest.Delegate.super.didChatRequest_AddMsgFinished(pUseSuperMessage
                , pShowContactInfo, pEncodedImageString, pLocalMessage);
    }

    @Override
    public void didChatRequest_AddPhotoFinished(String pEncodedImageString
            , String pLocalMessage)
    {

    }

    @Override
    public void didChatRequest_HidesSuperMsgPrompt(ChatRequest pRequest
            , String pResponseCode)
    {
        ChatRequest.Delegate.super.didChatRequest_HidesSuperMsgPrompt(pRequest, pResponseCode);
    }

    @Override
    public void didChatRequest_CheckStickerRight(ChatRequest pRequest
            , String pMessageType, ArrayList pContent
            , boolean pHaveRight, int pStickerId)
    {
        ChatRequest.Delegate.super.didChatRequest_CheckStickerRight(pRequest
                , pMessageType, pContent, pHaveRight, pStickerId);
    }

    @Override
    public void didChatRequest_CheckUploadRight(ChatRequest pRequest
            , int pContent, int pActionType, String pMessageType
            , int pMessageKey, ArrayList pVipStickerList
            , String pString, String pOrder, String pParams
            , String tipsIcon, boolean showHaveCodeBtn)
    {
        ChatRequest.Delegate.super.didChatRequest_CheckUploadRight(pRequest
                , pContent, pActionType, pMessageType
                , pMessageKey, pVipStickerList
                , pString, pOrder, pParams
                , tipsIcon, showHaveCodeBtn);
    }
    @Override
    public void didChatRequest_UnreadCountFinished(int pUnreadCount)
    {

    }

    @Override
    public void didChatRequest_RemoveConversationFinished(String pResponseCode)
    {
        ChatRequest.Delegate.super.didChatRequest_RemoveConversationFinished(pResponseCode);
    }

    @Override
    public void didChatReqeust_UseSuperMsg(ChatRequest pRequest
            , String pMessage)
    {
        ChatRequest.Delegate.super.didChatReqeust_UseSuperMsg(pRequest, pMessage);
    }

    /**
     * Of the many parameters, only the error type and HTTP status reach listingErrorAction;
     * redirect, popup and phone-code data are ignored here.
     */
    @Override
    public void didChatRequest_Error(ChatRequest pRequest,
                                     ETConnection pConnection, int pRequestType, String pMessage,
                                     int pRedirectActionType, int pShowPopUpType,
                                     ETConnection.ConnectionErrorType pErrorType, int pHttpStatusCode,
                                     ArrayList<PhoneCountryCode> pPhoneCountryCodeList, String pUserCountry, String pDesc,
                                     String pSmsProvider, Map<String, Object> pOtherData, String iconURL, boolean showHaveCodeBtn)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didChatRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestChatListing(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                    (fKey, dataObject, pErrorType
                            , pHttpStatusCode
                            , new Runnable() {
                                @Override
                                public void run() {
                                    requestChatListing(fKey);
                                }
                            });
        }
    }

    // ---------- ContactInfoRequest ----------
    @Override
    public void didContactInfoRequest_GetListFinished(ContactInfoRequest pRequest
            , ArrayList<Member> pMemberList, String pMessage, String pFirstShowTime
            , boolean pIsLastPage, String tips, boolean pShowSearchButton)
    {
        // Same merge as the member handler, including the preference cleanup, plus the message and
        // tips fields.
        String key = getKeyFromRequest(pRequest);
        if (key == null)
        {
            Log.e("DataLoader", "didContactInfoRequest_GetListFinished: No Key Find");
            return;
        }
        clearOldData(key);

        if (mContext != null)
        {
            SharedPreferences sp = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
            sp.edit().remove("YesNoSearch_" + key).apply();
        }

        DataObject dataObject = (mData.containsKey(key) ? mData.get(key) : null);


        if (dataObject == null)
        {
            mData.put(key, new DataObject());
            requestContactInfoListingWithKey(key);
            Log.e("DataLoader", "Data was conflict:" + key + " (Reload the request)");
            return;
        }

        dataObject.mAction = 1;
        dataObject.mIsRequesting = false;
        dataObject.mIsLoaded = true;
        if (dataObject.mCurrentPage == 1)
        {
            dataObject.mListingData.clear();
            dataObject.mFirstLoadDate = System.currentTimeMillis();
        }
        dataObject.mFirstShowTime = pFirstShowTime;
        dataObject.mIsLastPage = pIsLastPage;
        dataObject.mMessage = pMessage;
        dataObject.mTips = tips;
        dataObject.mListingData.addAll(pMemberList);
        dataObject.mShowSearchButton = pShowSearchButton;
        dataObject.mReloadTime = System.currentTimeMillis();

        callBackFinished(key);
        checkReloadData();
    }

    @Override
    public void didContactInfoRequest_UpdateFinished(String pUpdateKey)
    {
        // The contact info callbacks that are not about the listing forward to the interface
        // defaults.
        ContactInfoRequest.Delegate.super.didContactInfoRequest_UpdateFinished(pUpdateKey);
    }

    @Override
    public void didContactInfoRequest_GetFinished(Member pMember)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_GetFinished(pMember);
    }

    @Override
    public void didContactInfoRequest_AskForContactFinishe(String pTarget
            , String pMessage, int pShowPhotoOption, int pQuotaOption
            , int pMaxQuata, ArrayList pFreeStickerList, String pUserCountry
            , String pOrder, String pParams, PurchaseQuotaPopupData purchaseData
            , String tipsIcon, boolean showHaveCodeBtn)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_AskForContactFinishe(pTarget
                , pMessage, pShowPhotoOption, pQuotaOption
                , pMaxQuata, pFreeStickerList, pUserCountry
                , pOrder, pParams, purchaseData
                , tipsIcon, showHaveCodeBtn);
    }

    @Override
    public void didContactInfoRequest_ReplyFinished(String pTarget
            , String pMessage, int pShowPhotoOption, int pQuotaOption
            , int pMaxQuata, ArrayList pFreeStickerList, String pUserCountry
            , String pOrder, String pParams, PurchaseQuotaPopupData purchaseData
            , String tipsIcon, boolean showHaveCodeBtn)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_ReplyFinished(pTarget
                , pMessage, pShowPhotoOption, pQuotaOption
                , pMaxQuata, pFreeStickerList, pUserCountry
                , pOrder, pParams, purchaseData
                , tipsIcon, showHaveCodeBtn);
    }

    /**
     * Same recovery pattern, retrying through requestContactInfoListingWithKey.
     */
    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest pRequest
            , int pRequestType, String pMessage, ETConnection.ConnectionErrorType pErrorType
            , int pHttpStatusCode, int pRedirectActionType, int pShowPopUpType
            , String pContactType, int pPosition, int pOption
            , String pCountryCode, boolean pCanEditCountryCode
            , ArrayList<PhoneCountryCode> pPhoneCountryCodeList, String pUserCountry, String pDesc
            , String pSmsProvider, Map<String, Object> pOtherData, String iconURL, boolean showHaveCodeBtn)
    {
        String fKey = getKeyFromRequest(pRequest);
        if (fKey == null)
        {
            Log.e("DataLoader", "didContactInfoRequest_Error: No Key Find");
            return;
        }

        DataObject dataObject = (mData.containsKey(fKey) ? mData.get(fKey) : null);
        if (dataObject == null)
        {
            mData.put(fKey, new DataObject());
            requestContactInfoListingWithKey(fKey);
            Log.e("DataLoader", "Data was conflict:" + fKey + " (Reload the request)");
            return;
        }

        dataObject.mIsRequesting = false;
        mIsAutoLoad = false;
        dataObject.mCurrentPage--;
        if (hasOldData(fKey))
        {
            restoreOldData(fKey);
            callBackFinished(fKey); // Tell activity can use old data
        }
        else
        {
            listingErrorAction
                    (fKey, dataObject, pErrorType
                            , pHttpStatusCode
                            , new Runnable() {
                                @Override
                                public void run() {
                                    requestContactInfoListingWithKey(fKey);
                                }
                            });
        }
    }

    // Request Fail Action
    private void listingErrorAction(String pKey, DataObject pDataObject
            , ETConnection.ConnectionErrorType pErrorType
            , int pHttpStatusCode
            , Runnable pRunnable)
    {
        // Check Retry Count
        int retryCount = 0;
        // Shared retry policy for listing errors. Timeouts and other errors are counted separately
        // on the DataObject. The check uses the count before it is incremented: with maxRetryCount
        // at its default of 1, the first failure retries and the second goes to
        // GeneralHelper.errorChecking and the delegates' didDataLoadFail. The counters live on the
        // DataObject and the finished handlers here leave them alone, so only a fresh object from
        // clear or reload starts them over.
        int maxRetry = 0;
        if (pErrorType == ETConnection.ConnectionErrorType.TimeOut)
        {
            // The timeout limit comes from AppStatus's stored value rather than from the build
            // config that sets the limit for other errors.
            retryCount = pDataObject.mTimeoutRetryCount;
            maxRetry = AppStatus.getTimeOutMaxRetryFromSP(mContext);
            pDataObject.mTimeoutRetryCount++;
        }
        else
        {
            // Any other kind of error resets the timeout counter, so the timeout count restarts
            // after it.
            pDataObject.mTimeoutRetryCount = 0;
            retryCount = pDataObject.mRetryCount;
            maxRetry = AppBuildInType.SharedBuildType().getIntegerValue("maxRetryCount", 1);
            pDataObject.mRetryCount++;
        }
        if (retryCount < maxRetry)
        {
            // Example: getDataFailRetryInterval of 3 gives a 3000 ms delay. new Handler() binds to
            // the calling thread's Looper, so the retry runs on that thread.
            new Handler().postDelayed(pRunnable
                    , AppBuildInType.SharedBuildType().getIntegerValue("getDataFailRetryInterval", 3) * 1000);
        }
        else
        {
            // GeneralHelper.errorChecking gets the error type and status first, and then listeners
            // get didDataLoadFail for the key.
            GeneralHelper.errorChecking(mContext, pErrorType, pHttpStatusCode);
            callBackFail(pKey);
        }
    }

    // Helper --------------------------------------------------------------------------------------
    public static void clearListingType()
    {
        // Returns to choosing each listing's layout from its own type string.
        sOverrideListingType = -1;
    }

    public static int getListingType(String pListingType)
    {
        // With no override, "list" in any case gives 0 and every other value, null included, gives
        // 1. Example: "LIST" gives 0 and "grid" gives 1. With an override set, that value is
        // returned whatever the argument.
        if (sOverrideListingType == -1)
        {
            if (pListingType != null && ListingType_List.equalsIgnoreCase(pListingType))
            {
                return 0;
            }
            return 1;
        }
        else
        {
            return sOverrideListingType;
        }
    }

    public static int getListingType(DataObject pDataObject)
    {
        // A null DataObject counts as an empty type string, which gives 1 when no override is set.
        if (pDataObject != null)
            return getListingType(pDataObject.mListingType);
        else
            return getListingType("");
    }

    public void updateListingType(int pListingType)
    {
        // The override applies at once, before the server has replied. The request sends 1 as grid
        // and any other value as list. It is not stored in mRequest, and its reply reaches an
        // empty handler.
        sOverrideListingType = pListingType;
        MemberRequest req = new MemberRequest(mContext);

    /* Network Start */
        req.mDelegate = this;
        req.updateListingType((pListingType == 1) ? ListingType_Grid : ListingType_List);
    /* Network End */
    }

    /**
     * Badge count reloads leave the cached listings as they are.
     */
    @Override
    public void didBadgeReloaded(int pType)
    {

    }

    /**
     * Each type resets its listings with clearDataWithKey and then tells delegates to refresh.
     * Other values do nothing.
     */
    @Override
    public void didReceiveNewMessage(int pType)
    {
        // A chat event resets both the matched and the all-member chat listings before refreshing
        // either, so a listener reacting to the refresh finds empty listings unless a snapshot is
        // kept in mOldData.
        if (pType == BadgeReloadHelper.Type_Chat)
        {
            clearDataWithKey(kType_ChatListing_MatchedMember);
            clearDataWithKey(kType_ChatListing_AllMember);
            callBackRefresh(kType_ChatListing_MatchedMember);
            callBackRefresh(kType_ChatListing_AllMember);
        }
        else if (pType == BadgeReloadHelper.Type_YesNo)
        {
            clearDataWithKey(kType_YesNoListing_Default);
            callBackRefresh(kType_YesNoListing_Default);
        }
        else if (pType == BadgeReloadHelper.Type_BrowseRecord)
        {
            // Browse records are reset here and through explicit clear or reload calls;
            // checkAndClearExpiredData does not include them.
            clearDataWithKey(kType_MemberListing_BrowseRecord);
            callBackRefresh(kType_MemberListing_BrowseRecord);
        }
    }
}

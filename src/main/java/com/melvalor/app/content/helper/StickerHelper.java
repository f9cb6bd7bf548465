package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.module.Sticker;
import com.melvalor.app.content.module.StickerCategory;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PointRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the sticker categories the member can see, from the after-login data or the chat's
 * sticker right, and buys point categories (type 3) through PointRequest.
 */
public class StickerHelper {

    public interface StickerHelperPurchaseResult {
        void didStickerHelperPurchaseResult(boolean isPuchaseSuccess, String message);
    }

    /** type of a category that is bought with points and is not usable before that */
    public static final int CategoryType_Point = 3;
    private static final String PREF_NAME = "StickerHelper";
    private static final String PREF_KEY_INFO = "stickerInfo";
    /** POINT_SOURCE of the coins screen for stickers, as in PurchaseQuotaPopupData.getPointSource */
    private static final int PointSource_Stickers = 5;

    private static StickerHelper sStickerHelper;

    public boolean isShowCategory = false;
    public int functionKey = 0;

    private Context mContext;
    private LinkedHashMap<String, StickerCategory> mCategories = new LinkedHashMap<>();
    private HashMap<String, Sticker> mStickers = new HashMap<>();

    /**
     * The first call loads the info saved by the last setStickerInfo(.., true).
     */
    public static StickerHelper sharedHelper(Context context) {
        if (sStickerHelper == null) {
            sStickerHelper = new StickerHelper(context.getApplicationContext());
            sStickerHelper.loadSavedInfo();
        }
        return sStickerHelper;
    }

    private StickerHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads {stickers:[...], isShowCategory, functionKey}, the shape of the chat's
     * checkStickerRight. A null object leaves the current info.
     */
    public void setStickerInfo(JSONObject stickerInfo, boolean isSave) {
        if (stickerInfo == null) {
            return;
        }
        isShowCategory = stickerInfo.optBoolean("isShowCategory", isShowCategory);
        functionKey = stickerInfo.optInt("functionKey", functionKey);
        setStickerInfo(StickerCategory.getStickerCategories(stickerInfo.optJSONArray("stickers")), isSave);
    }

    /**
     * Replaces every category and sticker; a category already known keeps its object, updated in
     * place, so the screens holding it see the change. With isSave the list is also kept in the
     * preferences, so it is there at the next start before any request answers.
     */
    public void setStickerInfo(ArrayList<StickerCategory> categories, boolean isSave) {
        HashMap<String, StickerCategory> known = new HashMap<>(mCategories);
        mCategories.clear();
        mStickers.clear();
        if (categories != null) {
            for (StickerCategory category : categories) {
                if (category == null || category.pkey == null) {
                    continue;
                }
                StickerCategory old = known.get(category.pkey);
                if (old != null) {
                    old.title = category.title;
                    old.seq = category.seq;
                    old.image = category.image;
                    old.point = category.point;
                    old.type = category.type;
                    old.content = category.content;
                    category = old;
                }
                mCategories.put(category.pkey, category);
                for (Sticker sticker : category.content) {
                    if (sticker.pkey != null) {
                        mStickers.put(sticker.pkey, sticker);
                    }
                }
            }
        }
        if (isSave) {
            saveInfo();
        }
    }

    public ArrayList<StickerCategory> getAllCategory() {
        return new ArrayList<>(mCategories.values());
    }

    /**
     * Category keys ordered by seq; equal seqs keep the server's order.
     */
    public ArrayList<String> getCategorySeq() {
        ArrayList<StickerCategory> categories = getAllCategory();
        Collections.sort(categories, (a, b) -> Integer.compare(a.seq, b.seq));
        ArrayList<String> keys = new ArrayList<>();
        for (StickerCategory category : categories) {
            keys.add(category.pkey);
        }
        return keys;
    }

    /**
     * Sticker keys of one category ordered by seq; null for an unknown category.
     */
    public ArrayList<String> getStickerSeq(String categoryPkey) {
        StickerCategory category = mCategories.get(categoryPkey);
        if (category == null) {
            return null;
        }
        ArrayList<Sticker> stickers = new ArrayList<>(category.content);
        Collections.sort(stickers, (a, b) -> Integer.compare(a.seq, b.seq));
        ArrayList<String> keys = new ArrayList<>();
        for (Sticker sticker : stickers) {
            if (sticker.pkey != null) {
                keys.add(sticker.pkey);
            }
        }
        return keys;
    }

    public StickerCategory getCategoryWithKey(String categoryPkey) {
        return mCategories.get(categoryPkey);
    }

    public Sticker getStickerWithKey(String stickerPkey) {
        return mStickers.get(stickerPkey);
    }

    /**
     * Every known category is usable except a point category that is not bought yet.
     */
    public boolean canUseCategory(String categoryPkey) {
        StickerCategory category = mCategories.get(categoryPkey);
        return category != null && category.type != CategoryType_Point;
    }

    /**
     * Buys the sticker function (functionKey) with points. On success the category is turned into
     * a usable one. Errors go to PopupOrRedirectHelper first (it opens the coins screen when the
     * points do not suffice); the result then carries no message.
     */
    public void purchaseCategory(final Activity activity, final String categoryPkey, final StickerHelperPurchaseResult result) {
        PointRequest pointRequest = new PointRequest(activity);
        pointRequest.mDelegate = new PointRequest.Delegate() {
            @Override
            public void didPointRequest_PointPurchaseFinished(String action, String recordPkey) {
                StickerCategory category = mCategories.get(categoryPkey);
                if (category != null) {
                    // A bought point category is used like a free one from now on.
                    category.type = 0;
                    saveInfo();
                }
                if (result != null) {
                    result.didStickerHelperPurchaseResult(true, activity.getResources().getString(R.string.sticker_purchase_success));
                }
            }

            @Override
            public void didPointRequest_Error(PointRequest request, int requestType, String errMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode) {
                String message = errMessage;
                if (GeneralHelper.errorChecking(activity, type, responseCode)) {
                    message = "";
                } else {
                    Map<String, Object> otherData = new HashMap<>();
                    otherData.put("POINT_SOURCE", PointSource_Stickers);
                    if (PopupOrRedirectHelper.show(activity, redirectActionType, showPopUpType, otherData, null)) {
                        message = "";
                    }
                }
                if (result != null) {
                    result.didStickerHelperPurchaseResult(false, message);
                }
            }
        };
        pointRequest.pointPurchase(String.valueOf(functionKey));
    }

    private void saveInfo() {
        JSONArray categories = new JSONArray();
        try {
            for (StickerCategory category : mCategories.values()) {
                JSONArray content = new JSONArray();
                for (Sticker sticker : category.content) {
                    content.put(new JSONObject().put("pkey", sticker.pkey).put("category", sticker.category)
                            .put("seq", sticker.seq).put("image", sticker.image));
                }
                categories.put(new JSONObject().put("pkey", category.pkey).put("title", category.title)
                        .put("seq", category.seq).put("image", category.image).put("point", category.point)
                        .put("type", category.type).put("content", content));
            }
            JSONObject info = new JSONObject().put("stickers", categories)
                    .put("isShowCategory", isShowCategory).put("functionKey", functionKey);
            getPref().edit().putString(PREF_KEY_INFO, info.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadSavedInfo() {
        String saved = getPref().getString(PREF_KEY_INFO, null);
        if (saved == null) {
            return;
        }
        try {
            setStickerInfo(new JSONObject(saved), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences getPref() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}

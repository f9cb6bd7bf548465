/*
 * Sends the FAQ listing call and the single-answer call with authorization, and turns each JSON
 * reply into a delegate callback. Both calls share didConnectionFinished and didConnectionFailed,
 * which read connectionType from the connection to tell them apart. A reply succeeds only when
 * resultDict.result is the string "1". With a delegate set, any other reply, and any JSON parse
 * error, ends in didFAQRequest_Error with DataReturnZero and whatever message, redirect and popup
 * values the reply carried.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.FAQ;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAQ list and single answer.
 */
public class FAQRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * Compared with the connection's connectionType when the reply arrives, to route it.
     */
    public static final int FAQRequestType_GetQuestion = 1;
    public static final int FAQRequestType_GetAnswer = 2;

    private Context mContext;

    /**
     * Set by the caller before the reply arrives; when null, results and errors are both dropped.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didFAQRequest_GetQuestionFinished(FAQRequest request, ArrayList<FAQ> faqList);

        void didFAQRequest_GetAnsFinished(String question, String answer);

        void didFAQRequest_Error(FAQRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public FAQRequest(Context context) {
        mContext = context;
    }

    public void getQuestion() {
        postRequestWithAuth(AppGlobal.Server_Api + "/api/FAQ/Listing", new ETKeyValuePairList(), FAQRequestType_GetQuestion);
    }

    public void getAnswer(String pkey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        // The reply's question and answer fields reach didFAQRequest_GetAnsFinished, as empty
        // strings when absent.
        list.add("pkey", pkey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/FAQ/Get", list, FAQRequestType_GetAnswer);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This default is kept only when the reply has no resultDict; otherwise the server's
        // message, which may be empty, replaces it.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        int redirectActionType = 0;
        int showPopUpType = 0;
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                if (resultDict.optString("result", "").equals("1")) {
                    // With no delegate, a successful reply is not parsed at all.
                    if (mDelegate == null) return;
                    if (requestType == FAQRequestType_GetQuestion) {
                        // One flat list: each category row is followed by its question rows.
                        ArrayList<FAQ> faqList = new ArrayList<>();
                        // A missing categoryList throws, which turns a successful result into the
                        // error callback.
                        JSONArray categories = resultDict.getJSONArray("categoryList");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            faqList.add(new FAQ(category, true));
                            JSONArray questions = category.optJSONArray("questionList");
                            // questionList is optional, so a category without it adds only its own
                            // row. Example: two categories with 3 and 0 questions give 5 rows.
                            for (int j = 0; questions != null && j < questions.length(); j++) {
                                faqList.add(new FAQ(questions.getJSONObject(j), false));
                            }
                        }
                        mDelegate.didFAQRequest_GetQuestionFinished(this, faqList);
                    } else if (requestType == FAQRequestType_GetAnswer) {
                        mDelegate.didFAQRequest_GetAnsFinished(resultDict.optString("question", ""), resultDict.optString("answer", ""));
                    }
                    // Reached for any request type, so a successful reply of an unknown type ends
                    // without a callback.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Example: {"resultDict":{"result":"0","message":"M","showPopUpType":2}} arrives here
            // with message M, redirect 0 and popup 2.
            mDelegate.didFAQRequest_Error(this, requestType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // Transport failures carry the default message and zero for redirect and popup, and pass
        // on the connection's error type and response code.
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didFAQRequest_Error(this, requestType, message, 0, 0, errorType, connection.connectionResponseCode);
        }
    }
}

/*
 * Runs the photo-verification exchange with the server: fetching the verification content,
 * uploading an image and adding a record. Each request is posted with authorization and tagged
 * with a PhotoVerificationRequestType constant. didConnectionFinished reads resultDict and hands
 * every outcome for a known type, successful or not, to the matching *Finished callback with
 * isSuccess, errorState and the server message. A missing or non-object resultDict and any
 * transport failure both go to didPhotoVerificationRequest_Error, the former as DataReturnZero
 * with the generic fallback message.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.PhotoVerificationContent;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoVerificationRequest
        extends ConnectionBase
        implements ETConnection.ETConnectionListener {
    public static final int PhotoVerificationRequestType_GetContent = 1;
    public static final int PhotoVerificationRequestType_UploadImage = 2;
    public static final int PhotoVerificationRequestType_AddRecord = 3;
    /**
     * Must be set, through the two-argument constructor or directly, before a reply with a
     * resultDict arrives, since the *Finished callbacks are called without a null check.
     */
    public Delegate mDelegate;
    private Context mContext;

    public PhotoVerificationRequest(Context context) {
        this.mContext = context;
    }

    public PhotoVerificationRequest(Context context, Delegate listener) {
        this.mContext = context;
        this.mDelegate = listener;
    }

    public void getContent() {
        ETKeyValuePairList list = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/PhotoVerification/GetContent", list, PhotoVerificationRequestType_GetContent);
    }

    /**
     * rotateDegree travels in the query string, not the body; localKey is sent in the body so the
     * upload reply can be matched back to it.
     */
    public void uploadImage(Object type, String localKey, int rotateDegree) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("type", type);
        list.add("localKey", localKey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/PhotoVerification/UploadPhotoWithDegree?rotateDegree="+rotateDegree, list, PhotoVerificationRequestType_UploadImage);
    }

    /**
     * list2 is filled from the caller's list via addAll and posted in its place; no keys are
     * added.
     */
    public void addRecord(ETKeyValuePairList list) {
        ETKeyValuePairList list2 = new ETKeyValuePairList();
        list2.addAll(list);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/PhotoVerification/Add", list2, PhotoVerificationRequestType_AddRecord);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);

        try {
            if (result.has("resultDict")) {
                JSONObject data = result.getJSONObject("resultDict");
                int resultInt = data.optInt("result", 0);

                errorMessage = data.optString("message", "");

                int errorState = data.optInt("errorState", 0);
                // showPopUpType is read for every type but passed on only for GetContent.
                int showPopUpType = data.optInt("showPopUpType", 0);
                boolean isSuccess = false;
                if (resultInt == 1) {
                    isSuccess = true;
                }
                switch (connectionType) {
                    case PhotoVerificationRequestType_GetContent:{
                        ArrayList<PhotoVerificationContent> dataSet = new ArrayList<>();
                        // contents is optional. Each element goes through optJSONObject, so a
                        // non-object entry is handed to PhotoVerificationContent as null rather
                        // than skipped.
                        JSONArray contents = data.optJSONArray("contents");
                        if(contents !=null){
                            for(int i=0; i<contents.length(); i++){
                                JSONObject object = contents.optJSONObject(i);
                                PhotoVerificationContent verificationContent = new PhotoVerificationContent(object);
                                dataSet.add(verificationContent);
                            }
                        }

                        HashMap<String,String> previousData = new HashMap<>();
                        JSONObject previousDataObj = data.optJSONObject("previousData");
                        if(previousDataObj !=null){
                            // Copies previousData into a String map, turning every value into text
                            // and skipping an empty key; for example, {"name":"A","":"x","age":3}
                            // becomes {name=A, age=3}.
                            Iterator<String> iterator = previousDataObj.keys();
                            while (iterator.hasNext()){
                                String keyName = iterator.next();
                                String value = previousDataObj.optString(keyName,"");
                                if(!TextUtils.isEmpty(keyName)){
                                    previousData.put(keyName,value);
                                }
                            }
                        }

                        this.mDelegate.didPhotoVerificationRequest_GetContentFinished(isSuccess,errorState,errorMessage,dataSet,previousData,showPopUpType);
                    }
                    return;

                    case PhotoVerificationRequestType_UploadImage:{
                        // localKey is taken from the parameters this connection was sent with, not
                        // from the reply, so the callback receives the key that was passed to
                        // uploadImage.
                        String localKey = ((ETUrlConnection) connection).keyPairValues.get("localKey").value.toString();

                        this.mDelegate.didPhotoVerificationRequest_UploadImageFinished(isSuccess,errorState,errorMessage,localKey);
                    }
                    return;

                    case PhotoVerificationRequestType_AddRecord:{
                        this.mDelegate.didPhotoVerificationRequest_AddRecordFinished(isSuccess,errorState,errorMessage);
                    }
                    return;
                }
                // An unknown type with a resultDict ends here without any callback.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when resultDict is absent or getJSONObject threw; errorMessage is then still the
        // fallback string.
        if (this.mDelegate != null) {
            this.mDelegate.didPhotoVerificationRequest_Error(this, connectionType, errorMessage, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);

        if (this.mDelegate != null) {
            // Forwards the connection's own errorType together with the generic message.
            this.mDelegate.didPhotoVerificationRequest_Error(this, connectionType, errorMessage, errorType, connection.connectionResponseCode);
        }
    }

    /**
     * Every callback is an empty default, so an implementor overrides only what it needs.
     */
    public interface Delegate {
        default void didPhotoVerificationRequest_GetContentFinished(boolean isSuccess, int errorState, String errorMessage, ArrayList<PhotoVerificationContent> dataSet, HashMap<String,String> previousData,int showPopUpType) {}

        default void didPhotoVerificationRequest_UploadImageFinished(boolean isSuccess, int errorState, String errorMessage, String localKey) {}

        default  void didPhotoVerificationRequest_AddRecordFinished(boolean isSuccess, int errorState, String errorMessage){}

        default void didPhotoVerificationRequest_Error(PhotoVerificationRequest listener, int connectionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {}
    }
}

/*
 * Sends photo operations (listing, removal, main-photo choice, cropping, crop lookup and public
 * visibility) to the server and reports each reply to mDelegate. Every request goes through
 * postRequestWithAuth with a PhotoRequestType constant that the completion handlers switch on. A
 * reply succeeds only when resultDict.result reads as "1". Any other result, a missing resultDict
 * or a JSON error ends in didPhotoRequest_Error, carrying the server's message, redirectActionType
 * and showPopUpType when they could be read. Transport failures reach the same error callback with
 * both of those values set to 0.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRequest
        extends ConnectionBase
        implements ETConnection.ETConnectionListener {
    public static final int PhotoRequestType_GetList = 1;
    public static final int PhotoRequestType_Remove = 2;
    public static final int PhotoRequestType_SetMainPhoto = 3;
    public static final int PhotoRequestType_Cropper = 4;
    public static final int PhotoRequestType_GetCropData = 5;
    public static final int PhotoRequestType_SetHideOrShowPhoto = 6;
    /**
     * Can only be set by assignment, since the sole constructor takes no delegate; the success
     * dispatch calls it without a null check.
     */
    public Delegate mDelegate;
    private Context mContext;

    public PhotoRequest(Context context) {
        this.mContext = context;
    }

    public void getPhotoList(String userkey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("userKey", userkey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/Listing", list, PhotoRequestType_GetList);
    }

    public void removePhoto(String photoKey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("photoKey", photoKey);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/Remove", list, PhotoRequestType_Remove);
    }

    public void setMainPhoto(String photoKey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("photoKey", photoKey);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/SetMainPhoto", list, PhotoRequestType_SetMainPhoto);
    }

    /**
     * Crop values and rotation are passed as strings exactly as given; no range or number check is
     * made here.
     */
    public void cropper(String photoKey, String crop_x, String crop_y, String crop_w, String crop_h, String dataRotate) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("photoKey", photoKey);
        list.add("crop_x", crop_x);
        list.add("crop_y", crop_y);
        list.add("crop_w", crop_w);
        list.add("crop_h", crop_h);
        list.add("dataRotate", dataRotate);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/Cropper", list, PhotoRequestType_Cropper);
    }

    public void getCropData(String photoKey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("photoKey", photoKey);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/GetCropData", list, PhotoRequestType_GetCropData);
    }

    public void setHideOrShowPhoto(boolean hideOrShowPhoto) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("ShowToPublic", hideOrShowPhoto);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Photo/SetHideOrShowPhoto", list, PhotoRequestType_SetHideOrShowPhoto);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);
        // Both stay 0 unless resultDict is read, and they are passed only to the error callback.
        int redirectActionType = 0;
        int showPopUpType = 0;

        try {
            if(result.has("resultDict")){
                JSONObject resultDict = result.getJSONObject("resultDict");
                // optString turns a number into text, so a numeric 1 and the string "1" both
                // succeed, while 1.0 becomes "1.0" and fails.
                String resultString = resultDict.optString("result", "");
                errorMessage = resultDict.optString("message", "");

                redirectActionType = resultDict.optInt("redirectActionType",0);
                showPopUpType = resultDict.optInt("showPopUpType",0);

                // Unlike the verification requests, a result other than "1" skips the success
                // callbacks and falls through to didPhotoRequest_Error with the server's message.
                if(resultString.equals("1")){
                    switch (connectionType) {
                        case PhotoRequestType_GetList:{
                            // photoDatas is required: if it is missing, or any element is not an
                            // object, the whole reply goes to the error callback with the server's
                            // message already in errorMessage.
                            JSONArray photoDatas = resultDict.getJSONArray("photoDatas");
                            ArrayList<Photo> arrayList = new ArrayList<>();
                            for(int i=0; i<photoDatas.length(); i++) {
                                JSONObject PhotoDataObj = photoDatas.getJSONObject(i);
                                Photo photo = new Photo(PhotoDataObj);
                                // Entries whose mPhotoURL is null or only whitespace are dropped,
                                // so the list can be shorter than photoDatas.
                                if(photo.mPhotoURL !=null && !photo.mPhotoURL.trim().isEmpty()) {
                                    arrayList.add(photo);
                                }
                            }

                            this.mDelegate.didPhotoRequest_GetListFinished(arrayList);
                            return;
                        }

                        // Remove, set-main, crop and visibility replies forward only the server's
                        // message.
                        case PhotoRequestType_Remove:{
                            this.mDelegate.didPhotoRequest_RemoveFinished(errorMessage);
                            return;
                        }

                        case PhotoRequestType_SetMainPhoto:{
                            this.mDelegate.didPhotoRequest_SetMainPhotoFinished(errorMessage);
                            return;
                        }
                        case PhotoRequestType_Cropper:{
                            this.mDelegate.didPhotoRequest_CropperFinished(errorMessage);
                            return;
                        }
                        case PhotoRequestType_GetCropData:{

                            // croppedPhotoData must be present, but any crop field may be missing
                            // and then arrives as null.
                            JSONObject CropData = resultDict.getJSONObject("croppedPhotoData");
                            String mCrop_x = CropData.optString("crop_x",null);
                            String mCrop_y = CropData.optString("crop_y",null);
                            String mCrop_w = CropData.optString("crop_w",null);
                            String mCrop_h = CropData.optString("crop_h",null);
                            this.mDelegate.didPhotoRequest_GetCropDataFinished(mCrop_x,mCrop_y,mCrop_w,mCrop_h);
                            return;
                        }

                        case PhotoRequestType_SetHideOrShowPhoto:{
                            this.mDelegate.didPhotoRequest_SetHideOrShowPhotoFinished(errorMessage);
                            return;
                        }
                    }
                    // A success reply for an unlisted type produces no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for a missing resultDict, a result other than "1", or a thrown JSONException.
        // For example, {"resultDict":{"result":0,"message":"m","showPopUpType":2}} yields message
        // m, redirectActionType 0 and showPopUpType 2.
        if (this.mDelegate != null) {
            this.mDelegate.didPhotoRequest_Error(this, connectionType, errorMessage, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);

        if (this.mDelegate != null) {
            // No resultDict exists on a transport failure, so redirectActionType and showPopUpType
            // are passed as 0 and the message is the generic fallback.
            this.mDelegate.didPhotoRequest_Error(this, connectionType, errorMessage,0,0, errorType, connection.connectionResponseCode);
        }
    }

    /**
     * All callbacks except didPhotoRequest_Error are empty defaults; the error callback is
     * abstract, so every implementor must handle failures.
     */
    public interface Delegate {
        default void didPhotoRequest_GetListFinished(ArrayList<Photo> photoList) {}

        default void didPhotoRequest_RemoveFinished(String errorMessage) {}

        default void didPhotoRequest_SetMainPhotoFinished(String errorMessage) {}

        default void didPhotoRequest_CropperFinished(String errorMessage){}

        default  void didPhotoRequest_GetCropDataFinished(String crop_x,String crop_y,String crop_w,String crop_h){}

        default void didPhotoRequest_SetHideOrShowPhotoFinished(String errorMessage) {}

        void didPhotoRequest_Error(PhotoRequest listener, int connectionType, String errorMessage, int redirectActionType, int showPopUpType,ETConnection.ConnectionErrorType errorType, int connectionResponseCode);
    }
}

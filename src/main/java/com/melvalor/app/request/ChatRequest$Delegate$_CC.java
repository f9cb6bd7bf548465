/*
 * Supplies empty static bodies for the optional callbacks of ChatRequest.Delegate. Each method
 * takes the delegate instance as _this, followed by that callback's own arguments, and returns
 * without doing anything. This matches the empty default methods the interface declares, so a
 * Delegate implementation can override only the callbacks it needs. didChatRequest_Error has no
 * body here because the interface leaves it abstract.
 */
package com.melvalor.app.request;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.melvalor.app.content.module.Member;

import java.util.ArrayList;
import java.util.Map;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class ChatRequest$Delegate$_CC {
    /**
     * The name keeps the interface's spelling didChatReqeust_UseSuperMsg, and ChatRequest calls it
     * by that name, so all three places must change together.
     */
    public static void $default$didChatReqeust_UseSuperMsg(ChatRequest.Delegate _this, ChatRequest reqesut, String message) {
    }

    public static void $default$didChatRequest_CheckStickerRight(ChatRequest.Delegate _this, ChatRequest reqesut, String message, ArrayList stickerCategories, boolean isShowCategory, int functionKey) {
    }

    public static void $default$didChatRequest_HidesSuperMsgPrompt(ChatRequest.Delegate _this, ChatRequest request, String message) {
    }

    public static void $default$didChatRequest_GetMemberListFinished(ChatRequest.Delegate _this, ChatRequest request, ArrayList chats, String firstShowTime, boolean isLastPage, String tips, boolean isEmptyMemberList, String tipIcon, String tipContent) {
    }

    /**
     * The raw ArrayList and Map parameters correspond to the interface's ArrayList<Chat> and
     * Map<String, Object>. Nothing is read from them, so their contents have no effect.
     */
    public static void $default$didChatRequest_GetDetailConversationFinished(ChatRequest.Delegate _this, ArrayList chats, boolean isLastPage, String tips, boolean canUseBlock, boolean showHeartSymbol, boolean showVIPAlert, String replyOption1, String replyOption2, String replyOption3, boolean showSuperMsg, boolean showStickerIcon, Map otherDatas, Member memberProfile, boolean canUseDel) {
    }

    public static void $default$didChatRequest_AddMsgFinished(ChatRequest.Delegate _this, boolean showVIPAlert, boolean canotSentExcessMax, String localKey, String messageType) {
    }

    public static void $default$didChatRequest_RemoveConversationFinished(ChatRequest.Delegate _this, String message) {
    }

    public static void $default$didChatRequest_UnreadCountFinished(ChatRequest.Delegate _this, int totalCount) {
    }

    public static void $default$didChatRequest_GetPreviousConversationFinished(ChatRequest.Delegate _this, ArrayList chats, boolean isLastPage, Map otherDatas) {
    }

    public static void $default$didChatRequest_AddPhotoFinished(ChatRequest.Delegate _this, String fileName, String localKey) {
    }

    /**
     * Like every method in this class, it ignores all of its arguments, here twelve including
     * _this, and returns at once.
     */
    public static void $default$didChatRequest_CheckUploadRight(ChatRequest.Delegate _this, ChatRequest request, int hasRight, int redirectActionType, String message, int defaultPlanNum, ArrayList countryCodeList, String userCountry, String content, String smsProvider, String icon, boolean showHaveCodeBtn) {
    }
}

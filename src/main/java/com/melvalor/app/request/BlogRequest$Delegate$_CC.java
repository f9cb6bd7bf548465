/*
 * Provides one static, empty method for each default callback of BlogRequest.Delegate, taking the
 * delegate as an explicit _this argument. Calling any of them has no effect, which matches the
 * empty default bodies declared in that interface.
 */
package com.melvalor.app.request;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.melvalor.app.content.module.Blog;

import java.util.ArrayList;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final /* synthetic */ class BlogRequest$Delegate$_CC {
    public static void $default$didBlogRequest_AddBlogFinished(BlogRequest.Delegate _this, String message) {
    }

    public static void $default$didBlogRequest_CheckRight(BlogRequest.Delegate _this, boolean isHasRight) {
    }

    public static void $default$didBlogRequest_GetLatestBlogFinished(BlogRequest.Delegate _this, final Blog blog) {
    }

    /**
     * The list parameter is a raw ArrayList here, without the Blog element type that the interface
     * method declares.
     */
    public static void $default$didBlogRequest_GetListFinished(BlogRequest.Delegate _this, BlogRequest blogRequest, final ArrayList blogs, String firstShowTime, boolean isLastPage) {
    }

    public static void $default$didBlogRequest_RemoveBlogFinished(BlogRequest.Delegate _this, String message) {
    }
}

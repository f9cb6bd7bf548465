/*
 * Paging state for an article list: the loaded items, a current page starting at 1, and last-page
 * and loaded flags.
 */
package com.melvalor.app.content.module;

import java.util.ArrayList;

public class ArticleListDataObject {
    public ArrayList<Article> mArticleList   = new ArrayList<>();
    public boolean            mIsLastPage    = true;
    public int                mNowPage       = 1;
    public boolean            mIsLoaded      = false;
}

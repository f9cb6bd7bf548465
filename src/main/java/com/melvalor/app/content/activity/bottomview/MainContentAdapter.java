package com.melvalor.app.content.activity.bottomview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.browserecord.BrowseRecordFragment;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.app.content.activity.contactInfo.ContactInfoFragment;
import com.melvalor.app.content.activity.yesno.YesNoSelectFragment;
import com.melvalor.app.content.global.AppGlobal;

/**
 * The four bottom-tab pages of MainContentActivity, at the indexes of its Function_Type_*
 * constants. Each page is made once and getItem always hands back that same instance, because
 * the activity calls willBeDisplayed on what getItem returns.
 */
public class MainContentAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] mFragments = new BaseFragment[4];
    private BaseFragment mCurrentFragment;

    public MainContentAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null) {
            switch (position) {
                case MainContentActivity.Function_Type_ContactExchange:
                    mFragments[position] = ContactInfoFragment.newInstance(position);
                    break;
                case MainContentActivity.Function_Type_YesNoGrid:
                    // Who viewed the member (the yes/no tab has its own grid view).
                    mFragments[position] = BrowseRecordFragment.newInstance(position);
                    break;
                case MainContentActivity.Function_Type_YesNo:
                    // Show type 1: the swipe deck, 2: the grid (AfterLogin's useGridView), with the matched list beside it.
                    mFragments[position] = YesNoSelectFragment.newInstance(position, AppGlobal.getIsUseGridView(MyApplication.getApplication()) ? 2 : 1);
                    break;
                default:
                    mFragments[position] = ChatMemberListFragment.newInstance(position);
                    break;
            }
        }
        return mFragments[position];
    }

    /** A page restored by the FragmentManager replaces the cached one, so both stay the same. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = (BaseFragment) fragment;
        return fragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurrentFragment != object) {
            mCurrentFragment = (BaseFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /** The page on screen; null until the pager has shown one. */
    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}

/*
 * Hosts two pages in a NonSwipeableViewPager, a YesNoFragment and a matched-member chat list, plus
 * a toolbar action that toggles the yes/no page between two display types. yesNoShowType holds the
 * current type. It is read from the arguments in onCreateView, flipped by the menu item, reported
 * through YesNoHelper and forwarded to the yes/no page. Visibility, refresh and GCM listener calls
 * from the host are relayed to the child pages they concern. The pager adapter replaces its
 * entries with the fragments the FragmentManager actually attaches, so both page fields point at
 * live instances after restoration.
 */
package com.melvalor.app.content.activity.yesno;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.base.NonSwipeableViewPager;
import com.melvalor.app.content.activity.matchedMember.ChatMatchedMemberListFragment;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.YesNoHelper;

import java.util.ArrayList;

public class YesNoSelectFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private View view;
    private Context mContext;
    private NonSwipeableViewPager mViewPager;

    private MenuItem mYesNoMenuItem;
    private YesNoFragment yesNoFragment;
    private ChatMatchedMemberListFragment chatMatchedFragment;
    private int yesNoShowType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must be set before the menu is built, or onCreateOptionsMenu is never called and
        // mYesNoMenuItem stays null.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Both values go into the arguments bundle; this fragment reads back only yesNoShowType.
     */
    public static YesNoSelectFragment newInstance(int index, int yesNoShowType) {
        YesNoSelectFragment f = new YesNoSelectFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putInt("yesNoShowType", yesNoShowType);
        f.setArguments(b);
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_yesno, container, false);
        mContext = getActivity();
        if(getArguments() != null) {
            // A missing key gives 0, which the menu treats like type 2 (card icon); with no
            // arguments at all the type defaults to 1.
            yesNoShowType = getArguments().getInt("yesNoShowType", 0);
        }else{
            yesNoShowType = 1;
        }
        initList(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_yesno, menu);
        mYesNoMenuItem = menu.findItem(R.id.action_yesno);
        // The icon uses the same mapping as changeYesNoType: type 1 shows ic_gridview, and any
        // other value shows ic_cardview.
        if(yesNoShowType == 1) {
            mYesNoMenuItem.setIcon(R.drawable.ic_gridview);
        } else {
            mYesNoMenuItem.setIcon(R.drawable.ic_cardview);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_yesno) {
            // Toggles between 1 and 2, so any value other than 1, including 0, becomes 1 on the
            // first tap.
            if (yesNoShowType == 1) {
                yesNoShowType = 2;
            } else {
                yesNoShowType = 1;
            }
            changeYesNoType(yesNoShowType);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initList(View view) {
        mViewPager = view.findViewById(R.id.pager);
        setupViewPager(mViewPager);
        // With only two pages, a limit of 1 keeps both pages created while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0, false);

        AppGlobal.getImageResourseID(getContext(), "matched_listing_" + getResources().getString(R.string.language_name), R.drawable.matched_listing_tc);
    }

    private void setupViewPager(NonSwipeableViewPager viewPager) {
        // Uses the child FragmentManager, so the pages are registered under this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The current show type is passed so the yes/no page starts in it. The order of
        // addFragment sets the page order: position 0 is the yes/no page and position 1 is the
        // chat list, which willBeDisplayed and refresh rely on.
        yesNoFragment = YesNoFragment.newInstance(2, yesNoShowType);
        adapter.addFragment(yesNoFragment);
        chatMatchedFragment = ChatMatchedMemberListFragment.newInstance(3);
        adapter.addFragment(chatMatchedFragment);
        viewPager.setAdapter(adapter);
    }

    public void changeYesNoType(int showType) {
        if (showType == 2) {
            // The helper receives 1 for type 2 and 0 for every other type.
            YesNoHelper.getSharedHelper(mContext).sendListType(1);
            mYesNoMenuItem.setIcon(R.drawable.ic_cardview);
        } else {
            YesNoHelper.getSharedHelper(mContext).sendListType(0);
            mYesNoMenuItem.setIcon(R.drawable.ic_gridview);
        }
        yesNoFragment.changeShowingType(showType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void willBeDisplayed() {
        super.willBeDisplayed();
        if(mViewPager != null) {
            // Only the current page is told it is displayed, while willBeHidden notifies both
            // pages.
            if (mViewPager.getCurrentItem() == 1) {
                chatMatchedFragment.willBeDisplayed();
            } else {
                yesNoFragment.willBeDisplayed();
            }
        }
    }

    @Override
    public void willBeHidden() {
        super.willBeHidden();
        if(mViewPager != null) {
            yesNoFragment.willBeHidden();
            chatMatchedFragment.willBeHidden();
        }
    }

    @Override
    public void refresh() {
        if(mViewPager.getCurrentItem() == 1) {
            chatMatchedFragment.refresh();
        } else {
            yesNoFragment.refresh();
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.clear();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof YesNoFragment) {
                yesNoFragment = (YesNoFragment) fragment;
            } else if (fragment instanceof ChatMatchedMemberListFragment) {
                chatMatchedFragment = (ChatMatchedMemberListFragment) fragment;
            }
            return fragment;
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

    /**
     * GCM listener registration and removal are handled only by the chat page.
     */
    public void registerGCMListener() {
        chatMatchedFragment.registerGCMListener();
    }

    public void removeGCMListener() {
        chatMatchedFragment.removeGCMListener();
    }
}

package com.melvalor.app.content.activity.bottomview;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.article.ArticleActivity;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.contactInfo.ContactInfoFragment;
import com.melvalor.app.content.activity.faq.FAQActivity;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.activity.main.AboutUsActivity;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.matchedMember.ChatMatchedMemberListActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.search.SearchMemberActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.app.content.activity.yesno.YesNoSelectFragment;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.ActivityResultHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.DeepLinkHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.app.content.helper.WebPromptHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.DialogData;
import com.melvalor.app.content.module.DrawerItem;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.InAppNotification.InAppNotificationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.UserBCChatRequest;

import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class MainContentActivity extends AppCompatActivity
        implements AccountRequest.Delegate, MemberRequest.Delegate, UserBCChatRequest.Delegate,
        BadgeReloadHelper.BadgeReloadHelperDelegate {

    /**
     * These values are also the bottom tab indexes and ViewPager page indexes, so the addTab order
     * in setTabBar must match them. Function_Type_Matched has no tab.
     */
    public static final int Function_Type_ContactExchange = 0;
    public static final int Function_Type_YesNoGrid = 1;
    public static final int Function_Type_YesNo = 2;
    public static final int Function_Type_Chat = 3;
    public static final int Function_Type_Matched = 4;

    public AHBottomNavigation mBottomNavigation;
    private ArrayList<AHBottomNavigationItem> mBottomNavigationItems = new ArrayList<>();
    public TabLayout mTabLayout;
    private int mCurrentTabPos = 0;

    private AHBottomNavigationViewPager mViewPager;
    private FloatingActionButton mFloatingActionButton;
    private MainContentAdapter mAdapter;

    /**
     * Holds the most recently created instance. The static helpers below act on it and do nothing
     * while it is null.
     */
    public static MainContentActivity sMainContentActivity;
    private BaseFragment mCurrentFragment;

    private boolean isActiveView = true;

    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private Button btnHeaderVip, btnHeaderPoint;
    private TextView tvHeaderName, tvHeaderEmail;
    private ImageView ivHeaderPhoto;
    private RelativeLayout rlHeaderPhoto;

    private ListView lvDrawer;
    private ArrayList<DrawerItem> drawerItemArrayList;
    private CustomDrawerListViewAdapter drawerAdapter;

    private LinearLayout llVipInfo;
    private TextView tvVipExpireDate;
    private LinearLayout llCoinsInfo;
    private TextView tvCoinsTotal;

    private Toolbar myToolbar;
    private TextView mTvTitle;
    private Menu mMenu;

    private PopupWindow pw;

    private MenuItem mMatchedMenuItem;
    private MenuItem mSearchMenuItem;
    private TextView mMatchedMenuItemBadge;
    private View mMatchedMenuItemView;

    private View viewDisableAction;

    private ImageView imgProfile;
    private TextView txtName;

    int totalMatchedCount = 0;
    int matchedUnReadCount = 0;

    private boolean doubleBackToExitPressedOnce = false;

    AccountRequest mAccountRequest;
    MemberRequest mMemberRequest;
    UserBCChatRequest mUserBCChatRequest;

    private String newEmail = "";

    private int UserBCChatComeFrom = 2;
    private boolean isFirstTimeTabSelected = true;
    private boolean enableSearch = false;

    public static final int RequestCode_BuyPoint = 100;
    public static final int RequestCode_SearchMember = 101;
    public static final int RequestCode_Chat = 102;

    public static void setSelectedFunction(int functionType) {
        if (sMainContentActivity != null) {
            sMainContentActivity.changeFunction(functionType);
        }
    }

    private static void setSelectedTab(int position) {
        if (sMainContentActivity != null) {
            if (sMainContentActivity.mBottomNavigation != null) {
                // position strictly reflects with bottom tab index
                sMainContentActivity.mBottomNavigation.setCurrentItem(position, true);
            }
        }
    }

    /**
     * A count of zero or less clears the badge by passing an empty string.
     */
    public static void setBottomNavigationUnreadNum(int position, int count) {
        if (sMainContentActivity != null) {
            if (sMainContentActivity.mBottomNavigation != null) {
                if (count > 0) {
                    sMainContentActivity.mBottomNavigation.setNotification(String.valueOf(count), position);
                } else {
                    sMainContentActivity.mBottomNavigation.setNotification("", position);
                }
            }
        }
    }

    public static void showOrHideBottomNavigation(boolean isShow) {
        if (sMainContentActivity != null) {
            if (sMainContentActivity.mBottomNavigation != null) {
                if (isShow) {
                    sMainContentActivity.mBottomNavigation.restoreBottomNavigation(true);
                } else {
                    sMainContentActivity.mBottomNavigation.hideBottomNavigation(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so the static helpers work from the tab setup onward.
        sMainContentActivity = this;
        enableSearch = AppGlobal.mMember().enableSearch;
        // Logout is requested, but onCreate still continues and builds the screen.
        if (AppGlobal.LoginUserPkey == null || AppGlobal.LoginUserPkey.length() == 0) {
            AccountHelper.SharedHelper(MainContentActivity.this).doLogout(this);
        }
        SharedPreferences settings = getSharedPreferences("melvaLor", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstTimeSignUp", false);
        editor.apply();

        setContentView(R.layout.activity_main_content);

        findViewById();

        // The same editor is reused after the earlier apply; the key is written as "isSingup".
        if(getIntent().hasExtra("signup") && getIntent().getBooleanExtra("signup", false)) {
            editor.putBoolean("isSingup", true);
            editor.apply();
        }

        mMemberRequest = new MemberRequest(this);
        mMemberRequest.mDelegate = this;

        mAccountRequest = new AccountRequest(this);
        mAccountRequest.mDelegate = this;

        mUserBCChatRequest = new UserBCChatRequest(this);
        mUserBCChatRequest.mDelegate = this;

        // setTabBar creates mBottomNavigation, so it must run before setSelectedTab, which
        // silently does nothing while the bar is null.
        setToolBarWithDrawer();
        setSideMenu();
        setTabBar();
        setSelectedTab(0);
        // Runs 200 ms after creation, so a pending chat notification switches to the chat tab
        // after any "page" extra below has already been applied, and wins over it. The flag is
        // cleared here, but the chat screen only opens when a random key is present; that key is
        // then cleared so it is not opened again.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppGlobal.isChatNotificationReceived == true) {
                    setSelectedTab(Function_Type_Chat);
                    AppGlobal.isChatNotificationReceived = false;
                    if (AppGlobal.pendingChatRandomKey != null && AppGlobal.pendingChatRandomKey.length() > 0) {
                        Intent intent = new Intent(MainContentActivity.this, ChatDetailActivity.class);
                        intent.putExtra("randomKey", AppGlobal.pendingChatRandomKey);
                        intent.putExtra("memberKey", AppGlobal.pendingChatMemberKey);
                        intent.putExtra("comefrom", "notification");
                        startActivityForResult(intent, RequestCode_Chat);
                        AppGlobal.pendingChatRandomKey = null;
                    }
                }
            }
        }, 200);
        // An explicit "page" extra selects that tab straight away and defaults to the yes/no tab.
        if (getIntent() !=  null && getIntent().hasExtra("page")) {
            setSelectedTab(getIntent().getIntExtra("page",Function_Type_YesNo));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_top_bar, menu);
        mMenu = menu;
        // Rebuilt on every invalidateOptionsMenu, so the menu follows whatever page the ViewPager
        // shows at that moment.
        initMenuItem(mViewPager.getCurrentItem());
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View menuItemView;
                ArrayList<View> views = new ArrayList<>();
                menuItemView = findViewById(R.id.action_matched);
                views.add(menuItemView);
                for (View view : views) {
                    if (view != null) {
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return false;
                            }
                        });
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_matched:
                startActivity(new Intent(this, ChatMatchedMemberListActivity.class));
                return true;
            case R.id.action_search:
                intentToSearchView();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void findViewById() {
        mTvTitle = findViewById(R.id.my_toolbar_title);
        myToolbar = findViewById(R.id.my_toolbar);
        mTabLayout = findViewById(R.id.tab_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        lvDrawer = findViewById(R.id.lvDrawer);
        mNavigationView = findViewById(R.id.nav_view);
        viewDisableAction = findViewById(R.id.viewDisableAction);
    }

    public DrawerLayout getmDrawerLayout() { return mDrawerLayout; }

    private void setToolBarWithDrawer() {
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view); // Code here will execute once drawer is closed
            }
        };
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_setting));
        // The drawer indicator is disabled in favour of a custom icon, so the toggle no longer
        // opens the drawer on its own; this listener opens or closes it.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        mDrawerLayout.addDrawerListener(toggle); // Drawer Listener set to the Drawer toggle
        toggle.syncState(); // Finally we set the drawer toggle sync State
    }

    private void setToolbar(int position) {
        switch (position) {
            case Function_Type_ContactExchange:
                mTvTitle.setText(R.string.tab_contact_exchange);
                break;
            case Function_Type_YesNoGrid:
                mTvTitle.setText(R.string.tab_yesno_grid);
                break;
            case Function_Type_YesNo:
                mTvTitle.setText(R.string.tab_yesno);
                break;
            case Function_Type_Chat:
                mTvTitle.setText(R.string.tab_chat);
                break;
        }
    }

    /**
     * Must only run after mMenu is set. The switch below reads the menu items looked up here.
     */
    private void initMenuItem(int position) {
        if (mMenu != null) {
            mMatchedMenuItem =  mMenu.findItem(R.id.action_matched);
            mMatchedMenuItemView = mMatchedMenuItem.getActionView();
            mMatchedMenuItemBadge = mMatchedMenuItemView.findViewById(R.id.txtBadge);
            ImageView ivIcon = mMatchedMenuItemView.findViewById(R.id.ivIcon);
            ivIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_matched));

            // A menu item with a custom action view does not send clicks to onOptionsItemSelected
            // by itself, so the click is forwarded.
            mMatchedMenuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionsItemSelected(mMatchedMenuItem);
                }
            });
            mSearchMenuItem = mMenu.findItem(R.id.action_search);
        }
        switch (position) {
            case Function_Type_ContactExchange:
            case Function_Type_YesNoGrid:
                mSearchMenuItem.setVisible(enableSearch);
                mMatchedMenuItem.setVisible(false);
                break;
            // On the yes/no tab the matched item is visible only when there is at least one
            // matched member or unread match. That check runs last and overrides the
            // setVisible(true) above.
            case Function_Type_YesNo:
                mSearchMenuItem.setVisible(enableSearch);
                mMatchedMenuItem.setVisible(true);
                if (matchedUnReadCount > 0) {
                    mMatchedMenuItemBadge.setVisibility(View.VISIBLE);
                    mMatchedMenuItemBadge.setText(""+matchedUnReadCount);
                } else {
                    mMatchedMenuItemBadge.setVisibility(View.GONE);
                    mMatchedMenuItemBadge.setText("");
                }
                if (totalMatchedCount > 0 || matchedUnReadCount > 0) {
                    mMatchedMenuItem.setVisible(true);
                }else {
                    mMatchedMenuItem.setVisible(false);
                }
                break;
            case Function_Type_Chat:
                mSearchMenuItem.setVisible(false);
                mMatchedMenuItem.setVisible(false);
                break;
            default:
                break;
        }
    }

    private void changeMenuItem() {
        if (mMenu == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeMenuItem();
                }
            }, 100);
        }
    }

    private void setSideMenu() {
        drawerItemArrayList = new ArrayList<DrawerItem>();

        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_user, getResources().getString(R.string.side_menu_edit_profile)));
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_photo, getResources().getString(R.string.side_menu_photo_manage)));
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_setting, getResources().getString(R.string.side_menu_setting)));
        if (AppGlobal.getShowArticle(this)){
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_article, getResources().getString(R.string.side_menu_article)));
        }
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_faq, getResources().getString(R.string.side_menu_faq)));
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_question, getResources().getString(R.string.side_menu_question)));
        drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_mail, getResources().getString(R.string.side_menu_contact_use)));
        if (AccountHelper.SharedHelper(this).linkup_showInSideMenu) {
            drawerItemArrayList.add(new DrawerItem(R.drawable.ic_side_link, getResources().getString(R.string.side_menu_linkup_acc)));
        }

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nav_header_navigation_draw, null);

        btnHeaderVip = view.findViewById(R.id.btnBecomeVIP);
        btnHeaderPoint = view.findViewById(R.id.btnPurchaseCoins);
        tvHeaderName = view.findViewById(R.id.tvNavHeaderName);
        tvHeaderEmail = view.findViewById(R.id.tvNavHeaderEmail);
        ivHeaderPhoto = view.findViewById(R.id.ivNavHeaderIcon);
        rlHeaderPhoto = view.findViewById(R.id.rl_photo);
        llVipInfo = view.findViewById(R.id.llVipInfo);
        tvVipExpireDate = view.findViewById(R.id.tvVipExpireDate);
        llCoinsInfo = view.findViewById(R.id.llCoinsInfo);
        tvCoinsTotal = view.findViewById(R.id.tvTotalCoins);

        btnHeaderVip.setText(getResources().getString(R.string.side_menu_upgrade));
        btnHeaderPoint.setText(getResources().getString(R.string.side_menu_coins_purchase));

        ivHeaderPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                SelfProfileActivity.setTempMemberData(AppGlobal.mMember());
                Intent intent = new Intent(MainContentActivity.this, SelfProfileActivity.class);
                intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                startActivity(intent);
            }
        });
        btnHeaderVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainContentActivity.this, PaymentPlanActivity.class);
                startActivity(intent);
                AnimationHelper.intentDialogAnimation(MainContentActivity.this);
            }
        });

        // Shared by the coin info row and the purchase button. The row only opens the purchase
        // screen when remainingPoint is "0" (case-insensitive); any other value, including null,
        // makes the tap do nothing. The button always opens it.
        View.OnClickListener VipNPointListener = clickedView -> {
            if (clickedView == llCoinsInfo) {
                // equalsIgnoreCase on the literal keeps a null remainingPoint from throwing.
                if (!"0".equalsIgnoreCase(AppGlobal.mMember().remainingPoint)) {
                    return;
                }
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(this, PaymentCoinsActivity.class);
            intent.putExtra("isPopup", true);
            intent.putExtra("POINT_SOURCE", 1);
            ActivityResultHelper.init(this).startForResult(intent, RequestCode_BuyPoint, null);
            AnimationHelper.intentDialogAnimation(this);
        };
        llCoinsInfo.setOnClickListener(VipNPointListener);
        btnHeaderPoint.setOnClickListener(VipNPointListener);

        setSideMenuHeaderInfo();

        drawerAdapter = new CustomDrawerListViewAdapter(this, R.layout.item_drawer, drawerItemArrayList);
        // Added before setAdapter; on older ListView versions adding a header after the adapter
        // throws.
        lvDrawer.addHeaderView(view);
        lvDrawer.setAdapter(drawerAdapter);

        // ListView positions count the header view as position 0, so drawer item i arrives as
        // position i + 1. When the article entry is hidden, every entry after the settings item
        // moves up by one, which is why the two branches map the same screens to different
        // numbers. The link-up position only exists when that item was added.
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                if(position == 1){
                    SelfProfileActivity.setTempMemberData(AppGlobal.mMember());
                    Intent intent = new Intent(MainContentActivity.this, SelfProfileActivity.class);
                    intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                    intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                    startActivity(intent);
                }
                if(position == 2){
                    Intent intent = new Intent(MainContentActivity.this, UploadPhotoActivity.class);
                    intent.putExtra("isReload", true);
                    startActivity(intent);
                }
                if(position == 3){
                    Intent intent = new Intent(MainContentActivity.this, SettingActivity.class);
                    startActivity(intent);
                }

                // This must test the same condition as the one used when building the list in
                // setSideMenu, or the position-to-screen mapping goes out of step with what is
                // shown.
                if (AppGlobal.getShowArticle(MainContentActivity.this)){
                    if(position == 4){
                        Intent intent = new Intent(MainContentActivity.this, ArticleActivity.class);
                        startActivity(intent);
                    }
                    if(position == 5){
                        Intent intent = new Intent(MainContentActivity.this, FAQActivity.class);
                        startActivity(intent);
                    }
                    if(position == 6){
                        Intent intent = new Intent(MainContentActivity.this, UserCommentActivity.class);
                        intent.putExtra("comeFrom", 0);
                        startActivity(intent);
                    }
                    if(position == 7){
                        Intent intent = new Intent(MainContentActivity.this, AboutUsActivity.class);
                        startActivity(intent);
                    }
                    if(position == 8){
                        AccountHelper SharedAccHelper = AccountHelper.SharedHelper(MainContentActivity.this);
                        GeneralHelper.showLinkupAcc(MainContentActivity.this, SharedAccHelper.linkup_header, SharedAccHelper.linkup_content, SharedAccHelper.linkup_signInMethod, false);
                    }
                } else {
                    if(position == 4){
                        Intent intent = new Intent(MainContentActivity.this, FAQActivity.class);
                        startActivity(intent);
                    }
                    if(position == 5){
                        Intent intent = new Intent(MainContentActivity.this, UserCommentActivity.class);
                        intent.putExtra("comeFrom", 0);
                        startActivity(intent);
                    }
                    if(position == 6){
                        Intent intent = new Intent(MainContentActivity.this, AboutUsActivity.class);
                        startActivity(intent);
                    }
                    if(position == 7){
                        AccountHelper SharedAccHelper = AccountHelper.SharedHelper(MainContentActivity.this);
                        GeneralHelper.showLinkupAcc(MainContentActivity.this, SharedAccHelper.linkup_header, SharedAccHelper.linkup_content, SharedAccHelper.linkup_signInMethod, false);
                    }
                }
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
    }

    private void setSideMenuHeaderInfo() {
        if (AppGlobal.mMember() != null) {
            tvHeaderName.setText(AppGlobal.mMember().mName + ", " + AppGlobal.mMember().mAge);
            tvHeaderEmail.setText(AppGlobal.mMember().mEmail);
            if (TextUtils.isEmpty(AppGlobal.mMember().mPhoto)) {
                Picasso.with(this)
                        .load(GeneralHelper.getEmptyCircleProfileRes())
                        .transform(new CropCircleTransformation())
                        .fit()
                        .tag(this)
                        .into(ivHeaderPhoto);
            } else {
                // NO_CACHE makes a new photo at the same URL show without relying on a stale
                // memory copy. The empty-profile image is used both while loading and on error.
                String photoUrlStr =  AppGlobal.getPhotoUrl(AppGlobal.mMember().getPhotoS2());
                Picasso.with(this)
                        .load(photoUrlStr)
                        .transform(new CropCircleTransformation())
                        .placeholder(GeneralHelper.getEmptyCircleProfileRes())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(GeneralHelper.getEmptyCircleProfileRes())
                        .fit()
                        .tag(this)
                        .into(ivHeaderPhoto);
            }

            // VIP members always see the expiry date and the coin row; others see the coin row
            // only after a point purchase. The coin total is set even when it is hidden.
            if (MemberHelper.isVIP(AppGlobal.mMember().mVipExpireDate)) {
                llVipInfo.setVisibility(View.VISIBLE);
                tvVipExpireDate.setText(MemberHelper.toCurrentTimeZoneDate(AppGlobal.mMember().mVipExpireDate.trim()));
                llCoinsInfo.setVisibility(View.VISIBLE);
                btnHeaderPoint.setVisibility(View.VISIBLE);
            }
            else {
                if (AppGlobal.mMember().hasPointPurchase) {
                    llVipInfo.setVisibility(View.GONE);
                    llCoinsInfo.setVisibility(View.VISIBLE);
                    btnHeaderPoint.setVisibility(View.VISIBLE);
                }
                else {
                    llVipInfo.setVisibility(View.GONE);
                    llCoinsInfo.setVisibility(View.GONE);
                    btnHeaderPoint.setVisibility(View.GONE);
                }
            }
            tvCoinsTotal.setText(String.format(getResources().getString(R.string.side_menu_coins_date), AppGlobal.mMember().remainingPoint));
        }
    }

    private void addTab(int titleId, int drawableId, int colorId) {
        AHBottomNavigationItem item = new AHBottomNavigationItem(titleId, drawableId, colorId);
        mBottomNavigationItems.add(item);
        mBottomNavigation.addItem(item);
    }

    private void addTab(String title, Drawable drawable, int colorId) {
        AHBottomNavigationItem item = new AHBottomNavigationItem(title, drawable, colorId);
        mBottomNavigationItems.add(item);
        mBottomNavigation.addItem(item);
    }

    public void setScreenName(int position) {
        switch (position) {
            case Function_Type_ContactExchange:
                break;
            case Function_Type_YesNoGrid:
                AppPixel.setScreenName(this, "MainContentActivity - YesNoGrid");
                break;
            case Function_Type_YesNo:
                AppPixel.setScreenName(this, "MainContentActivity - YesNo");
                break;
            case Function_Type_Chat:
                AppPixel.setScreenName(this, "MainContentActivity - ChatListing");
                break;
        }
    }

    public void intentToSearchView() {
        Intent intent = new Intent(this, SearchMemberActivity.class);
        startActivityForResult(intent, RequestCode_SearchMember);
    }

    /**
     * Also records which kind of page is showing for badge reloads: "listingPage" for chat,
     * "otherPage" for every other tab.
     */
    public void changeFunction(int functionType) {
        setSelectedTab(functionType);

        if (functionType == Function_Type_Chat) {
            AppBuildInType.RefreshType_BadgeReload = "listingPage";
        }
        else {
            AppBuildInType.RefreshType_BadgeReload = "otherPage";
        }
    }

    private void setTabBar() {
        mBottomNavigation = findViewById(R.id.bottom_navigation);
        // Set background color
        mBottomNavigation.setDefaultBackgroundColor(Color.TRANSPARENT);

        //remove title
        mBottomNavigation.setShowTitle(false);

        // Change colors
        mBottomNavigation.setAccentColor(Color.parseColor("#ffdaeb"));
        mBottomNavigation.setInactiveColor(Color.WHITE);

        mBottomNavigation.setColored(false);
        mBottomNavigation.setNotificationBackgroundColorResource(R.color.badge_bg);
        mBottomNavigation.setNotificationMarginLeft((int) getResources().getDimension(R.dimen.bottom_navigation_badge_left_margin),
                (int) getResources().getDimension(R.dimen.bottom_navigation_badge_left_margin));


        // Adding Fragments / ViewPager
        mAdapter = new MainContentAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.view_pager);
        // A limit of 5 keeps all four pages in memory, so switching tabs does not recreate
        // fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapter);

        mFloatingActionButton = findViewById(R.id.floating_action_button);

        // Falls back to the first page when the adapter has no current fragment yet.
        mCurrentFragment = (mAdapter.getCurrentFragment() == null) ? (BaseFragment) mAdapter.getItem(Function_Type_ContactExchange) : mAdapter.getCurrentFragment();
        mCurrentTabPos = Function_Type_ContactExchange;
        // The login web prompt only appears on a plain launch, not when a "page" extra asks for a
        // particular tab.
        if (getIntent() == null || !getIntent().hasExtra("page")) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebPromptHelper.setActivityContext(MainContentActivity.this);
                    WebPromptHelper.showPromptViewWithAction(WebPromptHelper.WebPromptAction_Login);
                }
            }, 200);
        }
        // Read before any items are added, so this reflects the bar's own default rather than a
        // selected tab.
        mCurrentTabPos = mBottomNavigation.getCurrentItem();

        // Create items
        addTab(R.string.tab_contact_exchange, R.drawable.tab_contact_exchange_sel, R.color.color_tab);
        addTab(R.string.tab_yesno_grid, R.drawable.tab_yesno_grid_sel, R.color.color_tab);
        addTab(R.string.tab_yesno, R.drawable.tab_yesno_sel, R.color.color_tab);
        addTab(R.string.tab_chat, R.drawable.tab_chat_sel, R.color.color_tab);

        mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (wasSelected && isFirstTimeTabSelected == false) {
                    if (mCurrentFragment != null) {
                        mCurrentFragment.goToTop();
                    }
                    return true;
                }
                isFirstTimeTabSelected = false;

                // The old fragment is told it is hidden and paused before the page changes. Its
                // onPause is called directly, not through the fragment manager.
                if (mCurrentFragment != null) {
                    mCurrentFragment.willBeHidden();
                    mCurrentFragment.onPause();
                }
                mTabLayout.setVisibility(View.GONE);
                // Switches without smooth scrolling, so in-between pages are not shown.
                mViewPager.setCurrentItem(position, false);

                mCurrentFragment = (BaseFragment) mAdapter.getItem(position);

                mCurrentFragment.willBeDisplayed();
                mCurrentTabPos = position;

                // Must come after setCurrentItem: the menu rebuild reads the ViewPager's current
                // page to decide which items to show.
                MainContentActivity.this.invalidateOptionsMenu();
                setToolbar(position);
                setScreenName(position);

                // The button starts from alpha 0 and scale 0 and grows to full size over 300 ms,
                // overshooting a little. Its click goes to the new fragment's action.
                if (mCurrentFragment.mFloatingButtonAction != null) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                    mFloatingActionButton.setAlpha(0.0f);
                    mFloatingActionButton.setScaleX(0);
                    mFloatingActionButton.setScaleY(0);
                    mFloatingActionButton.setOnClickListener(mCurrentFragment.mFloatingButtonAction);

                    mFloatingActionButton.animate()
                            .alpha(1)
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(300)
                            .setInterpolator(new OvershootInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    mFloatingActionButton.animate().setInterpolator(new LinearOutSlowInInterpolator()).start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            }).start();
                }
                else if (mFloatingActionButton.getVisibility() == View.VISIBLE) {
                    mFloatingActionButton.animate()
                            .alpha(0)
                            .scaleX(0)
                            .scaleY(0)
                            .setDuration(300)
                            .setInterpolator(new LinearOutSlowInInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    mFloatingActionButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    mFloatingActionButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            }).start();
                }

                return true;
            }
        });
        loadNavHeader(mNavigationView);
    }

    /**
     * Retries every 500 ms until a current fragment exists. The switch then only applies when the
     * current fragment's class is exactly YesNoSelectFragment. Type 1 maps to 2; any other value
     * maps to 1.
     */
    public void changeYesNoListType(int type) {
        BaseFragment baseFragment = mCurrentFragment;
        boolean loaded = false;
        if (baseFragment != null) {
            loaded = true;
        }
        if (loaded == false) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeYesNoListType(type);
                }
            }, 500);
        } else {
            if (baseFragment.getClass() == YesNoSelectFragment.class) {
                YesNoSelectFragment fragment = (YesNoSelectFragment) baseFragment;
                if (type == 1) {
                    fragment.changeYesNoType(2);
                }else {
                    fragment.changeYesNoType(1);
                }
            }
        }
    }

    public View getViewDisableAction() {
        return viewDisableAction;
    }

    /**
     * A first back press shows a toast and arms the flag for 2000 ms. A second press in that
     * window sends the user to the home screen without finishing this activity. An open drawer is
     * closed first and does not count as a press.
     */
    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.Alert_Message_Close_App), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainContentActivity.this.doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }catch(Exception e)
        {
            // do nothing...
        }
    }

    private void loadNavHeader(NavigationView navigationView) {
        setNavHeaderInformation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Matches "true" after trimming and ignoring case. The extra is removed from this intent
        // so the same intent is not handled twice.
        if (intent.hasExtra("finishedPayment") && intent.getStringExtra("finishedPayment") != null
                && intent.getStringExtra("finishedPayment").trim().toLowerCase().equals("true")) {
            intent.removeExtra("finishedPayment");
            UserBCChatComeFrom = 1;
            mUserBCChatRequest.fillContentPopUp(String.valueOf(UserBCChatComeFrom));
            mMemberRequest.requestFillEmergencyContact();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The badge delegate added here is removed in onPause, so reload callbacks only arrive
        // while the screen is in front.
        InAppNotificationHelper.removeIgnoreAll();
        enableSearch = AppGlobal.mMember().enableSearch;
        isActiveView = true;
        YesNoHelper.getSharedHelper(this).setCurrentActivity(this);
        YesNoHelper.getSharedHelper(this).checkYesNoRight(true);
        // Shows the cached counts at once; getAllUnreadCount later reports fresh numbers through
        // didBadgeReloaded.
        updateBadge();
        BadgeReloadHelper.SharedHelper(this).addDelegate(this);
        BadgeReloadHelper.SharedHelper(this).getAllUnreadCount();
        setSideMenuHeaderInfo();
        setNavHeaderInformation();
        setScreenName(mCurrentTabPos);

        // Posted so it runs after the first layout pass. A deep-link result of 0 means no tab
        // switch; any other index is selected 333 ms later.
        MainContentActivity.this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                int tabIndex = DeepLinkHelper.SharedHelper(MainContentActivity.this).startDeepLinkAction(MainContentActivity.this);
                if (tabIndex != 0) {
                    new Handler().postDelayed(() -> setSelectedTab(tabIndex), 333);
                }

                // A one-shot flag: it is cleared before the request so the promote is asked for
                // only once per set.
                if (AccountHelper.sShowDailyPromote == true) {
                    AccountHelper.sShowDailyPromote = false;
                    mMemberRequest.showDailyPromote();
                }
                checkDailyPromote();
            }
        });
    }

    /**
     * Only a JSONObject stored under the promote key is shown; any other value or null is ignored.
     */
    public void checkDailyPromote() {
        Object obj = AppBuildInType.SharedBuildType().getValue(AccountHelper.Type_showDailyPromote);
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            DialogData dialogData = new DialogData(json);
            didMemberRequest_ShowDailyPromoteFinished(dialogData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActiveView = false;
        BadgeReloadHelper.SharedHelper(this).removeDelegate(this);
    }

    @Override
    public void didMemberRequest_ShowDailyPromoteFinished(DialogData dialogData) {
        // The stored entry is replaced with an empty JSONObject before the popup is chosen. Popup
        // types not listed below show nothing.
        AppBuildInType.SharedBuildType().addType(AccountHelper.Type_showDailyPromote, new JSONObject());
        switch (dialogData.showPopUpType) {
            case 3: {
                YesNoHelper.getSharedHelper(this).showPopUpWithType(this, dialogData.showPopUpType);
                break;
            }
            case 4: {
                GeneralHelper.showContactFillInPopUp(this);
                break;
            }
            case 5: {
                GeneralHelper.showEmailConfirmationPopIp(this);
                break;
            }
            case 6: {
                mUserBCChatRequest.fillContentPopUp(String.valueOf(UserBCChat.FROM_DAILY_PROMOTE));
                break;
            }
            case 11: {
                GeneralHelper.showGetCouponPopUp(this, dialogData.title, dialogData.description, dialogData.icon, dialogData.button);
                break;
            }
            case 17: {
                GeneralHelper.showLinkupAcc(this, dialogData.title, dialogData.description, dialogData.signInMethod, dialogData.lockPopup);
                break;
            }
            case 18: {
                GeneralHelper.showEnableNotificationSetting(this, dialogData.enableSetting);
                break;
            }
            case 21: {
                GeneralHelper.showPlainTextDialog(this, dialogData.title, dialogData.description, dialogData.icon, dialogData.button);
                break;
            }
            case 22: {
                GeneralHelper.showFillEmergencyContactDialog(this, dialogData.phoneCountryCodeArrayList, dialogData.countryCode, dialogData.phone, dialogData.email);
                break;
            }
            case 23: {
                GeneralHelper.showRating(this, dialogData);
                break;
            }
        }
    }

    public void requestFillEmergencyContact() {
        mMemberRequest.requestFillEmergencyContact();
    }

    @Override
    public void didMemberRequest_FillEmergencyContact(String message, int showPopUpType, ArrayList<PhoneCountryCode> countryCodes, String countryCode, String phone, String email) {
        switch (showPopUpType) {
            case 22: {
                GeneralHelper.showFillEmergencyContactDialog(this, countryCodes, countryCode, phone, email);
                break;
            }
        }
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int type, String message, ETConnection.ConnectionErrorType connectionErrorType, int responseCode) {
        GeneralHelper.errorChecking(this, connectionErrorType, responseCode);
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int type, String message, ETConnection.ConnectionErrorType connectionErrorType, int responseCode) {

    }

    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo tokenInfo) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // The toast is always shown. The member, the selected token and the saved profile are only
        // updated when a token with a non-empty access token came back.
        if (tokenInfo != null) {
            if (!tokenInfo.mAccessToken.isEmpty()) {
                AppGlobal.mMember().mEmail = newEmail;
                AppGlobal.mMember().mTokenInfo = tokenInfo;
                TokenHelper.Selected_TokenInfo = tokenInfo;
                TokenHelper.SaveSelectedToken(getApplicationContext());
                Member.SaveProfile(getApplicationContext(), AppGlobal.mMember());
                newEmail = "";
            }
        }
    }

    @Override
    public void didReceiveNewMessage(int type) {
    }

    @Override
    public void didUserBCChatRequest_FillContentPopUpFinished(UserBCChat userBCChat, boolean notShowSelectMessage, boolean isShowPopUp) {
        if (isShowPopUp) {
            // Not opened again while the broadcast chat screen is already showing. A missing value
            // or the literal string "null" becomes an empty string for the message and template
            // key, while a missing approval status is sent as the string "null". The popup cannot
            // be closed by the user.
            if (UserBCChatActivity.isActivityShown == false) {
                Intent intent = new Intent(this, UserBCChatActivity.class);
                intent.putExtra("comeFrom", String.valueOf(UserBCChat.FROM_DAILY_PROMOTE));
                intent.putExtra("notShowSelectMessage", String.valueOf(notShowSelectMessage));
                intent.putExtra("customMessage", (userBCChat == null || (userBCChat != null && (userBCChat.mCustomMessage == null || (userBCChat.mCustomMessage != null && userBCChat.mCustomMessage.equals("null")))) ? "" : userBCChat.mCustomMessage));
                intent.putExtra("templateKey", (userBCChat == null || (userBCChat != null && (userBCChat.mTemplateKey == null || (userBCChat.mTemplateKey != null && userBCChat.mTemplateKey.equals("null")))) ? "" : userBCChat.mTemplateKey));
                intent.putExtra("approvalStatus", (userBCChat == null || (userBCChat != null && userBCChat.mApprovalStatus == null) ? "null" : userBCChat.mApprovalStatus));
                intent.putExtra("isAllowPopUpClose", false);
                startActivity(intent);
                overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
            }
        }
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest userBCChatRequest, int type, String message, int genericActionType, int genericPopUpType, ETConnection.ConnectionErrorType errorCode, int responseCode, Map<String, Object> otherData) {
        GeneralHelper.errorChecking(this, errorCode, responseCode);
    }

    /**
     * invalidateOptionsMenu makes initMenuItem read the new matched counts. The tab badges use the
     * yes/no and chat tab indexes; a zero count clears the badge.
     */
    public void updateBadge() {
        totalMatchedCount = BadgeReloadHelper.SharedHelper(this).mMatchedTotalCount;
        matchedUnReadCount = BadgeReloadHelper.SharedHelper(this).mMatchedUnreadCount;
        MainContentActivity.this.invalidateOptionsMenu();

        int yesNoTotalUnreadCount = BadgeReloadHelper.SharedHelper(this).mYesNoUnreadCount;
        if (yesNoTotalUnreadCount > 0) {
            mBottomNavigation.setNotification(String.valueOf(yesNoTotalUnreadCount), Function_Type_YesNo);
        }
        else {
            mBottomNavigation.setNotification("", Function_Type_YesNo);
        }

        int chatTotalUnreadCount = BadgeReloadHelper.SharedHelper(this).mChatUnreadCount;
        if (chatTotalUnreadCount > 0) {
            mBottomNavigation.setNotification(String.valueOf(chatTotalUnreadCount), Function_Type_Chat);
        }
        else {
            mBottomNavigation.setNotification("", Function_Type_Chat);
        }

        changeMenuItem();
    }

    @Override
    public void didBadgeReloaded(int type) {
        updateBadge();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a successful search refreshes the current page.
                case RequestCode_SearchMember: {
                    mAdapter.getCurrentFragment().willBeDisplayed();
                    break;
                }
                case RequestCode_BuyPoint: {
                    // do nothing...
                    break;
                }
                case RequestCode_Chat: {
                    // do nothing...
                    break;
                }
            }
        }

        // Every result, whatever its code, is forwarded to the contact-info fragment while it is
        // the current page.
        if (mAdapter.getCurrentFragment() != null && mAdapter.getCurrentFragment().getClass() == ContactInfoFragment.class) {
            mAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Forces fontScale back to 1 on every lookup, so the system font-size setting never changes
     * text in this activity. It changes the configuration object held by the Resources instance,
     * not a copy.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void setNavHeaderInformation() {
        setSideMenuHeaderInfo();
    }

}

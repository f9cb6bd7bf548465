/*
 * Edits a list of member-search criteria and submits them. On creation it builds the criteria
 * rows, fills them from SharedPreferences, and binds them to a RecyclerView. Tapping a row opens a
 * number picker or a selection screen, and the picked values return through delegate callbacks and
 * onActivityResult. Rows with level 2 are locked until a server check grants the search right; the
 * flags isChecking and isHasRight carry that state between the request and the click handler. On
 * submit the server validates the values; on success they are saved, three cached listings are
 * cleared and reloaded, and the host activity finishes with RESULT_OK.
 */
package com.melvalor.app.content.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.customView.HeaderItemDecoration;
import com.melvalor.app.content.dialog.NumberPickerDialog;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.YesNoRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives server results through YesNoRequest.Delegate and range picks through
 * NumberPickerDelegate.
 */
public class SearchMemberActivityFragment extends Fragment implements YesNoRequest.Delegate, NumberPickerDialog.NumberPickerDelegate {

    private View view;

    private Context context;
    /**
     * Message from the last failed search-right check; shown when a locked row is tapped and
     * redirectActioType is not 1.
     */
    private String apiMessage;
    /**
     * Set from the redirect type of a failed search-right check; a value of 1 sends taps on locked
     * rows to PaymentPlanActivity.
     */
    private int redirectActioType;
    private boolean isHasRight = false;
    /**
     * True while a search-right request is in flight; taps on locked rows only show a "checking"
     * alert until the reply arrives.
     */
    private boolean isChecking = false;
    /**
     * Blocks a second submit while requestCheckAdvanceSearchValue is pending; cleared by both its
     * success and its error callback.
     */
    private boolean isSubmitting = false;

    private RecyclerView recyclerView;
    private SearchMemberListAdapter adapter;
    private ArrayList<SearchMember> searchMemberArrayList;

    private YesNoRequest yesNoRequest;
    private LinearLayout progressContainer;

    /* -------------------------------------------------------------------------------------------
     * Constant
     * ---------------------------------------------------------------------------------- */
    private static final int RequestCode_TypeSelect = 1;
    /**
     * Preference flag recording that the become-VIP alert has already been shown once.
     */
    private static final String YesNoSearch_VIP_Alert_Key  = "YesNoSearch_isShowVIPAlertBefore";

    /* -------------------------------------------------------------------------------------------
     * Overridden for Fragment method
     * --------------------------------------------------------------------------------- */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search_member, container, false);
        // Without this the fragment's menu (complete and reset) would not be added to the action
        // bar.
        setHasOptionsMenu(true);

        // Order matters: initVar sets context and builds the rows that restoreCriteria fills, and
        // findViewById must run before initView uses recyclerView.
        initVar();
        restoreCriteria();
        findViewById();
        initView();

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeats the right check on every resume, so the lock state is refreshed when the user
        // comes back, for example from the payment screen.
        checkSearchRight();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search_member, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                ((Activity)context).finish();
                return true;
            case R.id.action_complete:
                // A repeated tap while a submit is pending is consumed without sending a second
                // request.
                if(isSubmitting) return true;
                checkValueWithServer();
                return true;
            case R.id.action_reset:
                // Rebuilds the rows with empty values; SharedPreferences are untouched until the
                // next successful submit.
                clearCriteria();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUG","Search Fragment - onActivityResult");
        switch (requestCode) {
            case RequestCode_TypeSelect:
                if (resultCode == Activity.RESULT_OK) {

                    // Each missing extra falls back to "", so a result without typeVal or typeKey
                    // clears that row's value.
                    String typeName = "";
                    if(data.hasExtra("typeName"))
                        typeName = data.getStringExtra("typeName"); //拿到特征key

                    String typeVal = "";
                    if(data.hasExtra("typeVal"))
                        typeVal = data.getStringExtra("typeVal"); //拿到特征 Val

                    String typeKey = "";
                    if(data.hasExtra("typeKey"))
                        typeKey = data.getStringExtra("typeKey"); //拿到特征 Key

                    // typeName carries the row key that was sent to TypeSelectionActivity, so it
                    // picks which row receives the selection; if no row matches, nothing changes.
                    SearchMember value = getItemByKey(typeName);
                    if (value != null) {
                        value.setTxtValue(typeVal);
                        value.setTxtValueKey(typeKey);
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /* -------------------------------------------------------------------------------------------
     * Basic Layout
     * ---------------------------------------------------------------------------------- */
    private void initVar(){
        // The host activity serves as context for dialogs, preferences and intents, and is cast to
        // Activity to finish it.
        context = getActivity();
        apiMessage = "";
        redirectActioType = 0;
        // The fragment registers itself as the delegate, so every request result comes back to the
        // did... callbacks below.
        yesNoRequest = new YesNoRequest(context);
        yesNoRequest.mDelegate = this;

        searchMemberArrayList = new ArrayList<>();
        initCriteriaVar();
    }

    private void initCriteriaVar(){
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // keeps a reference to this same list.
        searchMemberArrayList.clear();
        int nameId;
        String key;
        for(int i = 0; i < SearchMember.getSearchKey().length; i++){
            key = SearchMember.getSearchKey()[i];
            // The birthday row is labelled from profile_age; any other key uses profile_<key>.
            // getIdentifier returns 0 when no such string exists, so the label stays "".
            if(key.toLowerCase().equals("birthday")){
                nameId = getResources().getIdentifier("profile_age", "string", context.getPackageName());
            }
            else{
                nameId = getResources().getIdentifier("profile_" +  key, "string", context.getPackageName());
            }
            String name = "";
            if(nameId > 0){
                name = getResources().getString(nameId);
            }

            // Header rows are inserted before the key at index 0 and before the key at index 2.
            // List positions therefore run ahead of key indexes: the key at index 2 ends up at
            // position 4.
            if(i == 0){
                searchMemberArrayList.add(new SearchMember(getResources().getString(R.string.search_header_normal), 1));
            }
            else if(i == 2){
                searchMemberArrayList.add(new SearchMember(getResources().getString(R.string.search_header_vip), 2));
            }

            // Birthday and height get the range constructor, which the number picker edits. Every
            // other key gets a plain value row, with 1 for location and 2 for the rest.
            if(key.equals("birthday")) {
                searchMemberArrayList.add(new SearchMember(context, "birthday", name, 70, 17, 17, 17, 17, 1));
            }
            else if(key.equals("height")) {
                searchMemberArrayList.add(new SearchMember(context, "height", name, 190, 150, 0, 0, 0, 2));
            }
            else{
                if(key.equals("location")){
                    searchMemberArrayList.add(new SearchMember(key, name, "", "", 1));
                }
                else{
                    searchMemberArrayList.add(new SearchMember(key, name, "", "", 2));
                }
            }
        }
    }

    /* -------------------------------------------------------------------------------------------
     * UI imp
     * ---------------------------------------------------------------------------------- */
    private void findViewById(){
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        progressContainer = (LinearLayout) view.findViewById(R.id.upload_progress);
    }

    private void initView(){
        adapter = new SearchMemberListAdapter(context, searchMemberArrayList);
        adapter.setOnItemClickListener(new SearchMemberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the combined list, header rows included, so it matches the
                // adapter's order.
                SearchMember item = searchMemberArrayList.get(position);
                // Rows with level 2 are locked: while a check is running, or after it denied the
                // right, the tap is consumed and no editor opens.
                if(item.getLevel() == 2) {
                    if(isChecking){
                        // Starts another right check (isHasRight is false in this branch), and the
                        // alert tells the user to wait.
                        checkSearchRight();
                        melvaLorAlertView alertView = new melvaLorAlertView(context);
                        alertView.setTitle(R.string.Activity_Msg_Alert_Title);
                        alertView.addMessage(context.getResources().getString(R.string.search_checking_right));
                        alertView.addButton(context.getResources().getString(R.string.general_confirm), null);
                        alertView.show((Activity) context);
                        return;
                    }
                    else if(!isHasRight){
                        if(redirectActioType == 1){
                            //跳转到VIP
                            intentToVIP();
                        }
                        else {
                            if (!TextUtils.isEmpty(apiMessage)) {
                                melvaLorAlertView alertView = new melvaLorAlertView(context);
                                alertView.setTitle(R.string.Activity_Msg_Alert_Title);
                                alertView.addMessage(apiMessage);
                                alertView.addButton(context.getResources().getString(R.string.general_confirm), null);
                                alertView.show((Activity) context);
                            }
                        }
                        return;
                    }
                }

                // Rows of type 0 open nothing. Range rows use the number picker; all others go to
                // TypeSelectionActivity, whose result arrives in onActivityResult.
                if(item.getType() != 0){
                    if(item.getKey().equals("birthday") || item.getKey().equals("height")){
                        NumberPickerDialog.newInstance(item).show(getChildFragmentManager(), "Dialog_Number_Picker");
                    }
                    else{
                        Intent intent = new Intent(context, TypeSelectionActivity.class);
                        intent.putExtra("isSelectEmptyOpt", true);
                        intent.putExtra("emptySelectionVal", getResources().getString(R.string.search_member_blank));
                        intent.putExtra("typeName",item.getKey());
                        // Passes the row's current selection key along with its key, title and
                        // empty option, all read from the current row.
                        intent.putExtra("typeKey", item.getTxtValueKey());
                        intent.putExtra("typeTitle",item.getTitle());
                        intent.putExtra("blurBackground",true);
                        // Every list except smoke is forced into multi-select.
                        if(!item.getKey().equals("smoke")) {
                            intent.putExtra("isForceMulti", true);
                        }
                        startActivityForResult(intent, RequestCode_TypeSelect);
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The decoration is given the adapter as well as the RecyclerView.
        recyclerView.addItemDecoration(new HeaderItemDecoration(recyclerView, adapter));
        recyclerView.setAdapter(adapter);
    }


    private SearchMember getItemByKey(String key){
        SearchMember item;
        for(int i = 0; i < searchMemberArrayList.size(); i++) {
            item = searchMemberArrayList.get(i);
            // Calling equals on the argument rather than the row means a row whose key is null
            // simply does not match.
            if (key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /* -------------------------------------------------------------------------------------------
     * Operation
     * ---------------------------------------------------------------------------------- */
    private void checkSearchRight(){
        // Once a check has granted the right, later calls send no request for the rest of this
        // fragment's life.
        if(!isHasRight) {
            // Set before the request, so taps made while it is pending see the flag.
            isChecking = true;
            yesNoRequest.requestCheckYesNoSearchRight();
        }
    }

    private void showVipView() {
        SharedPreferences pref = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        boolean isShowVIPDialog = pref.getBoolean(YesNoSearch_VIP_Alert_Key, false);
        // The alert is shown only the first time; after that the method goes straight to the
        // payment plan screen.
        if(isShowVIPDialog){
            intentToVIP();
        }
        else {
            melvaLorAlertView alertView = new melvaLorAlertView(context);
            alertView.setTitle(R.string.Activity_Msg_Alert_Title);
            alertView.addMessage(context.getResources().getString(R.string.yes_no_alert_become_vip_title));
            alertView.addButton(context.getResources().getString(R.string.general_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentToVIP();
                }
            });
            alertView.show((Activity) context);
            // The flag is written as soon as the alert is shown, so dismissing it still counts as
            // having seen it.
            pref.edit().putBoolean(YesNoSearch_VIP_Alert_Key, true).apply();
        }
    }
    private void intentToVIP() {
        Intent intent = new Intent(context, PaymentPlanActivity.class);
        // Tells PaymentPlanActivity which screen opened it.
        intent.putExtra("comeFrom", 9);
        startActivity(intent);
    }


    private void clearCriteria(){
        initCriteriaVar();
        adapter.notifyDataSetChanged();
    }

    private void saveCriteria(){
        SharedPreferences.Editor editor = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE).edit();
        SearchMember member;
        for(int i = 0; i < searchMemberArrayList.size(); i++) {
            member = searchMemberArrayList.get(i);
            // Only editable rows (type not 0) are saved, each under "YesNoSearch_" followed by its
            // key.
            if(member.getType() != 0){
                editor.putString("YesNoSearch_" + member.getKey(), member.getValueForSaveToSP());

                // These three flags sit inside the loop, so they are written once per editable row
                // with the same value; they share names with the three listing keys cleared after
                // a successful submit.
                editor.putBoolean("YesNoSearch_kType_YesNoListing_Default", true);
                editor.putBoolean("YesNoSearch_kType_MemberListing_ActiveMember", true);
                editor.putBoolean("YesNoSearch_kType_ContactInfoListing", true);

            }
        }
        // commit writes synchronously, so the saved criteria are stored before the listings are
        // reloaded and the activity finishes.
        editor.commit();

    }

    private void restoreCriteria(){
        SharedPreferences pref = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        SearchMember member;
        for(int i = 0; i < searchMemberArrayList.size(); i++) {
            member = searchMemberArrayList.get(i);
            if(member.getType() != 0){
                // A key never saved reads as "", which is handed to setValueFromSP as is.
                member.setValueFromSP(pref.getString("YesNoSearch_" + member.getKey(), ""));
            }
        }
    }

    private void clearAdvanceSearch(){
        for(int i = 0; i < searchMemberArrayList.size(); i++) {
            // Only locked rows are reset; the other criteria keep their values after access is
            // denied.
            if (searchMemberArrayList.get(i).getLevel() == 2) {
                searchMemberArrayList.get(i).reset();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void checkValueWithServer(){
        isSubmitting = true;
        // The progress view stays visible until the success or error callback of this request
        // hides it.
        progressContainer.setVisibility(View.VISIBLE);
        yesNoRequest.requestCheckAdvanceSearchValue(searchMemberArrayList);
    }

    /*-------------------------------------------------------------------------------------------
     * NumberPickerDelegate method
     *------------------------------------------------------------------------------------------*/
    @Override
    public void onCancelClicked() {
        //取消
    }

    /**
     * Only the first row of type 2 whose key matches gets the new range; the adapter is refreshed
     * only when such a row is found.
     */
    @Override
    public void onConfirmClicked(String key, int valueIdFrom, int valueIdTo){


        for(SearchMember member: searchMemberArrayList){
            if(member.getType() == 2 && member.getKey().equals(key)){
                member.setRangeValueFrom(valueIdFrom);
                member.setRangeValueTo(valueIdTo);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /*-------------------------------------------------------------------------------------------
     * YesNoRequest method
     *------------------------------------------------------------------------------------------*/
    @Override
    public void didYesNoRequest_CheckSearchRight(boolean isSearch) {
        isChecking = false;
        // The server's answer becomes the lock state, and isChecking is cleared so locked rows
        // respond again.
        isHasRight = isSearch;
    }

    @Override
    public void didYesNoRequest_CheckAdvanceSearchValue(String message) {
        // The message from the server is not used; success saves the criteria and closes the
        // screen.
        isSubmitting = false;
        progressContainer.setVisibility(View.GONE);
        saveCriteria();
        // The three cached listings are dropped and then reloaded, so they are rebuilt with the
        // newly saved criteria.
        DataLoader.SharedLoader(context).clearDataWithKey("kType_YesNoListing_Default");
        DataLoader.SharedLoader(context).clearDataWithKey("kType_MemberListing_ActiveMember");
        DataLoader.SharedLoader(context).clearDataWithKey("kType_ContactInfoListing");

        DataLoader.SharedLoader(getContext()).reloadDataWithKey(getContext(), "kType_YesNoListing_Default");
        DataLoader.SharedLoader(getContext()).reloadDataWithKey(getContext(), "kType_MemberListing_ActiveMember");
        DataLoader.SharedLoader(getContext()).reloadDataWithKey(getContext(), "kType_ContactInfoListing");

        ((Activity)context).setResult(Activity.RESULT_OK);
        ((Activity)context).finish();
    }

    /**
     * The error is handled by request type; errors from other request types are ignored.
     */
    @Override
    public void didYesNoRequest_Error(YesNoRequest yesNoRequest, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType connectionError, int errorCode, Map<String, Object> otherData) {

        if(requestType == YesNoRequest.YesNoRequestType_CheckAdvanceSearchValue){
            isSubmitting = false;
            progressContainer.setVisibility(View.GONE);

            // With an empty message the submit is simply unlocked and nothing is shown.
            if(TextUtils.isEmpty(errorMessage)){
                return;
            }

            melvaLorAlertView alertView = new melvaLorAlertView(context);
            alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(errorMessage);
            alertView.addButton(getResources().getString(R.string.general_confirm), null);
            alertView.show((Activity) context);
        }
        else if(requestType == YesNoRequest.YesNoRequestType_CheckSearchRight){
            // A failed right check counts as a denial: the message and redirect type are kept for
            // later taps, and any locked values are cleared.
            isChecking = false;
            apiMessage = errorMessage;
            redirectActioType = redirectActionType;
            isHasRight = false;
            clearAdvanceSearch();
        }
    }

}

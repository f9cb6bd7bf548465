/*
 * Backs the template list with a single-choice RecyclerView adapter over a list it shares with its
 * caller. initOptions appends options parsed from a JSON object. Tapping a row clears every
 * selection and selects that row, and the lookup methods find the selected option or preselect one
 * by key. Each row shows its title, in bold with a visible tick when selected.
 */
package com.melvalor.app.content.activity.userbcchat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.Option;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBCChatOptionAdapter extends RecyclerView.Adapter<UserBCChatOptionAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so appends and selection changes are visible to whoever
     * passed the list in.
     */
    private ArrayList<Option> options;
    private Context mContext;

    public UserBCChatOptionAdapter(Context context, ArrayList<Option> objs){
        this.mContext = context;
        this.options = objs;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivTick;
        private RelativeLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            this.content = (RelativeLayout) itemView.findViewById(R.id.content);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.ivTick = (ImageView) itemView.findViewById(R.id.ivTick);
        }
    }
    @Override
    public UserBCChatOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userbcchat_option, parent, false);
        ViewHolder viewHolder = new UserBCChatOptionAdapter.ViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UserBCChatOptionAdapter.ViewHolder holder, int position) {
        final Option option = this.options.get(position);

        // A null entry leaves the row's views and click listener untouched.
        if(option != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting this one keeps at most one option
                    // selected; the full refresh redraws the tick on both the old row and the new
                    // row.
                    resetAll();
                    option.setSelected(true);
                    notifyDataSetChanged();
                }
            });

            holder.tvTitle.setText(option.getTitle());

            if(option.isSelected()){
                holder.ivTick.setVisibility(View.VISIBLE);
                holder.tvTitle.setTypeface(null, Typeface.BOLD);
            }else{
                // INVISIBLE, unlike GONE, keeps the tick's space, so the row layout does not shift
                // when the selection changes.
                holder.ivTick.setVisibility(View.INVISIBLE);
                holder.tvTitle.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    /**
     * Appends and never clears, so calling it twice duplicates options. Each JSON name becomes a
     * key and its trimmed string value becomes the title; for example, {"5":" Hi "} adds title
     * "Hi" with key "5". With isAddNone, a "none" option keyed "0" is added first.
     */
    public void initOptions(String optionVals, Boolean isAddNone){
        //add option none
        if(isAddNone){
            this.options.add(new Option(this.mContext.getResources().getString(R.string.fate_msg_option_none), "0", false));
        }

        try {
            JSONObject js = new JSONObject(optionVals);
            for(int i = 0; i < js.length(); i++){
                this.options.add(new Option(js.getString(js.names().get(i).toString()).trim(), js.names().get(i).toString(), false));
            }

            notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse failure is only logged. Options already appended stay in the list, but no
            // refresh is issued.
            e.printStackTrace();
        }
    }

    /**
     * Marks only the first option whose key equals the argument and returns its index, or -1 when
     * nothing matches. Other options keep their flags, and no refresh is made here.
     */
    public int setSelectedOptionAndGetPos(String selectedOptionKey){
        for(int i = 0; i < this.options.size(); i++){
            Option obj = this.options.get(i);
            if(obj.getKey().equals(selectedOptionKey)){
                obj.setSelected(true);
                return i;
            }
        }
        return -1;
    }

    /**
     * Never returns null. With no selection it returns a placeholder with an empty title and key
     * "null"; the activity checks for a selection before calling this.
     */
    public Option getSelectedOption(){
        for(Option obj : this.options){
            if(obj.isSelected()){
                return obj;
            }
        }
        return new Option("", "null", false);
    }

    public void resetAll(){
        for(Option obj : this.options){
            obj.setSelected(false);
        }
    }

    public ArrayList<Option> getOptions(){
        return this.options;
    }
}

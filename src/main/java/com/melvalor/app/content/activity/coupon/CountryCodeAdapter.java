package com.melvalor.app.content.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.CountryCode;

import java.util.ArrayList;

/**
 * Rows for the country-code picker: the country name, plus "+" and the description.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {
    private Context mContext;
    private ArrayList<CountryCode> countryCodes;

    /**
     * The superclass and the field hold the same list, and getView and getCount read the field.
     */
    public CountryCodeAdapter(Context context, ArrayList<CountryCode> countryCodes) {
        super(context, R.layout.item_country_code, countryCodes);
        this.mContext = context;
        this.countryCodes = countryCodes;
    }

    // view lookup cache stored in tag
    private class ViewHolder {
        TextView tvCountryName;
        TextView tvCountryCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CountryCode countryCode = countryCodes.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // mContext must be an Activity, because the inflater comes from casting it.
        if (null == convertView) {
            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_country_code, null);
            // Lookup view for data population
            viewHolder = new ViewHolder();
            viewHolder.tvCountryName = (TextView) convertView.findViewById(R.id.tvCountryName);
            viewHolder.tvCountryCode = (TextView) convertView.findViewById(R.id.tvCountryCode);
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Populate the data from the data object via the viewHolder object
        // into the template view.
        viewHolder.tvCountryName.setText(countryCode.getCountry());
        // A description of 44 shows as "+44".
        viewHolder.tvCountryCode.setText("+" + countryCode.getDescription());

        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the same list the constructor received.
        return countryCodes.size();
    }
}

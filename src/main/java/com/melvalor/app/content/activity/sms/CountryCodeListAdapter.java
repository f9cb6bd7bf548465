/*
 * Supplies rows to a spinner-style list from a caller-provided list of PhoneCountryCode entries,
 * each row showing the country name and its code prefixed with "+". The count and the items come
 * from that list and not from ArrayAdapter's own storage. The closed view and the drop-down view
 * share one row builder that recycles views through a view-holder tag.
 */
package com.melvalor.app.content.activity.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.PhoneCountryCode;

import java.util.ArrayList;

public class CountryCodeListAdapter extends ArrayAdapter {

    private ArrayList<PhoneCountryCode> countryCodeArrayList;
    private LayoutInflater inflater;

    public CountryCodeListAdapter(Context context, int textViewResourceId, ArrayList<PhoneCountryCode> countryCodeArrayList) {
        // The superclass is given no items, so ArrayAdapter's internal list stays empty and only
        // the list kept here, held by reference, is shown; a null list fails at getCount.
        super(context, textViewResourceId);
        this.countryCodeArrayList = countryCodeArrayList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return rowview(view, position);
    }

    @Override
    public int getCount() {
        return countryCodeArrayList.size();
    }

    @Override
    public PhoneCountryCode getItem(int position) {

        return countryCodeArrayList.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Inflates and tags a new row only when there is no view to recycle; a recycled row reuses the
     * holder from its tag. A description of "44", for example, is displayed as "+44".
     */
    private View rowview(View convertView, int position) {
        PhoneCountryCode rowItem = getItem(position);
        viewHolder holder = null;
        View rowview = convertView;

        if (rowview == null) {
            holder = new viewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the row's top-level layout parameters from XML are not applied
            // against a parent when it is inflated.
            rowview = inflater.inflate(R.layout.item_country_code_spinner, null, false);
            holder.tvCountryName = (TextView) rowview.findViewById(R.id.tvCountryName);
            holder.tvCountryCode = (TextView) rowview.findViewById(R.id.tvCountryCode);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        holder.tvCountryName.setText(rowItem.getCountry());
        holder.tvCountryCode.setText("+" + rowItem.getDescription());
        return rowview;
    }

    private class viewHolder {
        TextView tvCountryName;
        TextView tvCountryCode;
    }
}

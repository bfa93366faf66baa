/*
 * Shows dryers sorted by their name read as a number. Each row shows "DRYER" plus the name, the
 * status text, and an icon and text color chosen by status. Sorting runs once in the constructor,
 * on the same list that is handed to the ArrayAdapter superclass.
 */
package com.prirozo.laundryvalue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirozo.laundryvalue.R;
import com.prirozo.laundryvalue.models.Dryer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DryerListAdapter extends ArrayAdapter<Dryer>{

    private final Context context;
    /**
     * The same list object the superclass holds, so sorting it also orders what getCount and
     * getItem see.
     */
    private final List<Dryer> dryers;

    public DryerListAdapter(Context context, List<Dryer> dryers) {
        super(context, 0, dryers);
        this.context = context;
        this.dryers = dryers;
        // Compares names as integers, so "10" sorts after "9" rather than before "2" as text
        // would; a non-numeric name makes Integer.valueOf throw NumberFormatException while the
        // adapter is being built.
        Collections.sort(this.dryers, new Comparator<Dryer>() {
            @Override
            public int compare(Dryer dryer, Dryer t1) {
                return Integer.valueOf(dryer.getDryerName()) > Integer.valueOf(t1.getDryerName()) ? 1 : Integer.valueOf(dryer.getDryerName()) < Integer.valueOf(t1.getDryerName()) ? -1 : 0;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.dryer_item, parent, false);

        // 3. Get views from rowView
        ImageView drImg = (ImageView) rowView.findViewById(R.id.rs_dr_icon);
        // Each call inflates a new row with parent for layout params and does not attach it; the
        // ListView adds the row itself.
        TextView drName = (TextView) rowView.findViewById(R.id.rs_dr_name);
        TextView drStatus = (TextView) rowView.findViewById(R.id.rs_dr_status);

        // 4. Get and set values into views
        drName.setText("DRYER " + dryers.get(position).getDryerName());
        drStatus.setText(dryers.get(position).getDryerStatus());
        // Status strings must match exactly, including case; "Finished" gets its own icon but uses
        // col11 like any other status, and anything else (including null) gets the out icon.
        if ("Available".equals(dryers.get(position).getDryerStatus())) {
            drImg.setImageResource(R.drawable.ic_dryer_avail);
            drStatus.setTextColor(getContext().getResources().getColor(R.color.col05));
        } else if ("Finished".equals(dryers.get(position).getDryerStatus())) {
            drImg.setImageResource(R.drawable.ic_dryer_finished);
            drStatus.setTextColor(getContext().getResources().getColor(R.color.col11));
        } else if ("In Use".equals(dryers.get(position).getDryerStatus())) {
            drImg.setImageResource(R.drawable.ic_dryer_inuse);
            drStatus.setTextColor(getContext().getResources().getColor(R.color.col06));
        } else {
            drImg.setImageResource(R.drawable.ic_dryer_out);
            drStatus.setTextColor(getContext().getResources().getColor(R.color.col11));
        }

        // 5. Return rowView
        return rowView;
    }
}

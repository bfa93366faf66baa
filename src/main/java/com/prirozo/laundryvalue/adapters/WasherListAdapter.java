/*
 * Shows washers sorted by their name read as a number. Each row shows "WASHER" plus the name, the
 * status text, and an icon and text color chosen by status. Sorting runs once in the constructor,
 * on the same list that is passed to the ArrayAdapter superclass, so the caller's list is
 * reordered as well.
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
import com.prirozo.laundryvalue.models.Washer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WasherListAdapter extends ArrayAdapter<Washer>{

    private final Context context;
    /**
     * The same list object the superclass holds, so the sort also sets getItem order.
     */
    private final List<Washer> washers;

    public WasherListAdapter(Context context, List<Washer> washers) {
        super(context, 0, washers);
        this.context = context;
        this.washers = washers;
        // Compares names as integers, so "10" comes after "9" and not before "2" as text would; a
        // non-numeric name throws NumberFormatException while the adapter is being built.
        Collections.sort(this.washers, new Comparator<Washer>() {
            @Override
            public int compare(Washer washer, Washer t1) {
                return Integer.valueOf(washer.getWasherName()) > Integer.valueOf(t1.getWasherName()) ? 1 : Integer.valueOf(washer.getWasherName()) < Integer.valueOf(t1.getWasherName()) ? -1 : 0;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.washer_item, parent, false);

        // 3. Get views from rowView
        ImageView wsImg = (ImageView) rowView.findViewById(R.id.rs_ws_icon);
        // Each call inflates a new washer_item row without attaching it; the ListView adds it.
        TextView wsName = (TextView) rowView.findViewById(R.id.rs_ws_name);
        TextView wsStatus = (TextView) rowView.findViewById(R.id.rs_ws_status);

        // 4. Get and set values into views
        wsName.setText("WASHER " + washers.get(position).getWasherName());
        wsStatus.setText(washers.get(position).getWasherStatus());
        // Exact, case-sensitive status match; "Finished" has its own icon but uses col11 like the
        // fallback, and any other or null status shows the out icon.
        if ("Available".equals(washers.get(position).getWasherStatus())) {
            wsImg.setImageResource(R.drawable.ic_washer_avail);
            wsStatus.setTextColor(getContext().getResources().getColor(R.color.col05));
        } else if ("Finished".equals(washers.get(position).getWasherStatus())) {
            wsImg.setImageResource(R.drawable.ic_washer_finished);
            wsStatus.setTextColor(getContext().getResources().getColor(R.color.col11));
        } else if ("In Use".equals(washers.get(position).getWasherStatus())) {
            wsImg.setImageResource(R.drawable.ic_washer_inuse);
            // "In Use" uses col06, a color no other status uses here.
            wsStatus.setTextColor(getContext().getResources().getColor(R.color.col06));
        } else {
            wsImg.setImageResource(R.drawable.ic_washer_out);
            wsStatus.setTextColor(getContext().getResources().getColor(R.color.col11));
        }

        // 5. Return rowView
        return rowView;
    }
}

/*
 * Renders each usage entry as a row with its date and its amount, formatted by Utils.toCurrency.
 * The list is shared with the ArrayAdapter superclass and is not reordered here, so rows follow
 * the order the caller passed in.
 */
package com.prirozo.laundryvalue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirozo.laundryvalue.R;
import com.prirozo.laundryvalue.models.UsageHistory;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.List;

public class UsageHistoryListAdapter extends ArrayAdapter<UsageHistory>{

    private final Context context;
    /**
     * Holds the histories list given to the constructor, the same object the superclass uses for
     * counts.
     */
    private final List<UsageHistory> usage;

    public UsageHistoryListAdapter(Context context, List<UsageHistory> histories) {
        super(context, 0, histories);
        this.context = context;
        this.usage = histories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.history_usage_item, parent, false);

        // 3. Get views from rowView
        TextView date = (TextView) rowView.findViewById(R.id.history_usage_date);
        // Ids must exist in history_usage_item, or the setText calls below throw on null.
        TextView money = (TextView) rowView.findViewById(R.id.history_usage_money);

        // 4. Get and set values into views
        date.setText(usage.get(position).getDate());
        // The amount is converted to display form by Utils.toCurrency rather than shown raw.
        money.setText(Utils.toCurrency(usage.get(position).getMoney()));

        // 5. Return rowView
        return rowView;
    }
}

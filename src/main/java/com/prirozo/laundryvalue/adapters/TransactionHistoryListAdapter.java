/*
 * Fills each transaction history row with the entry's date, amount and card text, taken from the
 * model getters with no formatting. Each call inflates a fresh row from history_trasaction_item.
 */
package com.prirozo.laundryvalue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirozo.laundryvalue.R;
import com.prirozo.laundryvalue.models.TransactionHistory;

import java.util.List;

public class TransactionHistoryListAdapter extends ArrayAdapter<TransactionHistory>{

    private final Context context;
    /**
     * The same list the ArrayAdapter superclass holds, so row count and item lookup come from it.
     */
    private final List<TransactionHistory> histories;

    public TransactionHistoryListAdapter(Context context, List<TransactionHistory> histories) {
        super(context, 0, histories);
        this.context = context;
        this.histories = histories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.history_trasaction_item, parent, false);

        // 3. Get views from rowView
        TextView date = (TextView) rowView.findViewById(R.id.history_trasaction_date);
        // Ids must exist in history_trasaction_item, or findViewById returns null and setText
        // below throws.
        TextView money = (TextView) rowView.findViewById(R.id.history_money);
        TextView card = (TextView) rowView.findViewById(R.id.history_card);

        // 4. Get and set values into views
        date.setText(histories.get(position).getDate());
        // The amount is shown exactly as getMoney returns it, unlike the usage list, which formats
        // it with Utils.toCurrency.
        money.setText(histories.get(position).getMoney());
        card.setText(histories.get(position).getCard());

        // 5. Return rowView
        return rowView;
    }
}

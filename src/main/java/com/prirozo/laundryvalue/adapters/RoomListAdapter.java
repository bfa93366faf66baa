/*
 * Shows one row per room name and passes each row tap to a RoomAdapterListener with that room's id
 * and name. The listener is set after construction through setRoomAdapterListener. The click
 * handler calls it without a null check, so it must be set before any tap.
 */
package com.prirozo.laundryvalue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirozo.laundryvalue.R;
import com.prirozo.laundryvalue.responseModels.LocationResponse;

import java.util.List;

public class RoomListAdapter extends ArrayAdapter<LocationResponse.Room>{

    private final Context context;
    private final List<LocationResponse.Room> rooms;
    /**
     * Null until setRoomAdapterListener runs; a tap before then throws NullPointerException.
     */
    private RoomAdapterListener mListener;

    public RoomListAdapter(Context context, List<LocationResponse.Room> rooms) {
        super(context, 0, rooms);
        this.context = context;
        this.rooms = rooms;
    }

    public void setRoomAdapterListener(RoomAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Copied to a final local so the anonymous click listener can capture this row's position.
        final int pos = position;
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.room_item, parent, false);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the room when the row is tapped, not when it was drawn.
                mListener.onClickRoom(rooms.get(pos).getRoomId(), rooms.get(pos).getRoomName());
            }
        });

        // 3. Get views from rowView
        TextView roomName = (TextView) rowView.findViewById(R.id.room_name);

        // 4. Get and set values into views
        roomName.setText(rooms.get(position).getRoomName());

        // 5. Return rowView
        return rowView;
    }

    /**
     * Callback for a tapped room, giving its id and name as strings.
     */
    public interface RoomAdapterListener {
        void onClickRoom(String roomId, String roomName);
    }
}

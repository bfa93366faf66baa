/*
 * Feeds an expandable list with rooms as groups and each room's machines as children. parentList
 * gives the group order, and each of its names is the key into dataset. updateAdapter swaps both
 * and asks the list to redraw. Every row view is tagged with its group and child position, and
 * headers use -1 as the child position. Child rows show the machine type, its label and the
 * remaining time in whole minutes.
 */
package com.prirozo.laundryvalue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirozo.laundryvalue.MainActivity;
import com.prirozo.laundryvalue.R;
import com.prirozo.laundryvalue.models.RoomStatus;

import java.util.List;
import java.util.Map;

public class MachineStatusAdapter extends BaseExpandableListAdapter {
    /**
     * Maps a room name to its machines; getGroupCount uses its size while rows index parentList,
     * so parentList needs at least dataset.size() entries.
     */
    private Map<String, List<RoomStatus>> dataset;
    private MainActivity mActivity;
    private List<String> parentList;
    /**
     * Overwritten with the most recently drawn child, as is tv_content.
     */
    private RoomStatus mStatus;
    private TextView tv_content ;
    private static final String TAG = "MachineStatusAdapter";
    public static final int COUNT_DOMW_OFFSET = 60*1000;


    public MachineStatusAdapter(MainActivity activity, Map<String, List<RoomStatus>> dataset, List<String> parentList){
        this.mActivity = activity;
        this.dataset = dataset;
        this.parentList = parentList;
    }


    @Override
    public Object getChild(int parentPosition, int childPosition) {
        // When the data or the room's list is missing, this returns the Integer 0, not a
        // RoomStatus.
        if(dataset!= null && parentList != null && dataset.get(parentList.get(parentPosition)) !=null)
            return dataset.get(parentList.get(parentPosition)).get(childPosition);
        else
            return 0;

    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
        // IDs are plain positions; hasStableIds returning false tells the list not to rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        // A room name with no entry in dataset reports zero children, so that group expands to
        // nothing.
        if(dataset!= null && parentList != null && dataset.get(parentList.get(parentPosition)) !=null)
            return dataset.get(parentList.get(parentPosition)).size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int parentPosition) {
        if(dataset!= null && parentList != null)
            return dataset.get(parentList.get(parentPosition));
        else
            return 0;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from dataset, not from parentList.
        if(dataset != null)
            return dataset.size();
        else
            return 0;
    }

    @Override
    public long getGroupId(int parentPosition) {
        return parentPosition;
    }

    @Override
    public View getGroupView(int parentPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused as is; a new one is inflated with no parent.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.machine_status_title, null);
        }

        /** save the group and child position*/
        convertView.setTag(R.layout.machine_status_title, parentPosition);
        // A child tag of -1 marks the row as a header, so tag readers can tell it from child 0;
        // layout ids serve as tag keys because setTag(int, Object) requires resource ids.
        convertView.setTag(R.layout.machine_status_content, -1);


        TextView tv = (TextView)convertView.findViewById(R.id.tv_roomName);
        if(parentList != null)
            tv.setText(parentList.get(parentPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int parentPosition, int childPosition) {
        // Children report as not selectable.
        return false;
    }

    /**
     * Replaces both references without copying them, then notifyDataSetChanged redraws groups and
     * children from the new data.
     */
    public void updateAdapter(Map<String, List<RoomStatus>> dataSet, List<String> parentList){
        this.dataset = dataSet;
        this.parentList = parentList;
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int parentPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.machine_status_content, null);
        }

        /** save the group and child position*/
        convertView.setTag(R.layout.machine_status_title, parentPosition);
        convertView.setTag(R.layout.machine_status_content, childPosition);


        TextView tv = (TextView)convertView.findViewById(R.id.tv_machineInfo);
        tv_content = tv;

        // If the room has no list, a recycled row keeps the text it showed before.
        if(dataset!= null && parentList != null && dataset.get(parentList.get(parentPosition))!=null){
            mStatus = dataset.get(parentList.get(parentPosition)).get(childPosition);
            // Reads the remaining time as milliseconds and divides by 1000, then by 60; for
            // example, 150000 gives 150 and then 2 with whole-number division.
            tv.setText(mStatus.getMachineType() + " " + mStatus.getLabelId() + " -~ "+ mStatus.getRemainingTime()/1000/60 + " Minutes Remaining ");

        }



        return convertView;

    }

}

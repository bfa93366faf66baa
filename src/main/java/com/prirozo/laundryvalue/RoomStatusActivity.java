/*
 * Shows how many washers and dryers are available in one laundry room and lists each machine in a
 * grid. The machine lists arrive as JSON array strings in the intent extras. initRoomStatus parses
 * them into Washer and Dryer models, counts the available ones and binds both grids to new
 * adapters. A swipe refresh asks for the room status again by room id, and the callback turns the
 * returned models back into the same JSON fields before calling initRoomStatus again. Back, or the
 * title-bar icon, starts the room list screen and closes this one.
 */
package com.prirozo.laundryvalue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirozo.laundryvalue.adapters.DryerListAdapter;
import com.prirozo.laundryvalue.adapters.WasherListAdapter;
import com.prirozo.laundryvalue.models.Dryer;
import com.prirozo.laundryvalue.models.Washer;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.RoomStatusResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.ExpandableHeightGridView;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomStatusActivity extends BaseActivity {

    ExpandableHeightGridView washerView, dryerView;

    TextView wsAvailable,
            drAvailable,
            wsNotFound,
            drNotFound,
            roomNameView;

    SwipeRefreshLayout roomRefreshView;

    DryerListAdapter dryerListAdapter;
    WasherListAdapter washerListAdapter;

    /**
     * The two JSON strings start as the intent extras and are replaced by each successful refresh;
     * roomId is the only value sent with a refresh request.
     */
    String dryerJson, washerJson, roomName, roomId;

    JSONArray washers, dryers;

    /**
     * Both lists are rebuilt from scratch on every initRoomStatus call, so each adapter gets a
     * fresh list rather than one that was changed in place.
     */
    List<Dryer> drList;
    List<Washer> wsList;

    private SwipeRefreshLayout.OnRefreshListener roomRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is hidden at once and the shared progress bar is shown instead;
            // initRoomStatus turns that bar off once parsing succeeds, and an error reply or a
            // failure turns it off too.
            roomRefreshView.setRefreshing(false);
            progressBar.setVisibility(View.VISIBLE);
            WbApiModule.getRoomStatus(roomStatusCallback, roomId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_room_status);

        // The second drawer item is marked checked here, as it is on the room list screen.
        mNavigationView.getMenu().getItem(1).setChecked(true);

        mTitle.setText(getText(R.string.title_room_status));

        wsAvailable = (TextView) findViewById(R.id.rs_ws_available);
        drAvailable = (TextView) findViewById(R.id.rs_dr_available);
        wsNotFound = (TextView) findViewById(R.id.ws_not_found);
        drNotFound = (TextView) findViewById(R.id.dr_not_found);

        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);

        roomRefreshView = (SwipeRefreshLayout) findViewById(R.id.roomstatus_content);
        roomNameView = (TextView) findViewById(R.id.rs_room_name);

        washerView = (ExpandableHeightGridView) findViewById(R.id.rs_ws_grid);
        washerView.setExpanded(true);
        dryerView = (ExpandableHeightGridView) findViewById(R.id.rs_dr_grid);
        dryerView.setExpanded(true);

        // These keys must match the extras that RoomsActivity.getDWList writes.
        dryerJson = getIntent().getStringExtra("dryers");
        washerJson = getIntent().getStringExtra("washers");
        roomName = getIntent().getStringExtra("room_name");
        roomId = getIntent().getStringExtra("room_id");

        roomNameView.setText(roomName);

        roomRefreshView.setOnRefreshListener(roomRefreshListener);

        // This must run before the emptiness checks below, because initRoomStatus is what creates
        // drList and wsList, and it creates them before parsing so they are not null even if
        // parsing throws.
        initRoomStatus();

        // onCreate only switches the not-found labels on; the refresh callback sets both states,
        // since a refresh can make an empty list non-empty.
        if (drList.isEmpty()) {
            drNotFound.setVisibility(View.VISIBLE);
            dryerView.setVisibility(View.GONE);
        }

        if (wsList.isEmpty()) {
            wsNotFound.setVisibility(View.VISIBLE);
            washerView.setVisibility(View.GONE);
        }

        // The drawer menu icon is swapped for a return icon that acts like back.
        mMenuBtn.setOnClickListener(menuBtnListner);
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    private View.OnClickListener menuBtnListner = new View.OnClickListener() {
        public void onClick(View v) {
            onBackAction();
        }
    };

    /**
     * The room list is started anew instead of being returned to, because RoomsActivity finishes
     * itself after it launches this screen, so it is no longer on the back stack.
     */
    private void onBackAction() {
        Intent i = new Intent(this, RoomsActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Each JSON object must have "LabelID" and "LMCStatus" keys; a missing key or malformed JSON
     * throws JSONException, which is only printed, so the adapters and the progress bar are left
     * as they were.
     */
    private void initRoomStatus() {
        wsList = new ArrayList<>();
        drList = new ArrayList<>();
        try {
            washers = new JSONArray(washerJson);
            dryers = new JSONArray(dryerJson);
            int i;
            for (i = 0; i < washers.length(); i++) {
                JSONObject ws = washers.getJSONObject(i);

                // The raw status is mapped by Utils.machineStatusMap first, and the count below
                // only matches the mapped value "Available" exactly.
                String status = Utils.machineStatusMap(ws.getString("LMCStatus"));

                wsList.add(new Washer(ws.getString("LabelID"), status));
            }

            int totalWs = wsList.size();
            int avWs = 0;
            for (i = 0; i < wsList.size(); i++) {
                if ("Available".equals(wsList.get(i).getWasherStatus())) {
                    avWs++;
                }
            }
            // For example, three washers, two of which map to "Available", give "2 of 3
            // Available"; an empty array gives "0 of 0 Available".
            wsAvailable.setText(String.valueOf(avWs) + " of " + String.valueOf(totalWs) + " Available");

            for (i = 0; i < dryers.length(); i++) {
                JSONObject dr = dryers.getJSONObject(i);

                String status = Utils.machineStatusMap(dr.getString("LMCStatus"));

                drList.add(new Dryer(dr.getString("LabelID"), status));
            }

            int totalDr = drList.size();
            int avDr = 0;
            for (i = 0; i < drList.size(); i++) {
                if ("Available".equals(drList.get(i).getDryerStatus())) {
                    avDr++;
                }
            }
            drAvailable.setText(String.valueOf(avDr) + " of " + String.valueOf(totalDr) + " Available");

            // New adapters replace any earlier ones on every call, and invalidate makes both grids
            // redraw.
            washerListAdapter = new WasherListAdapter(this, wsList);
            dryerListAdapter = new DryerListAdapter(this, drList);

            washerView.setAdapter(washerListAdapter);
            dryerView.setAdapter(dryerListAdapter);

            washerView.invalidate();
            dryerView.invalidate();

            // This is reached only when parsing succeeds.
            progressBarOff();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a 200 response the models are turned back into JSON so that a refresh goes through the
     * same parsing as the intent extras, and the grids or their not-found labels show for the new
     * lists. A 401 logs the user out; any other code shows the error message read from the response.
     */
    private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
            isConnecting = false;
            String msg = Utils.getErrorFromResponse(response);
            int status = response.code();
            if (status == 200) {
                List<Dryer> dryers = response.body().getDryers();
                List<Washer> washers = response.body().getWahsers();
                // Serializing back to JSON lets a refresh use the same parsing as the intent
                // extras, so the JSON Gson writes for these models must carry the "LabelID" and
                // "LMCStatus" keys that initRoomStatus reads.
                dryerJson = new Gson().toJson(dryers);
                washerJson = new Gson().toJson(washers);
                initRoomStatus();
                drNotFound.setVisibility(drList.isEmpty() ? View.VISIBLE : View.GONE);
                dryerView.setVisibility(drList.isEmpty() ? View.GONE : View.VISIBLE);
                wsNotFound.setVisibility(wsList.isEmpty() ? View.VISIBLE : View.GONE);
                washerView.setVisibility(wsList.isEmpty() ? View.GONE : View.VISIBLE);
            } else if (status == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                progressBarOff();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_room), msg);
            }
        }

        @Override
        public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
            // The grids keep showing the lists from before the failed request.
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };
}

/*
 * Lists the laundry rooms and opens the status screen for the room the user picks. On each resume
 * it clears roomList, shows the progress bar and requests the locations; the response binds the
 * rooms to a RoomListAdapter. The adapter's click listener stores the chosen room id and name and
 * requests that room's status. The status callback passes the response, or null on failure, to
 * getDWList, which sends the machine lists as JSON, plus the stored name and id, to
 * RoomStatusActivity and finishes this screen. The stored room fields are read only after the
 * click that set them.
 */
package com.prirozo.laundryvalue;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirozo.laundryvalue.adapters.RoomListAdapter;
import com.prirozo.laundryvalue.models.Dryer;
import com.prirozo.laundryvalue.models.Washer;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.LocationResponse;
import com.prirozo.laundryvalue.responseModels.RoomStatusResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomsActivity extends BaseActivity {

    ListView list;
    RoomListAdapter adapter;
    TextView roomNotFound;

    /**
     * Set on each room click and read by getDWList when that room's status reply arrives.
     */
    String selectedRoomName, selectedRoomId;

    List<LocationResponse.Room> roomList;

    private RoomListAdapter.RoomAdapterListener roomAdapterListener = new RoomListAdapter.RoomAdapterListener() {

        @Override
        public void onClickRoom(String roomId, String roomName) {
            progressBar.setVisibility(View.VISIBLE);
            selectedRoomId = roomId;
            selectedRoomName = roomName;
            WbApiModule.getRoomStatus(roomStatusCallback, roomId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_rooms);
        mTitle.setText(getText(R.string.title_rooms));
        roomNotFound = (TextView) findViewById(R.id.room_not_found);

        mNavigationView.getMenu().getItem(1).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rooms are fetched again on every resume, not only on first creation.
        progressBarOn();
        roomList = new ArrayList<>();
        WbApiModule.getLocation(locationCallback);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isConnecting) {
            isConnecting = false;
            progressBarOff();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Opens RoomStatusActivity even when response is null (network failure) or unsuccessful,
     * except after a 401, which logs the user out instead. In those cases both lists are empty, so
     * that screen shows "0 of 0 Available".
     */
    public void getDWList(@Nullable Response<RoomStatusResponse> response) {
        isConnecting = false;
        List<Dryer> dryers = new ArrayList<>();
        List<Washer> washers = new ArrayList<>();

        if (!(response == null)) {
            if (!response.isSuccessful()) {
                try {
                    // The error body is read as JSON, and its "status" field is compared as the
                    // string "401"; if the body cannot be parsed, the exception is printed and the
                    // code goes on as for any other failed response.
                    JSONObject obj = new JSONObject(response.errorBody().string());
                    if ("401".equals(obj.getString("status"))) {
                        logout(response.message());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Retrofit gives a null body for an unsuccessful response, so the resulting exception,
            // like any other here, falls back to empty lists.
            try {
                dryers = response.body().getDryers();
                washers = response.body().getWahsers();
                Log.w("RESPONSE", response.body().getStatus());
            } catch (Exception e) {
                dryers = new ArrayList<>();
                washers = new ArrayList<>();
                e.printStackTrace();
            }
        }

        // An empty list serializes to "[]", which RoomStatusActivity parses into empty lists.
        String dryersJson = new Gson().toJson(dryers);
        String washersJson = new Gson().toJson(washers);

        Intent i = new Intent(this, RoomStatusActivity.class);
        i.putExtra("dryers", dryersJson);
        i.putExtra("washers", washersJson);
        i.putExtra("room_name", selectedRoomName);
        i.putExtra("room_id", selectedRoomId);
        startActivity(i);
        // Finishing removes this screen from the back stack, which is why RoomStatusActivity goes
        // back by starting RoomsActivity again.
        finish();
    }

    private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
            getDWList(response);
        }

        @Override
        public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
            // Passing null sends a network failure down the same path as a reply.
            getDWList(null);
        }
    };

    private Callback<LocationResponse> locationCallback = new Callback<LocationResponse>() {
        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            // The progress bar is turned off before the status is checked, so every branch hides
            // it.
            progressBarOff();
            int status = response.code();
            String msg = Utils.getErrorFromResponse(response);
            if (status == 200) {
                // The body's room list replaces the empty list set in onResume and must not be
                // null for the check below.
                roomList = response.body().getRooms();

                if (roomList.isEmpty()) {
                    roomNotFound.setVisibility(View.VISIBLE);
                } else {
                    roomNotFound.setVisibility(View.GONE);
                }

                // A new adapter with the click listener is built for each successful reply.
                list = (ListView) findViewById(R.id.room_list);
                adapter = new RoomListAdapter(mContext, roomList);
                adapter.setRoomAdapterListener(roomAdapterListener);
                list.setAdapter(adapter);
            } else if (status == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                progressBarOff();
                roomNotFound.setVisibility(View.VISIBLE);
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), msg);
            }
        }

        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
            // After a failed request the not-found label is shown.
            roomNotFound.setVisibility(View.VISIBLE);
        }
    };
}

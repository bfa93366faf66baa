package com.prirozo.laundryvalue;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prirozo.laundryvalue.adapters.MachineStatusAdapter;
import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.models.Dryer;
import com.prirozo.laundryvalue.models.RoomStatus;
import com.prirozo.laundryvalue.models.Washer;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.LocationResponse;
import com.prirozo.laundryvalue.responseModels.RoomStatusResponse;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen after sign-in: the account balance, and each saved room with its machines.
 */
public class MainActivity extends BaseActivity {

    MachineStatusAdapter adapter;
    Map<String, List<RoomStatus>> dataset = new HashMap<>();
    List<String> parentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_main);

        mNavigationView.getMenu().getItem(0).setChecked(true);
        mTitle.setText(getText(R.string.title_home));

        TextView balance = (TextView) findViewById(R.id.main_balance);
        balance.setText(Utils.toCurrency(AppConfig.ACNT_BALANCE));

        ExpandableListView list = (ExpandableListView) findViewById(R.id.main_machine_list);
        adapter = new MachineStatusAdapter(this, dataset, parentList);
        list.setAdapter(adapter);

        for (LocationResponse.Room room : ConfigManager.getRoomList()) {
            WbApiModule.getRoomStatus(roomStatusCallback(room.getRoomName()), room.getRoomId());
        }
    }

    /**
     * A room becomes a group when its status arrives, so the group names and the dataset keys
     * always match.
     */
    private Callback<RoomStatusResponse> roomStatusCallback(final String roomName) {
        return new Callback<RoomStatusResponse>() {
            @Override
            public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
                if (response.code() == 200) {
                    List<RoomStatus> machines = new ArrayList<>();
                    for (Washer washer : response.body().getWahsers()) {
                        machines.add(roomStatus(roomName, "Washer", washer.getWasherName(), washer.getWasherStatus()));
                    }
                    for (Dryer dryer : response.body().getDryers()) {
                        machines.add(roomStatus(roomName, "Dryer", dryer.getDryerName(), dryer.getDryerStatus()));
                    }
                    parentList.add(roomName);
                    dataset.put(roomName, machines);
                    adapter.updateAdapter(dataset, parentList);
                }
            }

            @Override
            public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    private RoomStatus roomStatus(String roomName, String type, String labelId, String lmcStatus) {
        RoomStatus status = new RoomStatus();
        status.setRoomName(roomName);
        status.setMachineType(type);
        status.setLabelId(labelId);
        status.setMachineStatus(Utils.machineStatusMap(lmcStatus));
        return status;
    }
}

package com.prirozo.laundryvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.services.BluetoothLeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class SrcActivityTest extends AppTest {

    BluetoothAdapter adapter;

    /** Hands SrcActivity the real BluetoothLeService when it binds, as Android does. */
    @Before
    public void bindRealService() {
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class),
                service.onBind(new Intent(app(), BluetoothLeService.class)));
        adapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
    }

    /** Starts the launcher's activity and presses its start button. */
    SrcActivity startScanning() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SrcActivity.class.getName(), launch.getComponent().getClassName());
        SrcActivity src = Robolectric.buildActivity(SrcActivity.class, launch).setup().get();
        src.mStartBtn.performClick();
        return src;
    }

    ScanCallback scanCallback() {
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    void deviceFound(String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -42, 0L));
    }

    @Test
    public void launcherOpensSrcScreenWithItsViews() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SrcActivity src = Robolectric.buildActivity(SrcActivity.class, launch).setup().get();
        assertEquals("Start", src.mStartBtn.getText().toString());
        assertEquals(View.GONE, src.mBackBtn.getVisibility());
        assertEquals(View.GONE, src.progressBar.getVisibility());
    }

    @Test
    public void scanFindsReaderAndSavesItsSrc() {
        SrcActivity src = startScanning();
        assertEquals(View.VISIBLE, src.progressBar.getVisibility());
        deviceFound("TTICRBT-1234567");
        assertEquals("1234567", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
        assertTrue(src.isFinishing());
    }

    @Test
    public void eighteenCharacterNameGivesSrcFromThirdCharacter() {
        SrcActivity src = startScanning();
        deviceFound("LVABC1234XXXXXXXXX");
        assertEquals("ABC1234", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnThenScans() {
        adapter.disable();
        SrcActivity src = startScanning();
        Intent request = shadowOf(src).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        adapter.enable();
        shadowOf(src).receiveResult(request, android.app.Activity.RESULT_OK, null);
        deviceFound("TTICRBT-7654321");
        assertEquals("7654321", AppConfig.SRC);
    }

    @Test
    public void noReaderWithinScanPeriodShowsQrAndManualEntry() throws Exception {
        SrcActivity src = startScanning();
        Thread.sleep(SrcActivity.SCAN_PERIOD + 300);
        waitFor(() -> src.progressBar.getVisibility() == View.GONE);
        assertEquals(src.getString(R.string.reg_scan_qr), src.mStartBtn.getText().toString());
        assertEquals(src.getString(R.string.reg_manual_input), src.mBackBtn.getText().toString());
        assertEquals(View.VISIBLE, src.textOr.getVisibility());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}

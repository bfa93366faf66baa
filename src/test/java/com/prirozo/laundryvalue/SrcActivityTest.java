/*
 * Robolectric tests of the launcher screen that finds the laundry room's SRC: by a Bluetooth LE
 * scan for a reader, by QR code, or by typing it in. Before each test the shadow Bluetooth adapter
 * is enabled and the real BluetoothLeService is bound. deviceFound feeds a named device to the
 * scan callback SrcActivity registered. The SRC saved in AppConfig and the next started activity
 * show the result.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.services.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import net.hockeyapp.android.ExceptionHandler;

@RunWith(RobolectricTestRunner.class)
public class SrcActivityTest extends AppTest {

    BluetoothAdapter adapter;

    /** Hands SrcActivity the real BluetoothLeService when it binds, as Android does. */
    @Before
    public void bindRealService() {
        // Robolectric's bindService hands over the binder registered here for this component, so
        // SrcActivity receives the real service's binder.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class),
                service.onBind(new Intent(app(), BluetoothLeService.class)));
        adapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled by default; the Bluetooth-off test disables it again.
        adapter.enable();
    }

    /** Starts the app as Android does: the manifest's launcher activity, from its launch intent. */
    SrcActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SrcActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SrcActivity.class, launch).setup().get();
    }

    SrcActivity startScanning() {
        SrcActivity src = launch();
        // Start begins the Bluetooth scan.
        src.mStartBtn.performClick();
        return src;
    }

    ScanCallback scanCallback() {
        // The first callback the scanner holds, which is the one SrcActivity registered.
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    void deviceFound(String name) {
        // Every found device has the same address; only its name changes between tests.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        // No scan record is passed, so the screen has only the device name to work from.
        scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -42, 0L));
    }

    @Test
    public void launcherOpensSrcScreenWithItsViews() {
        SrcActivity src = launch();
        assertEquals("Start", src.mStartBtn.getText().toString());
        assertEquals("Find your laundry room", src.mTitle.getText().toString());
        assertEquals(View.GONE, src.mBackBtn.getVisibility());
        assertEquals(View.GONE, src.progressBar.getVisibility());
    }

    @Test
    public void scanFindsReaderAndSavesItsSrc() {
        SrcActivity src = startScanning();
        assertEquals(View.VISIBLE, src.progressBar.getVisibility());
        // The name "TTICRBT-1234567" gives the SRC "1234567"; the screen then opens sign-in and
        // finishes.
        deviceFound("TTICRBT-1234567");
        assertEquals("1234567", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
        assertTrue(src.isFinishing());
    }

    @Test
    public void eighteenCharacterNameGivesSrcFromThirdCharacter() {
        SrcActivity src = startScanning();
        // An 18-character name gives seven characters from the third on: "LVABC1234XXXXXXXXX"
        // gives "ABC1234".
        deviceFound("LVABC1234XXXXXXXXX");
        assertEquals("ABC1234", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnThenScans() {
        adapter.disable();
        SrcActivity src = startScanning();
        ShadowActivity.IntentForResult request = shadowOf(src).getNextStartedActivityForResult();
        // With the adapter off, Start asks to enable it with request code 1 and registers no scan
        // yet.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(1, request.requestCode);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        adapter.enable();
        // Returning RESULT_OK for that request starts the scan, so a device found afterwards is
        // used.
        shadowOf(src).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        deviceFound("TTICRBT-7654321");
        assertEquals("7654321", AppConfig.SRC);
    }

    @Test
    public void noReaderWithinScanPeriodShowsQrAndManualEntry() throws Exception {
        // closed before its service binds, and closed while its scan runs: neither crashes
        Robolectric.buildActivity(SrcActivity.class).create().destroy();
        ActivityController<SrcActivity> left = Robolectric.buildActivity(SrcActivity.class).setup();
        left.get().mStartBtn.performClick();
        left.pause().stop().destroy();
        SrcActivity src = startScanning();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors thrown on other threads during the wait are collected instead of ending the run;
        // the previous handler is put back before the assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Real time, longer than the scan period, so the scans started above reach their end.
        Thread.sleep(SrcActivity.SCAN_PERIOD + 300);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(new ArrayList<>(), crashes);
        // Idling the looper lets the timeout's changes to the views run on this screen.
        waitFor(() -> src.progressBar.getVisibility() == View.GONE);
        assertEquals(src.getString(R.string.reg_scan_qr), src.mStartBtn.getText().toString());
        assertEquals(src.getString(R.string.reg_manual_input), src.mBackBtn.getText().toString());
        assertEquals(View.VISIBLE, src.textOr.getVisibility());
        // The scan has been stopped, so no callback stays registered.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** A reader whose name is too short to hold an SRC: QR and manual entry are offered. */
    SrcActivity failureView() {
        SrcActivity src = startScanning();
        // Too short to hold a seven-character SRC, so nothing is saved and the failure view
        // appears.
        deviceFound("TTICRBT-12");
        assertEquals("", AppConfig.SRC);
        assertEquals(src.getString(R.string.reg_scan_qr), src.mStartBtn.getText().toString());
        return src;
    }

    @Test
    public void qrCodeGivesSrcInFirstBrackets() {
        SrcActivity src = failureView();
        src.mStartBtn.performClick();
        // In the failure view Start scans a QR code through AnyOrientationCaptureActivity.
        Intent scan = shadowOf(src).getNextStartedActivityForResult().intent;
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The SRC is taken from the first pair of angle brackets: "<ABC1234><XYZ>" gives
        // "ABC1234".
        shadowOf(src).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "<ABC1234><XYZ>"));
        assertEquals("ABC1234", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
    }

    AlertDialog typeSrc(SrcActivity src, String code) {
        // The manual entry dialog is the latest one shown after the second button is pressed.
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.item_input_src)).setText(code);
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever dialog is latest after OK: the invalid-SRC dialog when the code was
        // refused.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedSrcOfSevenCharactersIsSaved() {
        SrcActivity src = failureView();
        src.mBackBtn.performClick();
        // Seven characters are accepted and saved.
        typeSrc(src, "QRS7890");
        assertEquals("QRS7890", AppConfig.SRC);
        assertEquals(SigninActivity.class.getName(), startedClass(src));
    }

    @Test
    public void typedSrcOfOtherLengthOffersRetry() {
        SrcActivity src = failureView();
        src.mBackBtn.performClick();
        // Six characters are refused: an invalid-SRC dialog appears and nothing is saved.
        AlertDialog invalid = typeSrc(src, "QRS789");
        TextView title = invalid.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(src.getString(R.string.rqrc_invalid_src_title), title.getText().toString());
        assertEquals("", AppConfig.SRC);

        // Its OK reopens the entry dialog for another try.
        invalid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.item_input_src) != null);
    }

    @Test
    public void resumeRegistersCrashReports() {
        // Cleared first, so an ExceptionHandler found afterwards must have been installed while
        // the screen started.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Robolectric.buildActivity(SrcActivity.class).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
    }
}

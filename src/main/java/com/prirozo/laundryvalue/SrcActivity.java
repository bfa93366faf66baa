/*
 * Obtains the SRC value that sign-in needs, stores it through ConfigManager and then moves to
 * SigninActivity. The start button asks the bound BluetoothLeService to turn Bluetooth on and then
 * runs a five-second BLE scan. bleCallback takes the SRC from the first device whose name matches,
 * and a Timer stops the scan and switches the screen to its failure layout if nothing matched.
 * That layout offers a QR scan, whose result returns through onActivityResult, and a dialog for
 * typing the value. The service is bound in onCreate and becomes usable only once
 * mServiceConnection receives it, so the Bluetooth paths need that connection to have completed.
 */
package com.prirozo.laundryvalue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.services.BluetoothLeService;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class SrcActivity extends AppCompatActivity  {

    private final String TAG = "RQRC Activity";
    /**
     * Scan duration in milliseconds: startScanSrc schedules its stop task 5000 ms, five seconds,
     * after the scan starts.
     */
    static final long SCAN_PERIOD = 5000;

    Context mContext;
    Activity mActivity;
    Intent signinIntent;
    SharedPreferences sharedPref;
    BluetoothLeService mBluetoothLeService;
    Timer mTimer;
    ScanCallback mScanCallback;

    /**
     * A match sets this on the scan callback path and the Timer thread reads it, hence volatile.
     * It is reset only when cutting the SRC out of a matched name fails.
     */
    volatile boolean deviceFound = false;

    @BindView(R.id.progress_bar_rqrc) RelativeLayout progressBar;
    @BindView(R.id.reg_text_title) TextView mTitle;
    @BindView(R.id.reg_text_instruction) TextView mInstruction;
    @BindView(R.id.reg_back_manual_btn) TextView mBackBtn;
    @BindView(R.id.text_or) TextView textOr;
    @BindView(R.id.reg_start) Button mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rqrc);

        mContext = this;
        mActivity = this;
        sharedPref = getSharedPreferences("com.ubix.prirozo.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

        // Service for Bluetooth connection
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous, so mBluetoothLeService stays null until onServiceConnected
        // runs. BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        signinIntent = new Intent(this, SigninActivity.class);

        initViews();
        initScanCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A scan still running ends with the screen, and its timer with it
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBluetoothLeService != null) {
            // A non-null timer means startScanSrc has run, so a scan may still be active and is
            // stopped before disconnecting.
            if (mTimer != null) {
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
            }
            mBluetoothLeService.disconnect();
        }
        unbindService(mServiceConnection);
        mBluetoothLeService = null;

        // Unregistering uses the same network check that onResume applies before registering with
        // the crash manager.
        if (Utils.isNetworkAvailable(mContext)) {
            unregisterManagers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(mContext)) {
            checkForCrashes();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the Bluetooth enable request or of the QR scanner
        switch(requestCode){
            // Request code 1 is the one the start button passes to turnOnBluetooth. On RESULT_OK
            // the scanner is initialised and the same timed scan starts; any other result leaves
            // the screen unchanged.
            case 1:
                if(resultCode == RESULT_OK){
                    mBluetoothLeService.leScanInit();
                    startScanSrc();
                }
                break;
            case IntentIntegrator.REQUEST_CODE :
                IntentResult qrResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                // A cancelled scan returns null contents, and the screen then stays where it is.
                if(qrResult.getContents() != null){
                    // get src from <>

                    String locationScan = qrResult.getContents();
                    // The non-greedy group captures the text between a '<' and the next '>'. For
                    // contents "x<AB1>y<CD2>" only "AB1" is saved, because i is 0 only on the
                    // first match.
                    Pattern pattern = Pattern.compile("<(.*?)>");
                    Matcher matcher = pattern.matcher(locationScan);

                    int i = 0;
                    while (matcher.find()) {
                        if (i == 0) {
                            ConfigManager.saveSrc(matcher.group(1));
                        }
                        i++;
                    }
                    // Navigation happens whenever the scan returned contents, even when no <...>
                    // group matched and nothing was saved.
                    Utils.changeActivity(SrcActivity.this, SigninActivity.class);
                }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Launches the ZXing scanner in AnyOrientationCaptureActivity, with rotation allowed and no
     * beep. Its result arrives in onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt("Scan RQRC Code");
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /* Start UI Methods */
    private void initViews() {
        // Binding must come first because every line below uses the bound views.
        ButterKnife.bind(this);

        // The shortcut to SigninActivity is shown only when AppConfig.SRC already holds a
        // non-empty value.
        if (!"".equals(AppConfig.SRC)) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.GONE);
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.changeActivity(SrcActivity.this, SigninActivity.class);
            }
        });

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //if bluetooth is enable, then scan for nearby SR in 5sec
                if (mBluetoothLeService.turnOnBluetooth(mActivity, 1)) {
                    // When turnOnBluetooth returns false, the scan starts later from
                    // onActivityResult with request code 1 instead.
                    startScanSrc();
                }
            }
        });
    }

    /**
     * Runs after a scan that found no match. It repurposes the start button to launch the QR
     * scanner and the back button to open the manual-entry dialog, replacing the listeners set in
     * initViews.
     */
    private void initViewsWhenFail(){
        mTitle.setText(getString(R.string.reg_not_found));
        mInstruction.setText(getString(R.string.reg_instruction2));
        mStartBtn.setText(getString(R.string.reg_scan_qr));

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });

        textOr.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setText(R.string.reg_manual_input);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBtnClick();
            }
        });
    }


    /**
     * Shows a dialog with a text field for the SRC. OK accepts exactly seven characters, the same
     * length the Bluetooth path cuts from device names.
     */
    private void startBtnClick() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setTitle(getString(R.string.rqrc_input_src_title));
        builderSingle.setMessage(getString(R.string.rqrc_input_src_msg));

        final View inputSrCodeView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        builderSingle.setView(inputSrCodeView);

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builderSingle.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText input = (EditText) inputSrCodeView.findViewById(R.id.item_input_src);
                String src = input.getText().toString();

                // Any other length, including an empty field, opens a Retry/OK dialog. Retry
                // inflates this dialog again, so the field starts empty.
                if (src.length() != 7) {
                    CommonDialog.openDoubleDialog(mContext,
                            "Retry",
                            "OK",
                            getString(R.string.rqrc_invalid_src_title),
                            getString(R.string.rqrc_invalid_src_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startBtnClick();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) dialog.dismiss();
                                }
                            }, null);
                } else {
                    ConfigManager.saveSrc(src);
                    Utils.changeActivity(SrcActivity.this, SigninActivity.class);
                }
            }
        });

        AlertDialog alertDialog = builderSingle.create();

        // The window exists only after create(), so the soft-input mode is set between create and
        // show to raise the keyboard with the dialog.
        Window window = alertDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        alertDialog.show();
    }

    /* End UI Methods */
    /* Start BLE/BTLE methods */

    protected void initScanCallback(){
        // On API 22 and later a ScanCallback is built. On LOLLIPOP and earlier mScanCallback stays
        // null, and both callbacks are still handed to the service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        BluetoothDevice device = null;
                        // A result without a device passes null, which bleCallback ignores.
                        if (result.getDevice() != null) {
                            device = result.getDevice();
                        }
                        bleCallback(device);
                    }
                }
            };
        }
    }

    /**
     * Shows the progress overlay, starts scanning and schedules a one-shot task SCAN_PERIOD ms
     * later. That task runs on the Timer's own thread, so it switches to the UI thread before
     * touching views.
     */
    private void startScanSrc(){
        progressBar.setVisibility(View.VISIBLE);
        mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    // Only a scan that ended without a match switches to the failure layout.
                    if (!deviceFound) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                initViewsWhenFail();
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        } catch (Exception e) {
            // If scheduling throws, the error is logged and the overlay hidden so the screen is
            // not left covered.
            e.printStackTrace();
            Log.w(TAG, "Timer was canceled");
            progressBar.setVisibility(View.GONE);
        }
    }

    //Managing service for Bluetooth
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder) iBinder;
            mBluetoothLeService = binder.getService();

            // If the service cannot set up Bluetooth, the activity closes.
            if (!mBluetoothLeService.initialize(mActivity)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Callback for the older scan API; it forwards to the same matcher as mScanCallback.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            bleCallback(device);
        }
    };
    /* End BLE/BTLE methods */

    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void checkForUpdates() {
        UpdateManager.register(this);
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }

    /**
     * When bluetooth device is found, this method is called
     */
    private void bleCallback(BluetoothDevice device){
        if (device != null) {
            String deviceName = device.getName();
            if (deviceName != null) {
                if (deviceName.toUpperCase().startsWith("TTICRBT")) {
                    deviceFound = true;
                    // The scan and the timeout are stopped before navigating, so the timer task
                    // cannot show the failure layout afterwards.
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mTimer.cancel();
                    try {
                        // A prefixed name shorter than 15 characters makes substring throw. The
                        // catch then clears the stored SRC, resets deviceFound and shows the
                        // failure layout.
                        ConfigManager.saveSrc(deviceName.substring(8, 15));
                        Utils.changeActivity(this, SigninActivity.class);
                    } catch (Exception e) {
                        ConfigManager.removeSrc();
                        deviceFound = false;
                        progressBar.setVisibility(View.GONE);
                        initViewsWhenFail();
                    }
                } else if (deviceName.length() == 18) {
                    deviceFound = true;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mTimer.cancel();
                    try {
                        ConfigManager.saveSrc(deviceName.substring(2, 9));
                        Utils.changeActivity(this, SigninActivity.class);
                    } catch (Exception e) {
                        ConfigManager.removeSrc();
                        deviceFound = false;
                        progressBar.setVisibility(View.GONE);
                        initViewsWhenFail();
                    }
                }
            }
        }
    }
    /** End Bluetooth Common Methods **/
}

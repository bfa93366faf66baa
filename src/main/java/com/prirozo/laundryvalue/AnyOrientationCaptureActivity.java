package com.prirozo.laundryvalue;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * QR scanner that follows the device's orientation (screenOrientation fullSensor in the manifest).
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}

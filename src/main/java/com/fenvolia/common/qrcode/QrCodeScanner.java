package com.fenvolia.common.qrcode;

import android.app.Activity;
import android.content.Intent;

/** Reads what a QR scanner app (ZXing's SCAN intent protocol) returned to the screen that asked. */
public class QrCodeScanner {
    public static final int REQUEST_CODE = 0x0000c0de;

    /** Null for the results of other requests; contents stay null when the scan was cancelled. */
    public static QrCodeResult parseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE)
            return null;
        return new QrCodeResult(resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}

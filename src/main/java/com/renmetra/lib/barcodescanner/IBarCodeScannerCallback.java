package com.renmetra.lib.barcodescanner;

/**
 * Scanner listener kept by CITCoreActivity. Scan results come back through the activity's
 * onActivityResult (request code 204) to CITCoreFragment.onBarcodeCallback, so nothing is called
 * on it.
 */
public interface IBarCodeScannerCallback {
}

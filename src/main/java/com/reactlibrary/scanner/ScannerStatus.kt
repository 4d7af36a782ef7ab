/*
 * Sealed set of scanner error statuses, each with a fixed integer code.
 */
package com.reactlibrary.scanner

sealed class ScannerStatus(val code: Int) {

    object CameraPermissionNotGrantedError : ScannerStatus(4)

    object CameraUnknownError : ScannerStatus(5)
}

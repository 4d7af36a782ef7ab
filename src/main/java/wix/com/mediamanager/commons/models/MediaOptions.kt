/*
 * Holds a dominant colour; the default options use light grey.
 */
package wix.com.mediamanager.commons.models

import android.graphics.Color

class MediaOptions(val dominantColor: Int) {

    companion object {
        val DEFAULT_OPTIONS = MediaOptions(Color.LTGRAY)
    }
}

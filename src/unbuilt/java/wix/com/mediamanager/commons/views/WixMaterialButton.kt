/*
 * Material button that switches between the shared bold and small-body typefaces from FontManager
 * according to the isBold flag, which is read from the wixMtBtnBoldFont XML attribute at
 * construction.
 */
package wix.com.mediamanager.commons.views

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

import wix.com.mediamanager.R
import wix.com.mediamanager.commons.FontManager

open class WixMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : MaterialButton(context, attrs, defStyleAttr) {
    protected var isBold = false
        set(value) {
            field = value

            if (value) {
                // The typeface is only reassigned when it differs, which skips a redundant update.
                if (typeface != FontManager.bold) {
                    typeface = FontManager.bold
                }
            } else {
                if (typeface != FontManager.bodySmall) {
                    typeface = FontManager.bodySmall
                }
            }
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.WixMaterialButton, 0, 0)

        try {
            // Because this goes through the setter, a false value still applies the small-body
            // font.
            isBold = typedArray.getBoolean(R.styleable.WixMaterialButton_wixMtBtnBoldFont, false)
        } finally {
            typedArray.recycle()
        }
    }
}

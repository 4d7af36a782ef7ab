/*
 * Text view that picks its font from FontManager and reads bold font, bold style and default black
 * color from XML attributes at construction; a oneLine flag toggles single-line ellipsized text.
 */
package wix.com.mediamanager.commons.views

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import wix.com.mediamanager.R
import wix.com.mediamanager.commons.FontManager
import wix.com.mediamanager.commons.extensions.setTextColorResource

class WixTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    var style: Int = 0

    /**
     * The setter applies the current style with the chosen font, so style must be set before this
     * flag to take effect.
     */
    var isBold: Boolean = false
        set(value) {
            field = value

            if (value) {
                setTypeface(FontManager.bold, style)
            } else {
                setTypeface(FontManager.bodySmall, style)
            }
        }

    var oneLine: Boolean = false
        set(value) {
            field = value
            if (value) {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            } else {
                // Int.MAX_VALUE removes the line limit, and a null ellipsize turns truncation off.
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.WixTextView,
                0, 0)

        try {
            style = if (typedArray.getBoolean(R.styleable.WixTextView_wixBoldStyle, false)) Typeface.BOLD else Typeface.NORMAL
            isBold = typedArray.getBoolean(R.styleable.WixTextView_wixBoldFont, false)

            // This defaults to true, so the text turns wixBlack unless the attribute is set to
            // false.
            if (typedArray.getBoolean(R.styleable.WixTextView_wixBlack, true)) {
                setTextColorResource(R.color.wixBlack)
            }

        } finally {
            typedArray.recycle()
        }
    }
}

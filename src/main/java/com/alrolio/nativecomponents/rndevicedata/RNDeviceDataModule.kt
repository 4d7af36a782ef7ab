/*
 * Collects device, app and locale facts into the constants map React Native hands to JavaScript.
 * getConstants calls the private helpers in turn. getLocale supplies the primary configured locale
 * to both the locale tag and the number separators. deviceCountry feeds both the country constant
 * and the metric check, so the two agree.
 */
package com.alrolio.nativecomponents.rndevicedata

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import android.util.DisplayMetrics

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap

import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TimeZone

class RNDeviceDataModule(private val context: ReactApplicationContext): ReactContextBaseJavaModule(context) {


	override fun getName() = "RNDeviceData"

	override fun getConstants(): MutableMap<String, Any> {
        val constants = mutableMapOf<String, Any>()
        constants["systemVersion"]  = Build.VERSION.RELEASE
		constants["isEmulator"]  = isEmulator();

        // Flags of 0 ask for no extra package details, and only versionName and versionCode are
        // used.
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        constants["appVersion"]  = pInfo.versionName
		// Joins the name and the code, so versionName 1.2.3 with versionCode 45 gives 1.2.3.45.
		constants["readableAppsVersion"]  = "${pInfo.versionName}.${pInfo.versionCode}"

		constants["deviceLocale"]  = findDeviceLocale()

        constants["model"]  = Build.MODEL
        constants["bundleId"]  = context.packageName

		constants["isTablet"]  = isTablet()

		constants["brand"]  = Build.BRAND

        val id: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
		constants["uniqueId"]  = id
		constants["systemManufacturer"]  = Build.MANUFACTURER

		constants["deviceCountry"]  = deviceCountry()
        constants["timezone"]  = TimeZone.getDefault().id

		// The insets are fixed at zero here, not measured.
		constants["safeAreaTopInset"]  = 0
		constants["safeAreaBottomInset"]  = 0

		constants["uses24HourClock"]  = DateFormat.is24HourFormat(context)

		constants["usesMetricSystem"]  = isUsingMetricSystem()

		constants["numberFormatSettings"]  = getNumberFormatSettings()

		return constants
	}

    private fun getLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

	/**
	 * The return inside apply leaves the function itself. Below Lollipop the tag is built as
	 * language-country, e.g. en-US, and otherwise toLanguageTag gives the full BCP 47 tag.
	 */
	private fun findDeviceLocale() : String {
        getLocale().apply {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                "${language}-${country}"
            else
                toLanguageTag()
        }
    }

    private fun isTablet(): Boolean {
        // Determine device size
        val screenSize = context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK
        // A large or extra-large screen layout and one of the listed densities are both required,
        // so any other density, such as xxhdpi, yields false.
        val largeScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        if (!largeScreen) {
            return false
        }

        // Determine device density

        val dpi = context.resources.displayMetrics.densityDpi
        return (dpi == DisplayMetrics.DENSITY_DEFAULT || dpi == DisplayMetrics.DENSITY_HIGH || dpi == DisplayMetrics.DENSITY_MEDIUM
                || dpi == DisplayMetrics.DENSITY_TV || dpi == DisplayMetrics.DENSITY_XHIGH)
    }

    private fun deviceCountry(): String {
        // With telephony the country comes from the current network's ISO code in upper case, so
        // it can differ from the locale. Otherwise the locale's country is used, which may be
        // empty.
        return if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso.uppercase(Locale.US)
        } else {
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                context.resources.configuration.locale
            }
            locale.country
        }
    }

    private fun isUsingMetricSystem(): Boolean {
        val countryCode = deviceCountry()
        // Any country outside this list counts as metric, including an empty code, so DE gives
        // true and US gives false.
        val nonMetricCountries = arrayOf("LR", "MM", "US")
        return !nonMetricCountries.contains(countryCode)
    }

    private fun getNumberFormatSettings(): WritableMap {
        val result: WritableMap = Arguments.createMap()

        // The separators follow the same locale as deviceLocale, and each is sent as a
        // one-character string.
        val symbols = DecimalFormatSymbols(getLocale())
        result.putString("decimalSeparator", symbols.decimalSeparator.toString())
        result.putString("groupingSeparator", symbols.groupingSeparator.toString())

        return result
    }
}

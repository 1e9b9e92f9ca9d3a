/*
 * Collects stateless Android and JVM helpers on a single Kotlin object whose members Java sees as
 * static methods, with @JvmOverloads generating the Java forms that omit defaulted arguments. Many
 * methods simply forward their arguments, sometimes in a different order, to helper functions with
 * other names, so behavior changes belong in those helpers. The rest do their work inline: copying
 * streams, converting between org.json containers and Kotlin maps and lists, decoding and checking
 * URL strings, parsing color strings, measuring rectangle coverage, rounding pixel-to-dp
 * conversions, re-sorting a CopyOnWriteArrayList and hex-encoding bytes. The only state is two
 * read-only hex digit tables.
 */
package io.bidmachine.util

import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Rect
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.RequiresPermission
import org.json.JSONArray
import org.json.JSONObject
import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Arrays
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min

object GeneralUtils {

    /**
     * Lowercase digits indexed by a 4-bit value from 0 to 15. Only toHexString reads it, and
     * nothing writes to it after creation.
     */
    private val HEX_LOWER_DIGITS = "0123456789abcdef".toCharArray()

    /**
     * Uppercase counterpart that only toColonHexString reads, so the two hex formats differ in
     * letter case.
     */
    private val HEX_UPPER_DIGITS = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun processBytes(
        bytes: ByteArray,
    ): ByteArray? {
        return processByteArray(
            bytes,
        )
    }

    /**
     * Copies until read returns 0 or -1, writes only the bytes actually read on each pass, and
     * returns the total; neither stream is closed or flushed here. With the default 1024-byte
     * buffer, a 2500-byte source is typically read as 1024, 1024 and 452 bytes, for a total of
     * 2500. A bufferSize of 0 makes read return 0 at once, so nothing is copied and 0 is returned.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(
        inputStream: InputStream,
        outputStream: OutputStream,
        bufferSize: Int = 1024,
    ): Long {
        val buffer = ByteArray(bufferSize)
        var totalBytes = 0L
        var bytesRead: Int
        // The also block stores the count before the comparison, so the loop test and the write
        // use the same value.
        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
            outputStream.write(buffer, 0, bytesRead)
            totalBytes += bytesRead.toLong()
        }
        return totalBytes
    }

    @JvmStatic
    @JvmOverloads
    fun toFloat(
        value: Any?,
        fallback: Float? = null,
    ): Float? {
        return toFloatValue(
            value,
            fallback,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun toInteger(
        value: Any?,
        fallback: Int? = null,
    ): Int? {
        return toIntegerValue(
            value,
            fallback,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun toLong(
        value: Any?,
        fallback: Long? = null,
    ): Long? {
        return toLongValue(
            value,
            fallback,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun toDouble(
        value: Any?,
        fallback: Double? = null,
    ): Double? {
        return toDoubleValue(
            value,
            fallback,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun toBoolean(
        value: Any?,
        fallback: Boolean? = null,
    ): Boolean? {
        return toBooleanValue(
            value,
            fallback,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun toStringValue(
        value: Any?,
        fallback: String? = null,
    ): String? {
        return toStringValueOrNull(
            value,
            fallback,
        )
    }

    @JvmStatic
    fun stringOrDefault(
        value: String?,
        defaultValue: String,
    ): String {
        return stringValueOrDefault(
            value,
            defaultValue,
        )
    }

    @JvmStatic
    fun stringify(
        value: Any,
    ): String {
        return stringifyValue(
            value,
        )
    }

    @JvmStatic
    fun unwrapJsonValue(
        value: Any?,
    ): Any? {
        if (value == null) {
            return null
        }
        // JSONObject.NULL is the org.json marker for an explicit null, so it becomes a real null
        // instead of being returned as an object.
        if (value == JSONObject.NULL) {
            return null
        }
        if (value is JSONObject) {
            // Nested containers go through the same converters that jsonObjectToMap and
            // jsonArrayToList expose, so callers get a Map or List rather than org.json types;
            // scalars fall through unchanged.
            return mapFromJsonObject(value)
        }
        return if (value is JSONArray) listFromJsonArray(value) else value
    }

    /**
     * Works in the opposite direction to unwrapJsonValue: a List becomes a JSONArray and a Map
     * becomes a JSONObject. A null input returns a plain null, not JSONObject.NULL, and other
     * values pass through.
     */
    @JvmStatic
    fun unwrapJavaValue(
        value: Any?,
    ): Any? {
        if (value == null) {
            return null
        }
        if (value is List<*>) {
            return jsonArrayFromList(value)
        }
        return if (value is Map<*, *>) jsonObjectFromMap(value) else value
    }

    @JvmStatic
    fun jsonObjectToMap(
        jsonObject: JSONObject,
    ): Map<String, Any?> {
        return mapFromJsonObject(
            jsonObject,
        )
    }

    @JvmStatic
    fun jsonArrayToList(
        jsonArray: JSONArray,
    ): List<Any?> {
        return listFromJsonArray(
            jsonArray,
        )
    }

    @JvmStatic
    fun mapToJsonObject(
        map: Map<*, *>,
    ): JSONObject {
        return jsonObjectFromMap(
            map,
        )
    }

    @JvmStatic
    fun listToJsonArray(
        list: List<*>,
    ): JSONArray {
        return jsonArrayFromList(
            list,
        )
    }

    /**
     * Decodes first, so a percent-encoded link can still be parsed. Any exception that Uri.parse
     * throws becomes a null result.
     */
    @JvmStatic
    fun parseUri(
        urlString: String?,
    ): Uri? {
        val decodedUrl = decodeUrl(
            urlString,
        )
        return runCatching {
            Uri.parse(
                decodedUrl,
            )
        }.getOrNull()
    }

    /**
     * Returns null for null or empty input. A string that java.net.URL already accepts is returned
     * as is, so its existing escapes stay encoded. Anything else is decoded as UTF-8: for example,
     * a%20b has no protocol, fails the URL check and decodes to a b.
     */
    @JvmStatic
    fun decodeUrl(
        urlString: String?,
    ): String? {
        if (urlString.isNullOrEmpty()) {
            return null
        }
        if (isValidUrl(urlString)) {
            return urlString
        }
        return try {
            URLDecoder.decode(urlString, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            urlString
        } catch (ignored: IllegalArgumentException) {
            urlString
        }
    }

    /**
     * True only when the java.net.URL constructor accepts the string, which requires a protocol
     * the JVM has a handler for; no connection is made.
     */
    @JvmStatic
    fun isValidUrl(
        url: String?,
    ): Boolean {
        return if (url.isNullOrEmpty()) {
            false
        } else {
            runCatching { URL(url) }.isSuccess
        }
    }

    /**
     * A null Uri returns false without calling the string check.
     */
    @JvmStatic
    fun isWebUri(
        uri: Uri?,
    ): Boolean {
        val url = uri?.toString()
        return url != null && isWebUrlValue(
            url,
        )
    }

    @JvmStatic
    fun isWebUrl(
        url: String,
    ): Boolean {
        return isWebUrlValue(
            url,
        )
    }

    @JvmStatic
    fun hasPermission(
        context: Context,
        permission: String?,
    ): Boolean {
        return checkPermission(
            context,
            permission,
        )
    }

    @JvmStatic
    fun getColor(
        context: Context,
        @ColorRes id: Int,
    ): Int {
        return colorOf(
            context,
            id,
        )
    }

    @JvmStatic
    fun closeQuietly(
        closeable: Closeable?,
    ) {
        closeSafely(
            closeable,
        )
    }

    @JvmStatic
    fun closeOutputStreamQuietly(
        outputStream: OutputStream?,
    ) {
        closeOutputStream(
            outputStream,
        )
    }

    @JvmStatic
    fun flushQuietly(
        flushable: Flushable?,
    ) {
        flushSafely(
            flushable,
        )
    }

    /**
     * Runs action only when obj is non-null and passes it already smart-cast to T; for null
     * nothing happens and no error is raised.
     */
    @JvmStatic
    fun <T> runIfNotNull(
        obj: T?,
        action: Action<T>,
    ) {
        if (obj != null) {
            action.execute(obj)
        }
    }

    /**
     * Null or empty input returns null before Color.parseColor is called, and any string it
     * rejects also yields null instead of an exception. The string is passed unchanged, so a
     * #AARRGGBB value is read with alpha first.
     */
    @JvmStatic
    fun parseColor(
        colorHex: String?,
    ): Int? {
        return if (colorHex.isNullOrEmpty()) {
            null
        } else {
            runCatching { Color.parseColor(colorHex) }.getOrNull()
        }
    }

    /**
     * Unlike parseColor, reads a 9-character string that starts with # as #RRGGBBAA. Other
     * lengths, such as #RRGGBB, reach Color.parseColor unchanged, and any failure gives null.
     */
    @JvmStatic
    fun parseArgbColor(
        colorHex: String?,
    ): Int? {
        if (colorHex.isNullOrEmpty()) {
            return null
        }
        return runCatching {
            var color = colorHex
            // Moves a trailing alpha byte (#RRGGBBAA) to the front, as Color expects #AARRGGBB.
            if (color[0] == '#' && color.length == 9) {
                // Example: #11223380 becomes #80112233, which puts the alpha byte 80 in front.
                color = "#" + color.substring(7, 9) + color.substring(1, 7)
            }
            Color.parseColor(color)
        }.getOrNull()
    }

    @JvmStatic
    @Throws(Throwable::class)
    fun copyStreamToFile(
        inputStream: InputStream,
        file: File,
    ): Long {
        return writeStreamToFile(
            inputStream,
            file,
        )
    }

    @JvmStatic
    fun readAssetFile(
        assetManager: AssetManager,
        fileName: String,
    ): String? {
        return readAssetText(
            assetManager,
            fileName,
        )
    }

    /**
     * Returns the fraction of [mainRect] that is not covered by [coverRect].
     */
    @JvmStatic
    fun getOverlapRatio(
        mainRect: Rect,
        coverRect: Rect,
    ): Float {
        // A zero-width or zero-height mainRect returns 0 early, which also avoids dividing by
        // zero.
        val area = mainRect.width() * mainRect.height()
        if (area == 0) {
            return 0f
        }
        // Multiplies the intersection width by its height, each clamped at 0, so rectangles that
        // do not meet give 0 overlap and a ratio of 1. Example: main (0,0,100,100) and cover
        // (50,0,150,100) overlap 50 by 100, which is 5000, so the result is (10000 - 5000) / 10000
        // = 0.5.
        val overlap = max(0, min(mainRect.right, coverRect.right) - max(mainRect.left, coverRect.left)) *
                max(0, min(mainRect.bottom, coverRect.bottom) - max(mainRect.top, coverRect.top))
        return (area - overlap).toFloat() / area
    }

    @JvmStatic
    fun isExternalStorageMounted(): Boolean {
        // Only the MEDIA_MOUNTED state counts. A read-only mount reports MEDIA_MOUNTED_READ_ONLY
        // and returns false.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    @JvmStatic
    fun dpToPx(
        context: Context,
        value: Float,
    ): Int {
        return dpFloatToPx(
            context,
            value,
        )
    }

    @JvmStatic
    fun sanitizeString(
        value: String,
    ): String {
        return sanitizeText(
            value,
        )
    }

    @JvmStatic
    fun normalizeString(
        value: String,
    ): String {
        return normalizeText(
            value,
        )
    }

    @JvmStatic
    fun readStreamToString(
        inputStream: InputStream,
    ): String? {
        return readStreamText(
            inputStream,
        )
    }

    /**
     * Creates a new Handler on every call, so code that later removes posted callbacks must keep
     * the same instance it posted to.
     */
    @JvmStatic
    fun getMainHandler(): Handler {
        // Binds to the main Looper, so the handler always posts to the main thread.
        return Handler(
            Looper.getMainLooper(),
        )
    }

    @JvmStatic
    @JvmOverloads
    fun decodeBase64(
        base64: String,
        flags: Int = Base64.NO_WRAP,
    ): ByteArray? {
        return decodeBase64Flags(
            base64,
            flags,
        )
    }

    /**
     * The default NO_WRAP flag keeps the encoded output on one line with no trailing newline; Java
     * also gets an overload without flags.
     */
    @JvmStatic
    @JvmOverloads
    fun encodeBase64(
        bytes: ByteArray,
        flags: Int = Base64.NO_WRAP,
    ): ByteArray? {
        return encodeBase64FlagsValue(
            bytes,
            flags,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun encodeBase64String(
        bytes: ByteArray,
        flags: Int = Base64.NO_WRAP,
    ): String? {
        return encodeBase64StringFlagsValue(
            bytes,
            flags,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun decodeBase64String(
        data: String,
        flags: Int = Base64.NO_WRAP,
    ): String? {
        return decodeBase64StringFlags(
            data,
            flags,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun encodeBase64UrlSafe(
        bytes: ByteArray,
        flags: Int = Base64.NO_WRAP,
    ): String? {
        return encodeUrlSafeBase64Flags(
            bytes,
            flags,
        )
    }

    /**
     * Takes the receiver before the context but passes the context first to registerReceiverSafe.
     * Keep this mapping in step if either signature changes.
     */
    @JvmStatic
    fun registerReceiver(
        receiver: BroadcastReceiver,
        context: Context,
        intentFilter: IntentFilter,
    ): Intent? {
        return registerReceiverSafe(
            context,
            receiver,
            intentFilter,
        )
    }

    @JvmStatic
    fun getStickyIntent(
        context: Context,
        intentFilter: IntentFilter,
    ): Intent? {
        return stickyIntent(
            context,
            intentFilter,
        )
    }

    @JvmStatic
    fun toPixels(
        context: Context,
        unit: Int,
        value: Float,
    ): Int {
        return toPixelsValue(
            context,
            unit,
            value,
        )
    }

    @JvmStatic
    fun spToPx(
        context: Context,
        value: Float,
    ): Int {
        return spToPxValue(
            context,
            value,
        )
    }

    @JvmStatic
    fun pxToDp(
        context: Context,
        value: Int,
    ): Int {
        return pxToDpValue(
            context,
            value,
        )
    }

    @JvmStatic
    fun pxToDpFloat(
        context: Context,
        value: Float,
    ): Int {
        return pxToDpFloatValue(
            context,
            value,
        )
    }

    /**
     * Truncates value to Int before converting, so any fraction is dropped first. For example,
     * 10.9 px at density 2 becomes 10, then 10 / 2 + 0.5 = 5.5, which gives 5.
     */
    @JvmStatic
    fun pxToDpFloatByDensity(
        density: Float,
        value: Float,
    ): Int {
        return pxToDpByDensity(
            density,
            value.toInt(),
        )
    }

    /**
     * Adding 0.5 before toInt rounds non-negative results half up: 15 px at density 2 gives 7.5 +
     * 0.5 = 8.0, so 8, and 13 px gives 7. A density of 0 makes the quotient infinite for a
     * positive value, and Kotlin's toInt clamps that to Int.MAX_VALUE.
     */
    @JvmStatic
    fun pxToDpByDensity(
        density: Float,
        value: Int,
    ): Int {
        // Rounds to the nearest whole value.
        return (value / density + 0.5f).toInt()
    }

    /**
     * Color.red extracts the channel as 0 to 255 and passes it with 255f as the scale. The green
     * and blue variants differ only in which channel they read.
     */
    @JvmStatic
    fun getRedFraction(
        color: Int,
    ): Float {
        return normalizedFraction(
            Color.red(color),
            255f,
        )
    }

    @JvmStatic
    fun getGreenFraction(
        color: Int,
    ): Float {
        return normalizedFraction(
            Color.green(color),
            255f,
        )
    }

    @JvmStatic
    fun getBlueFraction(
        color: Int,
    ): Float {
        return normalizedFraction(
            Color.blue(color),
            255f,
        )
    }

    /**
     * Requires a non-empty value, because substring(0, 1) throws StringIndexOutOfBoundsException
     * on an empty string. The rest of the string is lowercased as well, so hELLO becomes Hello.
     * Both case changes use the default locale, so results can differ with the device language.
     */
    @JvmStatic
    fun capitalize(
        value: String,
    ): String {
        return buildString {
                append(value.substring(0, 1).uppercase(Locale.getDefault()))
                append(value.substring(1).lowercase(Locale.getDefault()))
            }
    }

    /**
     * Sorts an array snapshot and writes the items back by index. The function is inline with a
     * reified T so that arrayOfNulls<T> can build a typed array. Each list[index] assignment
     * copies the list's backing array, so the write-back takes quadratic time on large lists.
     */
    @JvmStatic
    inline fun <reified T> sortCopyOnWriteArrayList(
        list: CopyOnWriteArrayList<T>,
        comparator: Comparator<T>,
    ) {
        // toArray takes a snapshot, so the sort works on a fixed copy while other threads keep
        // reading the live list.
        val sortedItems = list.toArray(arrayOfNulls<T>(0))
        Arrays.sort(sortedItems, comparator)
        sortedItems.forEachIndexed { index, item ->
            list[index] = item as T
        }
    }

    @JvmStatic
    fun <K, V> mergeMapIfPresent(
        to: MutableMap<K, V>,
        from: Map<K, V?>?,
    ) {
        mergeIfPresent(to, from)
    }

    @JvmStatic
    fun <K, V> mergeMapSkipNull(
        to: MutableMap<K, V>,
        from: Map<K, V?>?,
    ) {
        mergeSkipNull(to, from)
    }

    @JvmStatic
    fun <K, V> mergeMapNonNull(
        to: MutableMap<K, V>,
        from: Map<K, V?>?,
    ) {
        mergeNonNullEntries(to, from)
    }

    @JvmStatic
    fun <T> addAllSafely(
        to: MutableCollection<T>,
        from: Collection<T?>?,
    ) {
        addAllGuarded(to, from)
    }

    @JvmStatic
    fun <T> addAllNonNull(
        to: MutableCollection<T>,
        from: Collection<T?>?,
    ) {
        addAllNonNullItems(to, from)
    }

    /**
     * Passes the arguments to findItemByKey in swapped order, array first. A null key is passed
     * on, not rejected here.
     */
    @JvmStatic
    fun <K : KeyedItem> getByKey(
        key: String?,
        from: Array<K>,
    ): K? {
        return findItemByKey(
            from,
            key,
        )
    }

    /**
     * This getter and the manager getters after it return nullable types from their helpers, so
     * callers must handle null.
     */
    @JvmStatic
    fun getAudioManager(
        context: Context,
    ): AudioManager? {
        return audioManager(
            context,
        )
    }

    /**
     * conditional = true tells lint that the coarse location permission may not be needed on every
     * call path.
     */
    @JvmStatic
    @RequiresPermission(conditional = true, value = "android.permission.ACCESS_COARSE_LOCATION")
    fun getLocation(
        context: Context,
    ): Location? {
        return location(
            context,
        )
    }

    @JvmStatic
    fun getDownloadManager(
        context: Context,
    ): DownloadManager? {
        return downloadManager(
            context,
        )
    }

    @JvmStatic
    fun getWindowManager(
        context: Context,
    ): WindowManager? {
        return windowManager(
            context,
        )
    }

    @JvmStatic
    fun getBluetoothManager(
        context: Context,
    ): BluetoothManager? {
        return bluetoothManager(
            context,
        )
    }

    @JvmStatic
    fun getInputMethodManager(
        context: Context,
    ): InputMethodManager? {
        return inputMethodManager(
            context,
        )
    }

    @JvmStatic
    fun getTelephonyManager(
        context: Context,
    ): TelephonyManager? {
        return telephonyManager(
            context,
        )
    }

    @JvmStatic
    fun getLocationManager(
        context: Context,
    ): LocationManager? {
        return locationManager(
            context,
        )
    }

    @JvmStatic
    fun getClipboardManager(
        context: Context,
    ): ClipboardManager? {
        return clipboardManager(
            context,
        )
    }

    @JvmStatic
    fun getConnectivityManager(
        context: Context,
    ): ConnectivityManager? {
        return connectivityManager(
            context,
        )
    }

    @JvmStatic
    fun getSensorManager(
        context: Context,
    ): SensorManager? {
        return sensorManager(
            context,
        )
    }

    @JvmStatic
    fun getPowerManager(
        context: Context,
    ): PowerManager? {
        return powerManager(
            context,
        )
    }

    /**
     * Null input gives null and an empty array gives an empty string, so callers can tell the two
     * apart. Each byte fills two characters, so byte 0x0A becomes 0a.
     */
    @JvmStatic
    fun toHexString(
        bytes: ByteArray?,
    ): String? {
        if (bytes == null) {
            return null
        }
        if (bytes.isEmpty()) {
            return ""
        }
        val hexChars = CharArray(bytes.size * 2)
        for (index in bytes.indices) {
            val byteValue = bytes[index].toInt()
            // The infix calls and and ushr apply left to right, so the byte is first masked to 0
            // to 255, which drops sign extension. For example, byte -1 becomes 255, its high
            // nibble 15 maps to f, and the pair is ff.
            hexChars[index * 2] = HEX_LOWER_DIGITS[byteValue and 0xFF ushr 4]
            hexChars[index * 2 + 1] = HEX_LOWER_DIGITS[byteValue and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Uses uppercase digits with a colon between bytes, so n bytes take 3n - 1 characters. For
     * example, bytes 0x0A, 0xFF and 0x10 give 0A:FF:10.
     */
    @JvmStatic
    fun toColonHexString(
        bytes: ByteArray?,
    ): String? {
        if (bytes == null) {
            return null
        }
        if (bytes.isEmpty()) {
            return ""
        }
        val hexChars = CharArray(bytes.size * 3 - 1)
        var charIndex = 0
        bytes.forEachIndexed { index, byte ->
            val byteValue = byte.toInt()
            hexChars[charIndex++] = HEX_UPPER_DIGITS[byteValue and 0xFF ushr 4]
            hexChars[charIndex++] = HEX_UPPER_DIGITS[byteValue and 0x0F]
            // Skipping the colon after the last byte keeps charIndex inside the 3n - 1 array.
            if (index < bytes.size - 1) {
                hexChars[charIndex++] = ':'
            }
        }
        return String(hexChars)
    }
}

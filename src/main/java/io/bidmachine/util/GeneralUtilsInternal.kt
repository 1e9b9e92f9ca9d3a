package io.bidmachine.util

import android.Manifest
import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.Flushable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.Normalizer
import java.util.zip.GZIPOutputStream
import kotlin.math.roundToInt

// The helpers GeneralUtils delegates to.

/** An item that [GeneralUtils.getByKey] can find by its key. */
interface KeyedItem {
    val key: String
}

/** The action [GeneralUtils.runIfNotNull] runs on a non-null object. */
fun interface Action<T> {
    fun execute(obj: T)
}

/** Gzip-compresses the bytes; null if compressing fails. */
internal fun processByteArray(bytes: ByteArray): ByteArray? = runCatching {
    val out = ByteArrayOutputStream()
    GZIPOutputStream(out).use { it.write(bytes) }
    out.toByteArray()
}.getOrNull()

// Number conversions: numbers convert, strings are parsed (trimmed), anything else gives the fallback.

internal fun toFloatValue(value: Any?, fallback: Float?): Float? = when (value) {
    is Number -> value.toFloat()
    is String -> value.trim().toFloatOrNull() ?: fallback
    else -> fallback
}

internal fun toDoubleValue(value: Any?, fallback: Double?): Double? = when (value) {
    is Number -> value.toDouble()
    is String -> value.trim().toDoubleOrNull() ?: fallback
    else -> fallback
}

/** A decimal string such as "12.7" is cut to 12, as Number.toInt does. */
internal fun toIntegerValue(value: Any?, fallback: Int?): Int? = when (value) {
    is Number -> value.toInt()
    is String -> value.trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: fallback
    else -> fallback
}

internal fun toLongValue(value: Any?, fallback: Long?): Long? = when (value) {
    is Number -> value.toLong()
    is String -> value.trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: fallback
    else -> fallback
}

/** Booleans as they are, numbers as "not zero", and the strings "true"/"false" in any case. */
internal fun toBooleanValue(value: Any?, fallback: Boolean?): Boolean? = when (value) {
    is Boolean -> value
    is Number -> value.toDouble() != 0.0
    is String -> value.trim().lowercase().toBooleanStrictOrNull() ?: fallback
    else -> fallback
}

/** Null and JSONObject.NULL give the fallback; anything else its toString(). */
internal fun toStringValueOrNull(value: Any?, fallback: String?): String? =
    if (value == null || value == JSONObject.NULL) fallback else value.toString()

/** A null or empty value gives the default. */
internal fun stringValueOrDefault(value: String?, defaultValue: String): String =
    if (value.isNullOrEmpty()) defaultValue else value

/** Maps and lists become JSON text; anything else its toString(). */
internal fun stringifyValue(value: Any): String = when (value) {
    is Map<*, *> -> jsonObjectFromMap(value).toString()
    is List<*> -> jsonArrayFromList(value).toString()
    else -> value.toString()
}

// JSON <-> Java conversions, nested containers included. JSONObject.NULL and null map onto each other.

internal fun mapFromJsonObject(jsonObject: JSONObject): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    for (key in jsonObject.keys()) {
        map[key] = GeneralUtils.unwrapJsonValue(jsonObject.opt(key))
    }
    return map
}

internal fun listFromJsonArray(jsonArray: JSONArray): List<Any?> =
    List(jsonArray.length()) { GeneralUtils.unwrapJsonValue(jsonArray.opt(it)) }

internal fun jsonObjectFromMap(map: Map<*, *>): JSONObject {
    val jsonObject = JSONObject()
    for ((key, value) in map) {
        jsonObject.put(key.toString(), GeneralUtils.unwrapJavaValue(value) ?: JSONObject.NULL)
    }
    return jsonObject
}

internal fun jsonArrayFromList(list: List<*>): JSONArray {
    val jsonArray = JSONArray()
    for (value in list) {
        jsonArray.put(GeneralUtils.unwrapJavaValue(value) ?: JSONObject.NULL)
    }
    return jsonArray
}

/** An http or https URL (scheme in any case). */
internal fun isWebUrlValue(url: String): Boolean =
    url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)

internal fun checkPermission(context: Context, permission: String?): Boolean =
    permission != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

internal fun colorOf(context: Context, id: Int): Int =
    if (Build.VERSION.SDK_INT >= 23) context.getColor(id) else @Suppress("DEPRECATION") context.resources.getColor(id)

// IO helpers: the quiet ones swallow the failure.

internal fun closeSafely(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignored: Exception) {
    }
}

/** Flushes, then closes. */
internal fun closeOutputStream(outputStream: OutputStream?) {
    flushSafely(outputStream)
    closeSafely(outputStream)
}

internal fun flushSafely(flushable: Flushable?) {
    try {
        flushable?.flush()
    } catch (ignored: Exception) {
    }
}

/** Writes the stream into the file (made with its folders), returning the byte count. The stream stays open. */
@Throws(Throwable::class)
internal fun writeStreamToFile(inputStream: InputStream, file: File): Long {
    file.parentFile?.mkdirs()
    return FileOutputStream(file).use { GeneralUtils.copyStream(inputStream, it) }
}

internal fun readAssetText(assetManager: AssetManager, fileName: String): String? =
    runCatching { assetManager.open(fileName).use { readStreamText(it) } }.getOrNull()

/** The rest of the stream as UTF-8 text; null if reading fails. The stream stays open. */
internal fun readStreamText(inputStream: InputStream): String? =
    try {
        inputStream.readBytes().toString(Charsets.UTF_8)
    } catch (e: IOException) {
        null
    }

/** Drops control characters (line breaks, tabs, NUL ...). */
internal fun sanitizeText(value: String): String = value.filterNot { it.isISOControl() }

/** NFKC form, trimmed, each run of whitespace turned into one space. */
internal fun normalizeText(value: String): String =
    Normalizer.normalize(value, Normalizer.Form.NFKC).trim().replace(Regex("\\s+"), " ")

// Base64 helpers: a failure gives null.

internal fun decodeBase64Flags(base64: String, flags: Int): ByteArray? =
    runCatching { Base64.decode(base64, flags) }.getOrNull()

internal fun encodeBase64FlagsValue(bytes: ByteArray, flags: Int): ByteArray? =
    runCatching { Base64.encode(bytes, flags) }.getOrNull()

internal fun encodeBase64StringFlagsValue(bytes: ByteArray, flags: Int): String? =
    runCatching { Base64.encodeToString(bytes, flags) }.getOrNull()

internal fun decodeBase64StringFlags(data: String, flags: Int): String? =
    decodeBase64Flags(data, flags)?.toString(Charsets.UTF_8)

internal fun encodeUrlSafeBase64Flags(bytes: ByteArray, flags: Int): String? =
    encodeBase64StringFlagsValue(bytes, flags or Base64.URL_SAFE)

/** Registers the receiver (not exported, on Android 13+); null if registering fails. */
internal fun registerReceiverSafe(context: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter): Intent? =
    runCatching {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }.getOrNull()

/** The current sticky broadcast for the filter, without registering a receiver. */
internal fun stickyIntent(context: Context, intentFilter: IntentFilter): Intent? =
    runCatching { context.registerReceiver(null, intentFilter) }.getOrNull()

// Dimensions, rounded to the nearest pixel or dp.

internal fun toPixelsValue(context: Context, unit: Int, value: Float): Int =
    TypedValue.applyDimension(unit, value, context.resources.displayMetrics).roundToInt()

internal fun dpFloatToPx(context: Context, value: Float): Int =
    toPixelsValue(context, TypedValue.COMPLEX_UNIT_DIP, value)

internal fun spToPxValue(context: Context, value: Float): Int =
    toPixelsValue(context, TypedValue.COMPLEX_UNIT_SP, value)

internal fun pxToDpValue(context: Context, value: Int): Int =
    GeneralUtils.pxToDpByDensity(context.resources.displayMetrics.density, value)

internal fun pxToDpFloatValue(context: Context, value: Float): Int =
    GeneralUtils.pxToDpFloatByDensity(context.resources.displayMetrics.density, value)

/** value / max, kept within 0..1. */
internal fun normalizedFraction(value: Int, max: Float): Float = (value / max).coerceIn(0f, 1f)

// Map and collection merges; a null source changes nothing.

/** Like Map.computeIfPresent: only keys [to] already has are updated, and a null value removes the key. */
internal fun <K, V> mergeIfPresent(to: MutableMap<K, V>, from: Map<K, V?>?) {
    from?.forEach { (key, value) ->
        if (to.containsKey(key)) {
            if (value == null) to.remove(key) else to[key] = value
        }
    }
}

/** Every entry with a value is put; null values leave [to] as it is. */
internal fun <K, V> mergeSkipNull(to: MutableMap<K, V>, from: Map<K, V?>?) {
    from?.forEach { (key, value) -> if (value != null) to[key] = value }
}

/** Only entries whose key and value are both non-null are put. */
internal fun <K, V> mergeNonNullEntries(to: MutableMap<K, V>, from: Map<K, V?>?) {
    from?.forEach { (key, value) -> if (key != null && value != null) to[key] = value }
}

/** Adds every item, nulls included; a collection that refuses them is left as the failure leaves it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> addAllGuarded(to: MutableCollection<T>, from: Collection<T?>?) {
    if (from != null) {
        runCatching { to.addAll(from as Collection<T>) }
    }
}

internal fun <T> addAllNonNullItems(to: MutableCollection<T>, from: Collection<T?>?) {
    from?.forEach { if (it != null) to.add(it) }
}

internal fun <K : KeyedItem> findItemByKey(from: Array<K>, key: String?): K? = from.firstOrNull { it.key == key }

// System services; null where the device has none.

private inline fun <reified T> service(context: Context, name: String): T? = context.getSystemService(name) as? T

internal fun audioManager(context: Context): AudioManager? = service(context, Context.AUDIO_SERVICE)

internal fun downloadManager(context: Context): DownloadManager? = service(context, Context.DOWNLOAD_SERVICE)

internal fun windowManager(context: Context): WindowManager? = service(context, Context.WINDOW_SERVICE)

internal fun bluetoothManager(context: Context): BluetoothManager? = service(context, Context.BLUETOOTH_SERVICE)

internal fun inputMethodManager(context: Context): InputMethodManager? = service(context, Context.INPUT_METHOD_SERVICE)

internal fun telephonyManager(context: Context): TelephonyManager? = service(context, Context.TELEPHONY_SERVICE)

internal fun locationManager(context: Context): LocationManager? = service(context, Context.LOCATION_SERVICE)

internal fun clipboardManager(context: Context): ClipboardManager? = service(context, Context.CLIPBOARD_SERVICE)

internal fun connectivityManager(context: Context): ConnectivityManager? = service(context, Context.CONNECTIVITY_SERVICE)

internal fun sensorManager(context: Context): SensorManager? = service(context, Context.SENSOR_SERVICE)

internal fun powerManager(context: Context): PowerManager? = service(context, Context.POWER_SERVICE)

/** The newest last-known location of the enabled providers; null without a location permission. */
@Suppress("MissingPermission")
internal fun location(context: Context): Location? {
    if (!checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
        !checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    ) {
        return null
    }
    val manager = locationManager(context) ?: return null
    return runCatching {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }.getOrNull()
}

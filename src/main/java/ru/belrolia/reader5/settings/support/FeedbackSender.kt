/*
 * Sends a feedback message as a form-encoded POST to the backend's "feedback" endpoint and returns
 * true only if the server answers 201. The message is prefixed with a VALVE value read by
 * reflection and with AppInfo.versions(), then URL-encoded. App, device, email and installation id
 * are encoded separately into the same form string. Each lookup or encoding failure falls back to
 * a default, so one bad field does not stop the send. Nothing is sent for an empty message,
 * without internet, or when AppConfig disallows network. The request blocks on network I/O, which
 * Android forbids on the main thread.
 */
package ru.belrolia.reader5.settings.support

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.AppConfig
import com.AppInfo
import com.ErrorLogger
import com.Reporter
import java.io.DataOutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.util.network.NetworkHelper
import ru.belrolia.reader4.util.network.WebUtil

class FeedbackSender {
    /**
     * Charset name used for every URLEncoder.encode call and for the Charset header.
     */
    val UTF_8 = "UTF-8"

    /**
     * Posts the message together with app and device details.
     *
     * @return true if the server answered with 201
     */
    fun sendMessage(userEmail: String, msg: String): Boolean {
        // Stays false on every path except a completed request whose response code is 201.
        var result = false
        // AppInfo must be initialized before versions() is read for the body.
        if (!AppInfo.isInitialized())
            AppInfo.initialize()
        // An empty message skips all work and returns false.
        if (!TextUtils.isEmpty(msg)) {
            var valve = ""
            try {
                // Reads the VALVE field of ru.AppState by reflection
                val valveClazz = Class.forName("ru.AppState")
                val valveFiled = valveClazz.getDeclaredField("VALVE")
                // Field.get(null) reads the static value; a missing class or field, a null value
                // or a non-String value throws and lands in the catch below.
                valve = valveFiled[null] as String
                if (TextUtils.isEmpty(valve)) {
                    valve = "is empty"
                }
            } catch (ex: Exception) {
                // On failure the exception's message, when present, replaces the value; otherwise
                // valve stays "".
                val el = ex.localizedMessage
                if (el != null)
                    valve = el
                ErrorLogger.log(ex)
            }

            // If encoding fails body stays null, and appending a null String writes the text
            // "null" into the form.
            var body: String? = null
            try {
                // URLEncoder turns "\n" into "%0A" and spaces into "+", so "Valve:x\nVersions:"
                // becomes "Valve%3Ax%0AVersions%3A".
                body = URLEncoder.encode(
                    "Valve:" + valve + "\n" +
                            "Versions:\n" +
                            AppInfo.versions() + "\n\n" +
                            msg, UTF_8
                )
            } catch (e: UnsupportedEncodingException) {
                Reporter.log("")
            }

            if (NetworkHelper.isInternetAvailable() && AppConfig.isNetworkAllowed()) {
                // Each field keeps its default unless its value is found and encoded; email
                // defaults to "", so "email=" is sent empty.
                var appVersion = "Unknown"
                var buildVersion = "Unknown"
                var product = "Unknown"
                var brand = "Unknown"
                var model = "Unknown"
                var androidVersion = "Unknown"
                var email = ""
                var installationId: String? = null

                if (!AppInfo.isInitialized())
                    AppInfo.initialize()
                try {
                    // A NameNotFoundException keeps "Unknown" for the version name.
                    appVersion = ReaderApp.getInstance().packageManager
                        .getPackageInfo(ReaderApp.getInstance().packageName, 0).versionName
                } catch (er: PackageManager.NameNotFoundException) {
                }

                try {
                    buildVersion = URLEncoder.encode(
                        ReaderApp.getInstance().packageManager
                            .getPackageInfo(
                                ReaderApp.getInstance().packageName, 0
                            ).versionCode.toString(), UTF_8
                    )
                } catch (ex: PackageManager.NameNotFoundException) {
                } catch (ex: UnsupportedEncodingException) {
                }

                try {
                    product = URLEncoder.encode("rian", UTF_8)
                } catch (e: UnsupportedEncodingException) {
                    ErrorLogger.log(e)
                }

                if (!TextUtils.isEmpty(Build.BRAND)) {
                    try {
                        brand = URLEncoder.encode(Build.BRAND, UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                    }
                }

                if (!TextUtils.isEmpty(Build.MODEL)) {
                    try {
                        model = URLEncoder.encode(Build.MODEL, UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                    }
                }

                try {
                    // SDK_INT is sent as decimal text, for example 33 becomes "33".
                    androidVersion = URLEncoder.encode(Build.VERSION.SDK_INT.toString(), UTF_8)
                } catch (e: UnsupportedEncodingException) {
                }

                if (!TextUtils.isEmpty(userEmail)) {
                    try {
                        email = URLEncoder.encode(userEmail, UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                    }
                }
                // A null id is appended as the text "null", as is a failed encoding, since both
                // leave installationId null.
                installationId = ApiEngineHelper.getInstance().getUserId(ReaderApp.getInstance())
                if (!TextUtils.isEmpty(installationId)) {
                    try {
                        installationId = URLEncoder.encode(installationId, UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                        installationId = null
                    }
                }

                // Example result:
                // "app=rian&aversion=1.0&bversion=10&osname=android&osversion=33&email=&brand=...&body=...&installation_id=...".
                // The capacity of 300 is only the initial size and grows as needed.
                val data = StringBuilder(300)
                    .append("app=").append(product)
                    .append("&aversion=").append(appVersion)
                    .append("&bversion=").append(buildVersion)
                    .append("&osname=").append("android")
                    .append("&osversion=").append(androidVersion)
                    .append("&email=").append(email)
                    .append("&brand=").append(brand)
                    .append("&model=").append(model)
                    .append("&body=").append(body)
                    .append("&installation_id=").append(installationId)
                    .toString()

                try {
                    val utf8 = Charset.forName(UTF_8)
                    // Content-Length must count bytes, so the length is taken after UTF-8 encoding
                    // rather than from the character count.
                    val data_bytes = data.toByteArray(utf8)
                    val data_length = data_bytes.size

                    // The feedback address: the backend's, from the app's setting.
                    val baseUrl = ApiEngineHelper.getInstance().apiBaseUrl + "feedback"
                    val url = URL(baseUrl)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.doOutput = true
                    // Redirects are not followed, so a 3xx answer ends with result false, since
                    // only 201 counts.
                    connection.instanceFollowRedirects = false
                    connection.requestMethod = "POST"
                    connection.setRequestProperty(
                        "Content-Type",
                        "application/x-www-form-urlencoded"
                    )
                    connection.setRequestProperty("Charset", UTF_8)
                    connection.setRequestProperty(
                        "User-Agent",
                        WebUtil.getCheckedUserAgentValue(
                            ApiEngineHelper.getInstance().getUserAgent(ReaderApp.getInstance())
                        )
                    )
                    connection.setRequestProperty("Content-Length", Integer.toString(data_length))
                    connection.useCaches = false

                    try {
                        val wr = DataOutputStream(connection.outputStream)
                        // use closes the stream after writing; reading responseCode then waits for
                        // the server's answer.
                        wr.use { it.write(data_bytes) }

                        result = connection.responseCode == 201
                    } finally {
                        // In finally, so the connection is released even when reading the response
                        // code throws.
                        connection.disconnect()
                    }

                    // Runs after any request that finished without an exception, whatever the
                    // response code.
                    ApiEngineHelper.getInstance().commitStringDutyValues()
                } catch (ex: Exception) {
                    // Any failure, such as a malformed URL or an I/O error, is printed and
                    // swallowed, leaving result false.
                    ex.printStackTrace()
                }
            }
        }
        return result
    }


    class FeedbackException(pDesc: String?) : RuntimeException(pDesc)
}

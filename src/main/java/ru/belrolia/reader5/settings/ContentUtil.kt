package ru.belrolia.reader5.settings

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import ru.belrolia.reader4.ReaderApp
import java.io.ByteArrayOutputStream

/** Finds the file behind a picked image. */
object ContentUtil {
    /** The file path of a file:// or content:// (MediaStore) image Uri; null when there is none. */
    fun getPath(uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        ReaderApp.getAppContext().contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0) return cursor.getString(column)
            }
        }
        return null
    }
}

/** The bitmap as JPEG bytes (for the avatar upload). */
fun Bitmap.asBytes(): ByteArray {
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 90, out)
    return out.toByteArray()
}

/*
 * Reads the content behind a Uri through the context's ContentResolver. It can decode and rescale
 * an image, read the reported size, or read all the bytes, and the functions share nothing but
 * that resolver.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.ralvetro.crypttalk.logging.AppLogger

fun Uri.loadScaledBitmap(context: Context, dip: Int): Bitmap {
	var bitmap: Bitmap
	// ImageDecoder exists from API 28; older releases fall back to the MediaStore call.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		val source = ImageDecoder.createSource(context.contentResolver, this)
		bitmap = ImageDecoder.decodeBitmap(source)
	} else {
		bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, this)
	}
	// pixels * 25.4 / dip gives millimetres, divided by the millimetre size of a 96 dpi pixel
	bitmap = Bitmap.createScaledBitmap(
		/* src = */ bitmap,
		/* dstWidth = */ ((bitmap.width * 25.4) / dip.toDouble() / 0.2645833333).toInt(),
		/* dstHeight = */ ((bitmap.height * 25.4) / dip.toDouble() / 0.2645833333).toInt(),
		/* filter = */ true
	)

	// The scale factor works out to 96 / dip, so a 1000-pixel-wide image with dip 192 comes back
	// 500 pixels wide.
	return bitmap
}

fun Uri.getFileSize(context: Context): Long {
	// A null cursor yields 0; otherwise the SIZE column of the first row is read.
	val returnCursor = context.contentResolver.query(this, null, null, null, null)
		?: return 0
	returnCursor.moveToFirst()
	val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
	val size = returnCursor.getLong(sizeIndex)
	returnCursor.close()
	return size
}

fun Uri.readUriBytes(context: Context): ByteArray? {
	// A stream that cannot be opened and any thrown exception both log and return null, so callers
	// get the same result for either failure.
	return try {
		context.contentResolver.openInputStream(this)?.let { inputStream ->
			inputStream.readBytes()
		} ?: let {
			val msg = "Cannot open uri. Failed to get data by uri."
			AppLogger.getInstance().logInfo(msg)
			null
		}
	} catch (e: Exception) {
		val msg = "Failed to get data by uri: ${e.message ?: ""}"
		AppLogger.getInstance().logInfo(msg)
		null
	}
}

// Stand-in for the zxing-cpp Android library (zxingcpp.BarcodeReader): that library decodes in
// native code built only for Android devices, so it cannot run here. This file keeps the members
// the app calls and hands the decoding on to com.google.zxing:core.
package zxingcpp

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import java.util.EnumMap

class BarcodeReader(var options: Options = Options()) {

    enum class Format {
        NONE, AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_BAR, DATA_BAR_EXPANDED, DATA_MATRIX,
        EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE, UPC_A, UPC_E
    }

    enum class Binarizer { LOCAL_AVERAGE, GLOBAL_HISTOGRAM }

    // An empty formats set reads every format. tryRotate, tryDownscale and maxNumberOfSymbols are
    // kept for the callers; zxing core reads one symbol at the orientations it supports.
    data class Options(
        var formats: Set<Format> = setOf(),
        var tryHarder: Boolean = false,
        var tryRotate: Boolean = false,
        var tryInvert: Boolean = false,
        var tryDownscale: Boolean = false,
        var binarizer: Binarizer = Binarizer.LOCAL_AVERAGE,
        var maxNumberOfSymbols: Int = 255
    )

    data class Result(val format: Format, val text: String?)

    // Reads the luminance (Y) plane of a camera frame.
    fun read(image: ImageProxy): List<Result> {
        val plane = image.planes[0]
        val buffer = plane.buffer.duplicate().apply { rewind() }
        val rowStride = plane.rowStride
        val bytes = ByteArray(rowStride * image.height)
        buffer.get(bytes, 0, minOf(bytes.size, buffer.remaining()))
        return read(PlanarYUVLuminanceSource(bytes, rowStride, image.height, 0, 0, image.width, image.height, false))
    }

    fun read(bitmap: Bitmap): List<Result> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return read(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    private fun read(source: LuminanceSource): List<Result> {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        val formats = options.formats.mapNotNull { format -> BarcodeFormat.values().firstOrNull { toFormat(it) == format } }
        if (formats.isNotEmpty()) hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        if (options.tryHarder) hints[DecodeHintType.TRY_HARDER] = true
        if (options.tryInvert) hints[DecodeHintType.ALSO_INVERTED] = true
        val binarizer = if (options.binarizer == Binarizer.LOCAL_AVERAGE) HybridBinarizer(source) else GlobalHistogramBinarizer(source)
        return try {
            val result = MultiFormatReader().decode(BinaryBitmap(binarizer), hints)
            listOf(Result(toFormat(result.barcodeFormat), result.text))
        } catch (e: ReaderException) {
            emptyList()
        }
    }

    private fun toFormat(format: BarcodeFormat): Format = when (format) {
        BarcodeFormat.RSS_14 -> Format.DATA_BAR
        BarcodeFormat.RSS_EXPANDED -> Format.DATA_BAR_EXPANDED
        else -> Format.values().firstOrNull { it.name == format.name } ?: Format.NONE
    }
}

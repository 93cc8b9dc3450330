/*
 * Decodes one CODE_128, Data Matrix or QR code from a bitmap by running a shared zxing-cpp reader
 * over a series of preprocessed copies until one yields non-empty text. scan caps the image size
 * first, then builds upscaled, brightened and inverted variants of that base, some chained, and
 * passes each to readBarcode, stopping at the first hit. A helper that returns null just skips its
 * pass.
 */
package app.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import zxingcpp.BarcodeReader
import kotlin.math.max

internal object ImageScanner {
    /**
     * maxNumberOfSymbols = 1 is why readBarcode only needs the first result; the try options let
     * the library rotate, invert and downscale on its own before the explicit passes in scan.
     */
    @JvmField
    val reader = BarcodeReader(
        BarcodeReader.Options(
            formats = setOf(BarcodeReader.Format.CODE_128, BarcodeReader.Format.DATA_MATRIX, BarcodeReader.Format.QR_CODE),
            tryHarder = true,
            tryRotate = true,
            tryInvert = true,
            tryDownscale = true,
            binarizer = BarcodeReader.Binarizer.LOCAL_AVERAGE,
            maxNumberOfSymbols = 1
        )
    )

    // Tries progressively different preprocessing until a barcode is decoded.
    @JvmStatic
    fun scan(original: Bitmap): Outcome? {
        // Every later pass starts from this capped bitmap, so a 4000x3000 photo becomes 2560x1920
        // before any upscale or color pass.
        val base = cap(original)
        readBarcode(base)?.let { return it }

        upscale(base)?.let { readBarcode(it) }?.let { return it }

        brighten(base)?.let { readBarcode(it) }?.let { return it }

        invert(base)?.let { readBarcode(it) }?.let { return it }

        val invertedBright = invert(base)?.let { brighten(it) }?.let { readBarcode(it) }
        if (invertedBright != null) return invertedBright

        // Upscaling comes before inversion so the color pass runs on the larger bitmap; above the
        // pixel budget upscale returns null and this pass is skipped.
        upscale(base)?.let { invert(it) }?.let { readBarcode(it) }?.let { return it }

        return null
    }

    private fun readBarcode(bitmap: Bitmap): Outcome? {
        // Any exception from the reader counts as no result, so one failing pass does not stop
        // scan from trying the next.
        val results = runCatching { reader.read(bitmap) }.getOrNull() ?: return null
        val first = results.firstOrNull() ?: return null
        val value = first.text
        // A decoded symbol with null or empty text counts as a miss.
        if (value.isNullOrEmpty()) return null
        return Outcome(value, first.format.name)
    }

    // Downscales so the longest edge is at most PROCESS_MAX_EDGE; keeps the original on failure.
    private fun cap(original: Bitmap): Bitmap {
        val maxEdge = max(original.width, original.height)
        // Images already within the limit are returned as is, so base may be the caller's own
        // bitmap.
        if (maxEdge <= PROCESS_MAX_EDGE) return original
        val scale = PROCESS_MAX_EDGE.toFloat() / maxEdge
        return runCatching {
            Bitmap.createScaledBitmap(
                original,
                (original.width * scale).toInt(),
                (original.height * scale).toInt(),
                true
            )
        }.getOrDefault(original)
    }

    // Skips upscaling when the source is already too large.
    private fun upscale(bitmap: Bitmap): Bitmap? {
        val pixels = bitmap.width.toLong() * bitmap.height.toLong()
        // The factor 4 is the area growth from doubling both edges and must follow UPSCALE: a
        // 2560x1920 base has 4,915,200 pixels, times 4 is 19,660,800, over the budget, so null;
        // 1600x1200 gives 7,680,000 and is upscaled.
        if (pixels * 4L > MAX_DERIVED_PIXELS) return null
        return runCatching {
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * UPSCALE).toInt(),
                (bitmap.height * UPSCALE).toInt(),
                true
            )
        }.getOrNull()
    }

    private fun brighten(bitmap: Bitmap): Bitmap? {
        // Each color channel becomes c*1.6+14 with alpha unchanged, so a gray of 100 becomes 174
        // and anything from 151 up clamps at 255.
        val matrix = ColorMatrix(
            floatArrayOf(
                1.6f, 0f, 0f, 0f, 14f,
                0f, 1.6f, 0f, 0f, 14f,
                0f, 0f, 1.6f, 0f, 14f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        return runCatching { applyColorMatrix(bitmap, matrix) }.getOrNull()
    }

    private fun invert(bitmap: Bitmap): Bitmap? {
        // Each color channel becomes 255 minus itself, so dark bars on a light ground turn light
        // on dark; alpha is kept.
        val matrix = ColorMatrix(
            floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        return runCatching { applyColorMatrix(bitmap, matrix) }.getOrNull()
    }

    private fun applyColorMatrix(source: Bitmap, matrix: ColorMatrix): Bitmap {
        // The output keeps the source size and config, with ARGB_8888 when config is null, and the
        // filter is applied while drawing the source onto it at the origin.
        val output = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) }
        canvas.drawBitmap(source, 0f, 0f, paint)
        return output
    }

    private const val UPSCALE = 2f
    private const val PROCESS_MAX_EDGE = 2560
    private const val MAX_DERIVED_PIXELS = 12_000_000L
}

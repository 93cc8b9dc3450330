// Stand-in for the camera device: a camera frame (ImageProxy) made from a Bitmap, for runs and
// tests on a machine without a camera. It carries the luminance plane the scanner reads.
package camerastub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class BitmapImageProxy implements ImageProxy {
    public final int width;
    public final int height;
    public final ByteBuffer luminance;
    public Rect cropRect;
    public boolean closed;

    public BitmapImageProxy(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        cropRect = new Rect(0, 0, width, height);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminance = ByteBuffer.allocate(pixels.length);
        for (int pixel : pixels) {
            luminance.put((byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000));
        }
        luminance.rewind();
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    @Override
    public int getFormat() {
        // ImageFormat.YUV_420_888, of which only the Y plane is filled.
        return 35;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        // Returns only the Y plane, whereas a real CameraX YUV_420_888 frame has three planes (Y,
        // U, V), so reading planes[1] or planes[2] fails here.
        return new PlaneProxy[]{new PlaneProxy() {
            @Override
            public int getRowStride() {
                return width;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return luminance;
            }
        }};
    }

    @Override
    public ImageInfo getImageInfo() {
        // Null in this stub, unlike CameraX, whose frames supply an ImageInfo.
        return null;
    }

    @Override
    public Image getImage() {
        return null;
    }
}

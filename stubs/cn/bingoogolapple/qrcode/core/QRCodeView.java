/*
 * Stand-in for BGAQRCode's QRCodeView (not served by any registry). A camera is a device this
 * stand-in cannot have: the camera, spot and flashlight calls do nothing but show the scan frame
 * (in the barcode style when asked). decodeQRCode(path) really decodes an image file with ZXing, off the main
 * thread, and reports the text (or null) to the Delegate on the main thread. Where BitmapFactory
 * gives no pixels (Robolectric's legacy graphics), the file is read with the JDK's ImageIO.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        /** result is the decoded text, or null when nothing could be read. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int MAX_DECODE_SIDE = 1600;
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "QRCodeView-decode");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean scanRectShown;
    private boolean barcodeStyle;
    private volatile boolean destroyed;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** No camera here: the camera and spot calls have nothing to start or stop. */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
        showScanRect();
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
        invalidate();
    }

    /** Stops everything; no decode result is delivered after this. */
    public void onDestroy() {
        destroyed = true;
        delegate = null;
    }

    /** Decodes the code in the image file at path and reports it to the Delegate. */
    public void decodeQRCode(String path) {
        DECODER.execute(() -> {
            String text;
            try {
                text = decodeFile(path);
            } catch (RuntimeException | OutOfMemoryError e) {
                text = null;
            }
            String result = text;
            mainHandler.post(() -> {
                if (!destroyed && delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            });
        });
    }

    private static String decodeFile(String path) {
        if (path == null) {
            return null;
        }
        int width = 0, height = 0;
        int[] pixels = null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                bitmap.recycle();
            }
        }
        if (pixels == null || noPixels(pixels)) {
            // A host whose BitmapFactory gives no pixels (Robolectric's legacy graphics): the
            // file's own bytes are decoded with the JDK's image reader instead.
            java.awt.image.BufferedImage image = readImage(path);
            if (image == null) {
                return null;
            }
            width = image.getWidth();
            height = image.getHeight();
            pixels = image.getRGB(0, 0, width, height, null, 0, width);
        }
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException first) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (ReaderException second) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    private static boolean noPixels(int[] pixels) {
        for (int pixel : pixels) {
            if (pixel != 0) {
                return false;
            }
        }
        return true;
    }

    private static java.awt.image.BufferedImage readImage(String path) {
        try {
            return javax.imageio.ImageIO.read(new java.io.File(path));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!scanRectShown || getWidth() == 0) {
            return;
        }
        // A square frame for QR codes, a wide one in the barcode style.
        float w = getWidth() * 0.7f;
        float h = barcodeStyle ? w / 2 : w;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawRect(left, top, left + w, top + h, framePaint);
    }
}

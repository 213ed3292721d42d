// Stand-in for silky-signature (com.williamww.silkysignature): a view to sign on with a finger. It
// records each stroke, draws it onto a transparent bitmap, and gives the signature back as a bitmap
// on white or as SVG.
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignaturePad extends View {

    private final List<List<PointF>> strokes = new ArrayList<>();
    private List<PointF> currentStroke;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;
    private boolean isEmpty = true;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fixed pen width of 3 dp that ignores the layout attributes; the library varies the
        // width between its minimum and maximum by the speed of the stroke.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        onSignedListener = listener;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /** Wipes the signature. */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        signatureBitmap = null;
        signatureCanvas = null;
        setIsEmpty(true);
        invalidate();
    }

    /** The signature drawn on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        ensureSignatureBitmap();
        Bitmap white = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(signatureBitmap, 0, 0, null);
        return white;
    }

    /** The strokes drawn on the pad as an SVG document (a bitmap set by setSignatureBitmap is not in it). */
    public String getSignatureSvg() {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        StringBuilder svg = new StringBuilder();
        svg.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>")
                .append("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.2\" baseProfile=\"tiny\" ")
                .append("height=\"").append(height).append("\" width=\"").append(width).append("\" ")
                .append("viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">")
                .append("<g stroke-linejoin=\"round\" stroke-linecap=\"round\" fill=\"none\" stroke=\"black\">");
        for (List<PointF> stroke : strokes) {
            if (stroke.isEmpty()) {
                continue;
            }
            // Each stroke is written here as straight segments of one fixed width; the library
            // writes smoothed curves whose width follows the pen.
            svg.append("<path stroke-width=\"").append(format(strokeWidth)).append("\" d=\"");
            for (int i = 0; i < stroke.size(); i++) {
                PointF p = stroke.get(i);
                svg.append(i == 0 ? "M" : " L").append(format(p.x)).append(' ').append(format(p.y));
            }
            if (stroke.size() == 1) {
                PointF p = stroke.get(0);
                svg.append(" L").append(format(p.x)).append(' ').append(format(p.y));
            }
            svg.append("\"/>");
        }
        svg.append("</g></svg>");
        return svg.toString();
    }

    /** Shows the given signature, scaled to fit the pad, in place of what was drawn. */
    public void setSignatureBitmap(final Bitmap signature) {
        if (getWidth() > 0 && getHeight() > 0) {
            strokes.clear();
            signatureBitmap = null;
            ensureSignatureBitmap();
            RectF src = new RectF(0, 0, signature.getWidth(), signature.getHeight());
            RectF dst = new RectF(0, 0, signatureBitmap.getWidth(), signatureBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            signatureCanvas.drawBitmap(signature, matrix, null);
            setIsEmpty(false);
            invalidate();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setSignatureBitmap(signature);
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                currentStroke = new ArrayList<>();
                strokes.add(currentStroke);
                addPoint(x, y);
                if (onSignedListener != null) {
                    onSignedListener.onStartSigning();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addPoint(x, y);
                    isEmpty = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    addPoint(x, y);
                    currentStroke = null;
                    setIsEmpty(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private void addPoint(float x, float y) {
        ensureSignatureBitmap();
        PointF point = new PointF(x, y);
        if (currentStroke.isEmpty()) {
            // Each point is joined to the one before by a straight line; the library smooths
            // strokes with Bézier curves.
            signatureCanvas.drawPoint(x, y, paint);
        } else {
            PointF last = currentStroke.get(currentStroke.size() - 1);
            signatureCanvas.drawLine(last.x, last.y, x, y, paint);
        }
        currentStroke.add(point);
        invalidate();
    }

    private void ensureSignatureBitmap() {
        if (signatureBitmap == null) {
            signatureBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }

    private void setIsEmpty(boolean empty) {
        isEmpty = empty;
        if (onSignedListener != null) {
            if (empty) {
                onSignedListener.onClear();
            } else {
                onSignedListener.onSigned();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    private static String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }
}

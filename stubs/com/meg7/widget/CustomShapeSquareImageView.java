// Stands in for CustomShapeImageView's (com.meg7.widget) CustomShapeSquareImageView, which no
// registry serves: a square ImageView whose image shows only inside a shape: 1 circle, 2 rectangle,
// 3 the shapes of an SVG raw resource (rect, circle, ellipse, polygon, polyline and path outlines,
// scaled from the SVG's viewBox or width/height to the view).
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the image center-cropped into a square as tall as the view is wide. On each draw it clips
 * the image to a circle, to the view's rectangle, or to the outline of the SVG raw resource
 * stretched to fill the view. The SVG is read lazily on the first draw, by regular expressions
 * over its tags rather than an XML parser. Only outlines are kept: fills, strokes and transform
 * attributes are ignored.
 */
public class CustomShapeSquareImageView extends android.widget.ImageView {

    public static final int CIRCLE = 1;
    public static final int RECTANGLE = 2;
    public static final int SVG = 3;

    private final int shape;
    private final int svgRawResourceId;
    private Path svgPath;
    private RectF svgBox;

    public CustomShapeSquareImageView(Context context, int resId, int shape, int svgRawResourceId) {
        super(context);
        setImageResource(resId);
        setScaleType(ScaleType.CENTER_CROP);
        this.shape = shape;
        this.svgRawResourceId = svgRawResourceId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        Path clip = new Path();
        if (shape == CIRCLE) {
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else if (shape == SVG) {
            if (svgPath == null) loadSvg();
            Matrix m = new Matrix();
            m.setRectToRect(svgBox, new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
            svgPath.transform(m, clip);
        } else {
            clip.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void loadSvg() {
        String svg;
        try {
            InputStream in = getResources().openRawResource(svgRawResourceId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            svg = out.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        svgPath = new Path();
        Matcher tag = Pattern.compile("<(svg|rect|circle|ellipse|polygon|polyline|path)\\b([^>]*)>").matcher(svg);
        while (tag.find()) {
            String name = tag.group(1), a = tag.group(2);
            if (name.equals("svg")) {
                float[] vb = numbers(attr(a, "viewBox"));
                if (vb.length == 4) svgBox = new RectF(vb[0], vb[1], vb[0] + vb[2], vb[1] + vb[3]);
                else if (attr(a, "width") != null && attr(a, "height") != null) {
                    svgBox = new RectF(0, 0, num(a, "width"), num(a, "height"));
                }
            } else if (name.equals("rect")) {
                float x = num(a, "x"), y = num(a, "y"), rx = num(a, "rx");
                RectF r = new RectF(x, y, x + num(a, "width"), y + num(a, "height"));
                svgPath.addRoundRect(r, rx, attr(a, "ry") != null ? num(a, "ry") : rx, Path.Direction.CW);
            } else if (name.equals("circle")) {
                svgPath.addCircle(num(a, "cx"), num(a, "cy"), num(a, "r"), Path.Direction.CW);
            } else if (name.equals("ellipse")) {
                float cx = num(a, "cx"), cy = num(a, "cy"), rx = num(a, "rx"), ry = num(a, "ry");
                svgPath.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
            } else if (name.startsWith("poly")) {
                float[] p = numbers(attr(a, "points"));
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) svgPath.moveTo(p[0], p[1]);
                    else svgPath.lineTo(p[i], p[i + 1]);
                }
                svgPath.close();
            } else {
                addPathData(attr(a, "d"));
            }
        }
        if (svgBox == null) {
            svgBox = new RectF();
            svgPath.computeBounds(svgBox, true);
        }
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    private static float num(String attrs, String name) {
        float[] v = numbers(attr(attrs, name));
        return v.length > 0 ? v[0] : 0;
    }

    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private static float[] numbers(String s) {
        if (s == null) return new float[0];
        Matcher m = NUMBER.matcher(s);
        float[] out = new float[s.length()];
        int n = 0;
        while (m.find()) out[n++] = Float.parseFloat(m.group());
        float[] r = new float[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    /** Path data: M L H V C S Q T Z in absolute and relative forms; an arc (A) goes straight to its end. */
    private void addPathData(String d) {
        if (d == null) return;
        Matcher m = Pattern.compile("([MmLlHhVvCcSsQqTtAaZz])([^MmLlHhVvCcSsQqTtAaZz]*)").matcher(d);
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char last = ' ';
        while (m.find()) {
            char c = m.group(1).charAt(0);
            boolean rel = Character.isLowerCase(c);
            char u = Character.toUpperCase(c);
            float[] p = numbers(m.group(2));
            if (u == 'Z') {
                svgPath.close();
                x = startX;
                y = startY;
            }
            int step = u == 'H' || u == 'V' ? 1 : u == 'C' ? 6 : u == 'S' || u == 'Q' ? 4 : u == 'A' ? 7 : 2;
            for (int i = 0; u != 'Z' && i + step <= p.length; i += step) {
                float ox = rel ? x : 0, oy = rel ? y : 0;
                switch (u) {
                    case 'M':
                        x = ox + p[i]; y = oy + p[i + 1];
                        if (i == 0) { svgPath.moveTo(x, y); startX = x; startY = y; }
                        else svgPath.lineTo(x, y);
                        break;
                    case 'L': x = ox + p[i]; y = oy + p[i + 1]; svgPath.lineTo(x, y); break;
                    case 'H': x = ox + p[i]; svgPath.lineTo(x, y); break;
                    case 'V': y = oy + p[i]; svgPath.lineTo(x, y); break;
                    case 'A': x = ox + p[i + 5]; y = oy + p[i + 6]; svgPath.lineTo(x, y); break;
                    case 'C':
                        ctrlX = ox + p[i + 2]; ctrlY = oy + p[i + 3];
                        svgPath.cubicTo(ox + p[i], oy + p[i + 1], ctrlX, ctrlY, x = ox + p[i + 4], y = oy + p[i + 5]);
                        break;
                    case 'S': {
                        boolean smooth = last == 'C' || last == 'S';
                        float c1x = smooth ? 2 * x - ctrlX : x, c1y = smooth ? 2 * y - ctrlY : y;
                        ctrlX = ox + p[i]; ctrlY = oy + p[i + 1];
                        svgPath.cubicTo(c1x, c1y, ctrlX, ctrlY, x = ox + p[i + 2], y = oy + p[i + 3]);
                        break;
                    }
                    case 'Q':
                        ctrlX = ox + p[i]; ctrlY = oy + p[i + 1];
                        svgPath.quadTo(ctrlX, ctrlY, x = ox + p[i + 2], y = oy + p[i + 3]);
                        break;
                    case 'T': {
                        boolean smooth = last == 'Q' || last == 'T';
                        ctrlX = smooth ? 2 * x - ctrlX : x; ctrlY = smooth ? 2 * y - ctrlY : y;
                        svgPath.quadTo(ctrlX, ctrlY, x = ox + p[i], y = oy + p[i + 1]);
                        break;
                    }
                }
                last = u;
            }
            last = u;
        }
    }
}

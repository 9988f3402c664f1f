/*
 * Draws a vertical gauge of ten tick marks, either a thermometer-style temperature scale or a
 * percentage scale chosen by the flag. Setters store the mode, the displayed value text, the tick
 * level and the top and bottom labels. Each onDraw pass reads these values and highlights one tick
 * in a separate color, with the value text beside it. Text bounds and icon bitmaps are prepared
 * once in the attribute constructor and reused by every draw. Horizontal positions are scaled by
 * ratio so the layout keeps its proportions across screen densities.
 */
package com.beltador.niuess.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.util.ShareUtils;

public class ScaleView extends View {

    private Paint paint;
    private Paint textPaint;

    private Bitmap bm;//温度标识
    private Bitmap bm1;//电量标识

    private float startY;
    private int num = 0;

    private int flag;//1表示温度，其他按百分比显示

    /**
     * Level of the highlighted tick: 1 marks the bottom tick and 10 the top one, while 0 or any
     * value outside 1..10 highlights none.
     */
    private int temperature = 0;
    private String temperatureValue = "";
    private String heightFlag = "H";
    private String unit = "C";

    /**
     * Screen density divided by 3, so coordinates are written for a density of 3; at density 2 an
     * x of 200 becomes about 133.
     */
    private float ratio;

    private int drawableId = R.drawable.wdj;//绘制的wdj图片id
    private int drawableId1 = R.drawable.dl_icon;//电量标识

    private Rect rect;
    private Rect rect1;
    private Rect rect2;

    private Context context;

    public ScaleView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used when inflated from XML, and the only constructor that creates the paints, text bounds
     * and bitmaps that onDraw reads. The context must be an Activity, or the cast when reading
     * display metrics throws ClassCastException.
     */
    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_707070));
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);


        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.color_2c2c2c));
        textPaint.setTextSize(32f);
        textPaint.setAntiAlias(true);


        // The bounds are measured with a default Paint from the values held at construction time,
        // before any setter runs. Only their heights are used later, to center text vertically on
        // a tick.
        rect = new Rect();
        Paint paint = new Paint();
        String temp;
        if (getFlag() == 1) {
            // The unit comes from the shared "UNIT_KEY" preference, falling back to the C string
            // resource.
            temp = getTemperatureValue() + ShareUtils.getString("UNIT_KEY", context.getString(R.string.C));
        } else {
            temp = getTemperatureValue() + "%";
        }
        paint.getTextBounds(temp, 0, temp.length(), rect);

        rect1 = new Rect();
        Paint paint1 = new Paint();
        paint1.getTextBounds(getHeightFlag(), 0, getHeightFlag().length(), rect1);

        rect2 = new Rect();
        Paint paint2 = new Paint();
        paint2.getTextBounds(getUnit(), 0, getUnit().length(), rect2);

        bm = BitmapFactory.decodeResource(this.getResources(), drawableId);//绘制的wdj图片
        bm1 = BitmapFactory.decodeResource(this.getResources(), drawableId1);//电量标识图片

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        ratio = dm.density / 3;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperature() {
        return temperature;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public String getHeightFlag() {
        return heightFlag;
    }

    public void setHeightFlag(String heightFlag) {
        this.heightFlag = heightFlag;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // startY accumulates, so it is reset each pass; ticks land at y = 30, 60, ... 300.
        startY = 0;
        for (int i = 0; i < 10; i++) {
            startY += 30;
            if (i == 0) {
                if (getFlag() == 1) {
                    // The top label sits beside the first tick, further right in temperature mode.
                    canvas.drawText(getHeightFlag(), 200 * ratio, startY + rect1.height() / 2, textPaint);
                } else {
                    canvas.drawText(getHeightFlag(), 80 * ratio, startY + rect.height() / 2, textPaint);
                }
            }

            if (i == 9) {//最底部绘制单位和标识
                if (getFlag() == 1) {
                    canvas.drawText(getUnit(), 200 * ratio, startY + rect2.height() / 2 , textPaint);
                    // The icon is vertically centered on the bottom tick and lifted 5 px, and that
                    // y offset is not scaled by ratio.
                    canvas.drawBitmap(bm, 236 * ratio, startY  - bm.getHeight() / 2 - 5, textPaint);
                } else {
                    canvas.drawText(getUnit(), 70 * ratio, startY + rect2.height() / 2 , textPaint);
                    canvas.drawBitmap(bm1, 40 * ratio, startY - bm1.getHeight() / 2 - 5, textPaint);
                }
            }

            // Row i is highlighted when i equals 10 minus the level; for example level 3 selects i
            // = 7, the tick at y = 240.
            if (i == 10 - getTemperature()) {//当前值
                if (getFlag() == 1) {
                    String temperatureText = getTemperatureValue();
                    String unit = ShareUtils.getString("UNIT_KEY", context.getString(R.string.C));
                    // The x of 30 is not multiplied by ratio, unlike the other positions.
                    canvas.drawText(temperatureText + unit, 30, startY + rect.height() / 2, textPaint);
                    // The shared stroke paint is recolored for the highlighted tick, so every
                    // other tick must set its gray color back before drawing.
                    paint.setColor(getResources().getColor(R.color.onlineColor));
                    canvas.drawLine(130 * ratio, startY, 190 * ratio, startY, paint);
                } else {
                    canvas.drawText(getTemperatureValue() + "%", 200 * ratio, startY + rect.height() / 2 + 10, textPaint);
                    paint.setColor(getResources().getColor(R.color.onlineColor));
                    canvas.drawLine(105 * ratio, startY, 165 * ratio, startY, paint);
                }
            } else {
                // Normal ticks are shorter than the highlighted one, 40 units wide against 60, and
                // are inset to stay centered under it.
                if (getFlag() == 1) {
                    paint.setColor(getResources().getColor(R.color.color_707070));
                    canvas.drawLine(140 * ratio, startY, 180 * ratio, startY, paint);
                } else {
                    paint.setColor(getResources().getColor(R.color.color_707070));
                    canvas.drawLine(115 * ratio, startY, 155 * ratio, startY, paint);
                }

            }
        }
        // Requesting another draw from onDraw keeps the view repainting, so changes made through
        // setters that do not invalidate still appear.
        postInvalidate();
        super.onDraw(canvas);
    }

    public int getNum() {
        return num;
    }

    /**
     * Unlike the other setters, this one invalidates directly.
     */
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    private void drawGradient(Paint paint, PointF start, PointF stop, int startColor, int stopColor) {
        if (startColor == 0 && stopColor == 0) return;
        Shader linearGradient = new LinearGradient(start.x, start.y, stop.x, stop.y, new int[]{startColor, stopColor}, null, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);

    }
}

/*
 * Draws a circular gauge: a full ring in a fixed colour, then a progress arc over it that starts
 * at the bottom of the ring, with a filled dot at its start and a smaller dot at its end.
 * setProgressLevel stores a progress value on a scale where 500 is a full turn, maps a level text
 * to a level through AirQualityUtil, and schedules a redraw. onDraw recomputes the radius from the
 * current width on every pass, then draws the ring before the progress so the arc paints over it.
 * One Paint is shared by all drawing steps, so each step sets the colour and style it needs.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.basic.library.utils.Px2DpUtil;
import com.pelnotor.sunshine.weather.utils.AirQualityUtil;

public class AirQualityView extends View {


  /**
   * Canvas angles run clockwise from the 3 o'clock direction, so 90 degrees points straight down:
   * cos 90 = 0 and sin 90 = 1 put the start at (circleX, circleY + radius).
   */
  private static final int START_ANGLE = 90;
  /**
   * Scale where 500 is a full circle, so 250 sweeps half the ring.
   */
  private int mProgress = 0;
  private int mPaintWidth;
  private Paint mPaint;
  private int mRadius;
  /**
   * One-based level; colours are looked up with level - 1, so the default of 1 uses colour index
   * 0.
   */
  private int level = 1;
  private int mSmallRadius;


  public AirQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public AirQualityView(Context context) {
    this(context, null);
  }

  public AirQualityView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  private void init() {
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // Five dp of stroke sets the ring thickness and the inset of the radius, and half of it is the
    // radius of the start dot.
    mPaintWidth = Px2DpUtil.dp2px(getContext(), 5);
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(mPaintWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    mSmallRadius = Px2DpUtil.dp2px(getContext(), 2);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int circleX = getWidth() / 2;
    int circleY = getHeight() / 2;
    // The stroke is centred on the path, so subtracting a full stroke width leaves half a stroke
    // of margin at the sides: a width of 200 px with a 10 px stroke gives a radius of 90 and an
    // outer edge 95 px from the centre. Only the width is used, so the ring fits vertically only
    // when the height is at least the width.
    mRadius = getWidth() / 2 - mPaintWidth;
    drawCircle(canvas, circleX, circleY);
    drawProgress(canvas, circleX, circleY);

  }

  //绘制圆环
  private void drawCircle(Canvas canvas, int circleX, int circleY) {
    // The ring relies on the STROKE style and full width that are set in init and restored at the
    // end of each drawProgress pass.
    mPaint.setColor(0xff4b6fa9);
    canvas.drawCircle(circleX, circleY, mRadius, mPaint);
  }


  /**
   * 根据空气质量绘制不同的颜色，弃用
   */
  private void drawColoursProgress(Canvas canvas, int circleX, int circleY) {
    double startPointX = circleX + mRadius * Math.cos(Math.toRadians(START_ANGLE));
    double startPointY = circleY + mRadius * Math.sin(Math.toRadians(START_ANGLE));

    //起始弧形点
    mPaint.setColor(AirQualityUtil.getAqColor(0));
    mPaint.setStrokeWidth(mPaintWidth / 2);
    //设置实心
    mPaint.setStyle(Paint.Style.FILL);
    canvas.drawCircle((float) startPointX, (float) startPointY, mPaintWidth / 2, mPaint);

    RectF rectF = new RectF(circleX - mRadius, circleY - mRadius, circleX + mRadius, circleY + mRadius);
    mPaint.setStrokeWidth(mPaintWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    //绘制颜色进度条
    if (level == 1) {
      mPaint.setColor(AirQualityUtil.getAqColor(level - 1));
      canvas.drawArc(rectF, START_ANGLE, 360 * mProgress / 500, false, mPaint);
    } else {
      mPaint.setColor(AirQualityUtil.getAqColor(0));
      canvas.drawArc(rectF, START_ANGLE, 36, false, mPaint);
      if (level == 2) {
        mPaint.setColor(AirQualityUtil.getAqColor(1));
        canvas.drawArc(rectF, 126, 360 * (mProgress - 50) / 500, false, mPaint);
      } else if (level == 3) {
        mPaint.setColor(AirQualityUtil.getAqColor(1));
        canvas.drawArc(rectF, 126, 36, false, mPaint);

        mPaint.setColor(AirQualityUtil.getAqColor(2));
        canvas.drawArc(rectF, 162, 360 * (mProgress - 100) / 500, false, mPaint);
      } else if (level == 4) {
        mPaint.setColor(AirQualityUtil.getAqColor(1));
        canvas.drawArc(rectF, 126, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(2));
        canvas.drawArc(rectF, 162, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(3));
        canvas.drawArc(rectF, 198, 360 * (mProgress - 150) / 500, false, mPaint);
      } else if (level == 5) {
        mPaint.setColor(AirQualityUtil.getAqColor(1));
        canvas.drawArc(rectF, 126, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(2));
        canvas.drawArc(rectF, 162, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(3));
        canvas.drawArc(rectF, 198, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(4));
        canvas.drawArc(rectF, 234, 360 * (mProgress - 200) / 500, false, mPaint);
      } else {
        mPaint.setColor(AirQualityUtil.getAqColor(1));
        canvas.drawArc(rectF, 126, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(2));
        canvas.drawArc(rectF, 162, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(3));
        canvas.drawArc(rectF, 198, 36, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(4));
        canvas.drawArc(rectF, 234, 72, false, mPaint);
        mPaint.setColor(AirQualityUtil.getAqColor(5));
        canvas.drawArc(rectF, 306, 360 * (mProgress - 300) / 500, false, mPaint);
      }
    }
    //结束弧形点
    float angle = 360 * mProgress / 500;
    double endPointX = circleX + mRadius * Math.cos(Math.toRadians(angle + START_ANGLE));
    double endPointY = circleY + mRadius * Math.sin(Math.toRadians(angle + START_ANGLE));

    mPaint.setColor(AirQualityUtil.getAqColor(level - 1));
    canvas.drawCircle((float) endPointX, (float) endPointY, mSmallRadius, mPaint);
  }


  /**
   * 根据空气质量绘制进度条
   */
  private void drawProgress(Canvas canvas, int circleX, int circleY) {


    // The arc and both dots take the colour of the current level.
    mPaint.setColor(AirQualityUtil.getAqColor(level - 1));
    double startPointX = circleX + mRadius * Math.cos(Math.toRadians(START_ANGLE));
    double startPointY = circleY + mRadius * Math.sin(Math.toRadians(START_ANGLE));

    //起始弧形点
    mPaint.setStrokeWidth(mPaintWidth / 2);
    //设置实心
    mPaint.setStyle(Paint.Style.FILL);
    // A radius of half the stroke width gives a dot as wide as the ring, which rounds off the
    // start of the arc.
    canvas.drawCircle((float) startPointX, (float) startPointY, mPaintWidth / 2, mPaint);

    RectF rectF = new RectF(circleX - mRadius, circleY - mRadius, circleX + mRadius, circleY + mRadius);
    // Restores the stroke width and style, which the arc needs and which the ring drawn on the
    // next pass inherits from the shared paint.
    mPaint.setStrokeWidth(mPaintWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    //绘制颜色进度条
    float angle = 360 * mProgress / 500;
    canvas.drawArc(rectF, START_ANGLE, angle, false, mPaint);


    //结束弧形点
    double endPointX = circleX + mRadius * Math.cos(Math.toRadians(angle + START_ANGLE));
    double endPointY = circleY + mRadius * Math.sin(Math.toRadians(angle + START_ANGLE));

    // The paint is still in STROKE mode, so this circle is drawn as a ring of full stroke width
    // around a 2 dp radius, and it looks like a solid dot about half a stroke wider than
    // mSmallRadius.
    canvas.drawCircle((float) endPointX, (float) endPointY, mSmallRadius, mPaint);
  }


  /**
   * postInvalidateOnAnimation schedules the redraw for the next animation frame, and it may be
   * called from outside the UI thread.
   */
  public void setProgressLevel(int progress, String levelText) {
    mProgress = progress;

    level = AirQualityUtil.getAqLevel(levelText);
    postInvalidateOnAnimation();
  }
}

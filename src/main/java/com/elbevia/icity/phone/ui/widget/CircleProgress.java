/*
 * Ring-shaped progress view. onDraw draws a full background circle, then a clockwise arc from the
 * top whose sweep is progress / max of 360 degrees. The ring fits a square of the smaller side,
 * anchored at the top-left. Colour and stroke setters take effect on the next draw; setProgress
 * requests that draw itself.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆形进度
 * 
 */
public class CircleProgress extends View {
	 /**
	  * Progress is measured against this; with the defaults 30 / 100 the arc sweeps 108 degrees.
	  */
	 private int max = 100;
     private int progress = 30;
     private int strokeWidth = 5;    
     private int backgroundColor = Color.argb(0x96, 0, 0, 0);
     private int progressColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
     private boolean showText = false;

 	public CircleProgress(Context context) {
 		super(context);
 	}
 	/**
 	 * 获取当前进度
 	 * 
 	 * @return
 	 */
 	public int getProgress() {
 		return progress;
 	}

 	public void setStrokeWidth(int strokeWidth) {
 		this.strokeWidth = strokeWidth;
 	}

 	/**
 	 * 设置圆圈、进度的颜色
 	 * 
 	 * @param backgd
 	 * @param progressColor
 	 */
 	public void setColors(int backgd, int progressColor) {
 		this.backgroundColor = backgd;
 		this.progressColor = progressColor;
 	}

 	public void setProgress(int progress) {
 		this.progress = progress;
 		invalidate();
 	}

 	/**
 	 * Reused on every draw rather than allocated in onDraw.
 	 */
 	RectF                           bounds = new RectF();
     Paint                           paint = new Paint();
     @Override
     protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
         int width, height;
         // 大小
         width = this.getWidth();
         height = this.getHeight();
         if (width != height) {
             height = Math.min(width, height);
             width = height;
         }
         paint.setAntiAlias(true); // 消除锯齿
         paint.setColor(backgroundColor);
         canvas.drawColor(Color.TRANSPARENT);
         paint.setStrokeWidth(strokeWidth);
         paint.setStyle(Paint.Style.STROKE);
         // 进度条背景
         bounds.left = strokeWidth / 2;
         bounds.top = strokeWidth / 2;
         bounds.right = width - strokeWidth / 2;
         bounds.bottom = height - strokeWidth / 2;
         // Start angle -90 is twelve o'clock; the sweep grows clockwise.
         canvas.drawArc(bounds, -90, 360, false, paint);
         // 进度条前景
         paint.setColor(progressColor);
         // The float cast keeps the ratio from truncating to 0 in integer division.
         canvas.drawArc(bounds, -90, 360 * (((float) progress) / max), false, paint);
         if (showText) {
             paint.setStrokeWidth(1);
             String text = progress + "%";
             int t = width / 4; // 字体大小
             paint.setTextSize(t);
             int len = (int) paint.measureText(text, 0, text.length()); // 测量字体宽度，我们需要根据字体的宽度设置在
             // 圆环中间
             paint.setStyle(Paint.Style.FILL);
             canvas.drawText(text, width / 2 - len / 2, height / 2 + t / 2, paint); // 画出进度百分比
         }
     }
}

/*
 * Draws a fixed-length secret entry as passwordLength rounded boxes across the view, with one
 * filled circle per typed character, after the normal EditText drawing. Each text change stores
 * the length, redraws, and calls the FinishListener when the length is at or past passwordLength.
 * The setters copy new colours and widths into the two paints and request a redraw.
 */
package com.pelnemex.sdk.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 用于输入安全密码
 */
@SuppressLint("DrawAllocation")
public class PasswordEditText extends AppCompatEditText {

    private Paint fillPaint, passwordPaint;
    private FinishListener finishListener;

    /**
     * Sets both the box count and the length that triggers onFinish. It must be at least 2, since
     * onDraw divides by passwordLength - 1.
     */
    private int passwordLength=6;
    private int inputLength;

    /**
     * 填充的圆形宽度
     */
    private int fillWidth = 8;

    /**
     * 填充的圆形半径
     */
    private int fillRadius = 6;

    /**
     * 填充的圆形颜色
     */
    private int fillColor=0xfff4f5f7;

    /**
     * 输入的密码宽度
     */
    private int passwordWidth = 12;

    /**
     * 输入的密码颜色
     */
    private int passwordColor=0xff666666;


    //构造器
    public PasswordEditText(Context context) {
        super(context);
        initPaints(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    //初始化画笔
    private void initPaints(Context context, AttributeSet attrs) {
        //圆形背景画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(fillWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        //密码字符画笔
        passwordPaint = new Paint();
        passwordPaint.setAntiAlias(true);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setStrokeWidth(passwordWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        //间隔
        float space=(width-height*passwordLength)/(passwordLength-1)+height;

        fillPaint.setColor(fillColor);
        RectF rect=new RectF(0,0,height,height);
        for (int i = 0; i < passwordLength; i++) {
        	canvas.drawRoundRect(rect, fillRadius, fillRadius, fillPaint);
        	rect.offset(space, 0);
        }

        float y=height/2;
        // Circles sit at the centres of equal slices of the width, on the vertical middle. With
        // width 600 and length 6, halfSlot is 50 and centres fall at 50, 150, 250 and so on.
        // passwordWidth serves as the radius.
        float halfSlot=width/passwordLength/2;
        for (int i = 0; i < inputLength; i++) {
            canvas.drawCircle(halfSlot+width*i/passwordLength,y,passwordWidth, passwordPaint);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputLength=text.length();
        invalidate();// 刷新视图
        //如果长度达到默认长度
        if (inputLength >= passwordLength) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }



    public int getPasswordLength() {
        return passwordLength;
    }

    public static interface FinishListener {
        void onFinish();
    }

    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * The box count changes at once, but inputLength and the finish check update only on the next
     * text change.
     */
    public void setPasswordLength(int length) {
        this.passwordLength=length;
        postInvalidate();
    }

    public void setFillWidth(int width){
    	this.fillWidth=width;
    	this.fillPaint.setStrokeWidth(fillWidth);
    	postInvalidate();
    }
    /**
     * 获取填充圆形宽度
     * @return
     */
    public float getFillWidth() {
    	return fillWidth;
    }


    /**
     * 设置填充圆形半径
     * @param radius
     */
    public void setFillRadius(int radius){
    	this.fillRadius=radius;
    	postInvalidate();
    }
    /**
     * 获取填充圆形半径
     * @return
     */
    public float getFillRadius() {
    	return fillRadius;
    }

     /**
      * 设置填充背景色
      * @param color
      */
    public void setFillColor(int color){
    	this.fillColor=color;
    	this.fillPaint.setColor(color);
    	postInvalidate();
    }
    /**
     * 获取设置填充背景色
     * @return
     */
    public int getFillColor() {
    	return fillColor;
    }


    /**
     * 设置输入密码字符宽度
     * @param width
     */
    public void setPasswordWidth(int width){
    	this.passwordWidth=width;
    	this.passwordPaint.setStrokeWidth(passwordWidth);
    	postInvalidate();
    }

    /**
     * 获取输入密码字符宽度
     * @return
     */
    public float getPasswordWidth(){
    	return this.passwordWidth;
    }
    /**
     * 设置输入密码字符颜色
     * @param color
     */
    public void setPasswordColor(int color){
    	this.passwordColor=color;
    	this.passwordPaint.setColor(passwordColor);
    	postInvalidate();
    }
    /**
     * 获取输入密码字符颜色
     * @return
     */
    public int getPasswordColor(){
    	return this.passwordColor;
    }

}

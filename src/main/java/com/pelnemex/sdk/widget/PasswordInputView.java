/*
 * Draws a fixed-length PIN entry in place of the edit text's normal drawing: a row of maxCount
 * cells with one dot per character typed. psdType picks the style: a rounded border with dividers
 * and a highlighted cell at the edit position (0), underlines (1), or separate boxes (2). The
 * constructor reads attributes for the count, colors and sizes, a length filter caps input at
 * maxCount, and onSizeChanged splits the width into equal cells. Once the text reaches maxCount,
 * onTextChanged tells the listener: onPasswordSet if no compare password is set, otherwise a match
 * or a mismatch against it. The caret is forced to the end, so characters are only added or
 * removed there.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelnemex.sdk.R;

public class PasswordInputView extends AppCompatEditText {

    /**
     * 密码显示圆点半径
     */
    private int dotRadius = 10;
    /**
     * 输入的密码长度
     */
    private int textLength = 0;
    /**
     * 所需密码长度
     */
    private int maxCount = 6;
    /**
     * 密码的颜色
     */
    private int dotColor = Color.BLACK;

    /**
     * 下划线颜色
     */
    private int underlineColor = Color.GRAY;
    /**
     * 边框的颜色
     */
    private int borderColor = Color.GRAY;
    /**
     * 分割线的宽度
     */
    private int dividerWidth = 2;
    /**
     * 分割线颜色
     */
    private int dividerColor = Color.GRAY;
    /**
     * 焦点颜色
     */
    private int focusedColor = Color.BLUE;
    /**
     * 画笔
     */
    private Paint dotPaint, borderPaint, dividerPaint, underlinePaint;

    /**
     * 下划线宽度
     */
    private int underlineLength;


    /**
     * 方形矩阵
     */
    private RectF boxRect = new RectF();
    /**
     * 每个TextView选中背景
     */
    private RectF cellRect = new RectF();

    /**
     * 当前下划线的中心X坐标
     */
    private float currentX;
    /**
     * 密码圆点中心位置
     */
    private float centerY;

    /**
     * View的大小
     */
    private int viewWidth, viewHeight;
    /**
     * 半个Cell 的宽度
     */
    private float halfCell;
    /**
     * Cell的宽度
     */
    private int cellWidth;
    /**
     * 密码框的类型 0-方形  1-下划线
     * 2-方形+分割线
     */
    private int psdType = 0;
    /**
     * 圆角的角度
     */
    private int cornerRadius = 0;

    //显示密码比较
    private PasswordCompareListener compareListener;
    /**
     * When null or empty, the next full entry is reported as a first entry.
     */
    private String comparePassword = null;

    private Context context;
    /**
     * The position just past the last edit; drawFocusedCell highlights the cell at this index.
     */
    private int changeEnd = 0;

    /**
     * Attributes are read before the paints, because the paints take their colors and widths from
     * them; the length filter is set after, so a maxCount from XML applies to it.
     */
    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);

        setCursorVisible(false);
        //设置输入密码的长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    private void readAttributes(AttributeSet attrs) {
        // Each attribute falls back to the field's starting value when it is absent; borderColor
        // has no attribute and stays gray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        //密码的个数
        maxCount = a.getInt(R.styleable.PasswordInputView_maxCount, maxCount);
        //密码的颜色
        dotColor = a.getColor(R.styleable.PasswordInputView_circleColor, dotColor);
        //底下横线的颜色
        underlineColor = a.getColor(R.styleable.PasswordInputView_bottomLineColor, underlineColor);
        //密码圆圈的半径
        dotRadius = a.getDimensionPixelOffset(R.styleable.PasswordInputView_radius, dotRadius);
        //分割线的宽度
        dividerWidth = a.getDimensionPixelSize(R.styleable.PasswordInputView_divideLineWidth, dividerWidth);
        //分割线的颜色
        dividerColor = a.getColor(R.styleable.PasswordInputView_divideLineColor, dividerColor);
        //密码框类型，是BOX，还是下划线
        psdType = a.getInt(R.styleable.PasswordInputView_psdType, psdType);
        //圆角的角度
        cornerRadius = a.getDimensionPixelOffset(R.styleable.PasswordInputView_rectAngle, cornerRadius);
        //焦点颜色
        focusedColor = a.getColor(R.styleable.PasswordInputView_focusedColor, focusedColor);

        a.recycle();
    }

    /**
     * Stroke widths are in pixels: 5 for the dots, 2 for the underlines, 3 for the border, and
     * dividerWidth for the dividers.
     */
    private void initPaints() {
        //密码点画笔
        dotPaint = createPaint(5, Paint.Style.FILL, dotColor);
        //密码下划线画笔
        underlinePaint = createPaint(2, Paint.Style.FILL, underlineColor);
        //密码方形框画笔
        borderPaint = createPaint(3, Paint.Style.STROKE, borderColor);

        //分割线画笔
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, dividerColor);

    }

    private Paint createPaint(int width, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        // Integer division: a width of 600 with 6 cells gives cellWidth 100, halfCell 50 and
        // underlineLength 600/8 = 75. A width of 605 leaves 5 px unused at the right.
        cellWidth = w / maxCount;
        halfCell = w / maxCount / 2;
        centerY = h / 2;
        //下划线距离
        underlineLength = w / (maxCount + 2);
        //方块的矩阵
        boxRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any other psdType draws only the dots.
        switch (psdType) {
            case 0:
                drawBorder(canvas);
                drawFocusedCell(canvas, this.changeEnd); //画焦点
                break;
            case 1:
                drawUnderlines(canvas);
                break;
            case 2:
                drawCellBorders(canvas);
                break;
        }
        // Dots are drawn last so they sit over the borders; super.onDraw is never called, so the
        // real text and cursor are never drawn.
        drawDots(canvas);
    }

    /**
     * 画方框
     */
    private void drawBorder(Canvas canvas) {
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);
        // Draws maxCount - 1 dividers on the cell edges; with 6 cells of 100 px they fall at x =
        // 100 to 500.
        for (int i = 0; i < maxCount - 1; i++) {
            canvas.drawLine(cellWidth * (i + 1), 0, (1 + i) * cellWidth, viewHeight, dividerPaint);
        }
    }

    /**
     * 画焦点
     */
    private void drawFocusedCell(Canvas canvas, int index) {
        // Once all cells are full, index equals maxCount and no cell is highlighted. After three
        // digits the index is 3, so the fourth cell, 300 to 400, is outlined.
        if (index <= maxCount - 1) {
            int left = index * cellWidth;
            int right = (index + 1) * cellWidth;
            int top = 0;
            int bottom = viewHeight;
            cellRect.set(left, top, right, bottom);
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, createPaint(3, Paint.Style.STROKE, focusedColor));
        }

    }

    /**
     * 画下划线
     */
    private void drawUnderlines(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            // The center of cell i: 50, 150, 250 and so on. With length 75 (75/2 = 37) the first
            // line runs from 13 to 87.
            currentX = halfCell + 2 * i * halfCell;
            canvas.drawLine(currentX - underlineLength / 2, viewHeight, currentX + underlineLength / 2, viewHeight, underlinePaint);
        }
    }


    /**
     * 画方块分割线
     */
    private void drawCellBorders(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            // The first cell starts at 0, the others are inset 10 px on the left, and every cell
            // is inset 10 px on the right, leaving 20 px gaps; cell 1 spans 110 to 190.
            int left = i == 0 ? i * cellWidth : i * cellWidth + 10;
            int right = (i + 1) * cellWidth - 10;
            int top = 0;
            int bottom = viewHeight;
            cellRect.set(left, top, right, bottom);
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, createPaint(3, Paint.Style.STROKE, borderColor));
        }
    }

    /**
     * 画小圆点
     */
    private void drawDots(Canvas canvas) {
        // One dot per character, centered in its cell, for example at 50, 150 and 250 for three
        // characters.
        for (int i = 0; i < textLength; i++) {
            canvas.drawCircle(halfCell + 2 * i * halfCell, centerY, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing the third digit gives start 2 and lengthAfter 1, so 3; a deletion gives start +
        // 0, which highlights the cell just cleared.
        this.changeEnd = start + lengthAfter;
        textLength = text.toString().length();

        //检测密码一致回调
        if (textLength == maxCount && compareListener != null) {
            if (TextUtils.isEmpty(comparePassword)) {
                //第一次回调设置密码
                compareListener.onPasswordSet(getPasswordString());
            } else {
                if (TextUtils.equals(comparePassword, getPasswordString())) {
                    compareListener.onPasswordMatch(getPasswordString());
                } else {
                    compareListener.onPasswordMismatch(comparePassword, getPasswordString());
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a bare caret is moved to the end; a range selection is left as it is.
        if (selStart == selEnd) {
            //更新选择位置,防止在其他位置插入
            setSelection(getText().length());
        }
    }

    public String getPasswordString() {
        // trim drops whitespace at either end before the text is reported or compared.
        return getText().toString().trim();
    }

    public void setPasswordCompareListener(PasswordCompareListener listener) {
        compareListener = listener;
    }

    /**
     * Setting this after the first entry switches the next full entry to match or mismatch
     * checking.
     */
    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    public interface PasswordCompareListener {

        /**
         * 第一次输入密码回调
         */
        public void onPasswordSet(String password);

        /**
         * 两次输入密码一致的回调
         */
        public void onPasswordMatch(String password);

        /**
         * 两次输入密码不一致的回调
         */
        public void onPasswordMismatch(String comparePassword, String password);
    }

}

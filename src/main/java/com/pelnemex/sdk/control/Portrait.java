package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Identicon drawn from a hex hash (e.g. the md5 of a wallet address): a 5x5 grid, mirrored left
 * to right, whose filled cells and colour come from the hash's digits.
 */
public class Portrait extends View {

    private static final int GRID = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[][] cells = new boolean[GRID][GRID];
    private int color = Color.GRAY;

    public Portrait(Context context) {
        super(context);
    }

    public Portrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first six digits give the colour; digits 6 to 20 fill the left three columns (an even
     * digit fills its cell), which are mirrored onto the right two. Non-hex text draws nothing.
     */
    public void setSrc(String md5hex) {
        for (boolean[] row : cells) {
            Arrays.fill(row, false);
        }
        if (md5hex != null && md5hex.length() >= 6 + GRID * 3 && md5hex.matches("[0-9a-fA-F]+")) {
            color = Color.parseColor("#" + md5hex.substring(0, 6)) | 0xFF000000;
            for (int i = 0; i < GRID * 3; i++) {
                int row = i / 3, col = i % 3;
                boolean filled = Character.digit(md5hex.charAt(6 + i), 16) % 2 == 0;
                cells[row][col] = filled;
                cells[row][GRID - 1 - col] = filled;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / (float) GRID;
        paint.setColor(0xFFF0F0F0);
        canvas.drawRect(0, 0, cell * GRID, cell * GRID, paint);
        paint.setColor(color);
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                if (cells[row][col]) {
                    canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
                }
            }
        }
    }
}

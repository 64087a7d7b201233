package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Vertical A-Z (and #) index bar beside a list. Touching or dragging over it selects the letter
 * under the finger, shows it in the given TextView and reports it; setCurrentLetter highlights the
 * letter of the list's first visible row.
 */
public class AZSideBar extends View {

    /**
     * Receives the letter picked on the bar (onLetterSelected, which by default forwards to
     * onLetterChanged) and every touch event on the bar.
     */
    public interface OnTouchingLetterChangedListener {
        default void onLetterChanged(char letter) {
        }

        default void onLetterSelected(char letter) {
            onLetterChanged(letter);
        }

        default void onTouch(View view, MotionEvent event) {
        }
    }

    public static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    /** The letters as drawn, top to bottom: LETTERS, or Z..A then # for a reversed name sort. */
    private char[] letters = LETTERS;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private int normalColor = 0xFF999999;
    private int selectedColor = Color.WHITE;

    public AZSideBar(Context context) {
        this(context, null);
    }

    public AZSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11f * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setOnTouchingLetterChangedListener(final Function1<? super Character, Unit> block) {
        this.listener = new OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(char letter) {
                block.invoke(letter);
            }
        };
    }

    /** The view that shows the letter under the finger while the bar is touched. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /** Highlights the given letter (anything not A-Z highlights #). */
    public void setCurrentLetter(char letter) {
        int index = indexOf(letter);
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    /**
     * Orders the bar to match the list's name sort: A..Z then # normally, Z..A then # when
     * reversed. Clears the highlighted letter.
     */
    public void setIndexText(boolean reverse) {
        char[] order = LETTERS.clone();
        if (reverse) {
            for (int i = 0, j = order.length - 2; i < j; i++, j--) {
                char t = order[i];
                order[i] = order[j];
                order[j] = t;
            }
        }
        letters = order;
        choose = -1;
        invalidate();
    }

    public void setLetter(char letter) {
        setCurrentLetter(letter);
    }

    private int indexOf(char letter) {
        char c = Character.toUpperCase(letter);
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == c) {
                return i;
            }
        }
        return letters.length - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = height / (float) letters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (cell - (fm.bottom - fm.top)) / 2f - fm.top;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? selectedColor : normalColor);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(String.valueOf(letters[i]), x, getPaddingTop() + cell * i + baseline, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (listener != null) {
            listener.onTouch(this, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (index != choose || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    choose = index;
                    char letter = letters[index];
                    if (listener != null) {
                        listener.onLetterSelected(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(String.valueOf(letter));
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}

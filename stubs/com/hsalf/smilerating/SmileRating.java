/**
 * Stand-in for SmileRating: a row of five tappable text smileys (terrible to great) with a caption
 * under each. The picked smiley is drawn at full opacity, the others faded.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's single custom-drawn view, this is a row of five child layouts, so
 * getChildAt(i) returns the cell of smiley i.
 */
public class SmileRating extends LinearLayout {

    private static final String[] FACES = {":(", "=(", ":|", ":)", ":D"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private final TextView[] faces = new TextView[5];
    private final TextView[] names = new TextView[5];
    private int rating;
    private OnRatingSelectedListener listener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setAlpha(0.5f);
            faces[i] = new TextView(context);
            faces[i].setText(FACES[i]);
            faces[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            faces[i].setTextColor(Color.GRAY);
            names[i] = new TextView(context);
            names[i].setText(NAMES[i]);
            cell.addView(faces[i]);
            cell.addView(names[i]);
            final int level = i + 1;
            cell.setOnClickListener(v -> select(level));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int level) {
        boolean reselected = level == rating;
        rating = level;
        for (int i = 0; i < 5; i++) {
            getChildAt(i).setAlpha(i == level - 1 ? 1f : 0.5f);
        }
        if (listener != null) listener.onRatingSelected(level, reselected);
    }

    /** 0 until a smiley is picked, else 1 (terrible) to 5 (great). */
    public int getRating() {
        return rating;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    /** Sets the caption under smiley 0 (terrible) to 4 (great). */
    public void setNameForSmile(int smile, String name) {
        names[smile].setText(name);
    }

    public void setTerribleColor(int color) {
        faces[0].setTextColor(color);
    }

    public void setBadColor(int color) {
        faces[1].setTextColor(color);
    }

    public void setOkayColor(int color) {
        faces[2].setTextColor(color);
    }

    public void setGoodColor(int color) {
        faces[3].setTextColor(color);
    }

    public void setGreatColor(int color) {
        faces[4].setTextColor(color);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }
}

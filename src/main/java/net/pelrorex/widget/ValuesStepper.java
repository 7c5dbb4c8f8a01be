/*
 * A compound view that shows a number with a title, plus two buttons that move the number up or
 * down by a step. The number stays within a minimum and a maximum. It inflates its layout first
 * and finds its child views. When built from XML, it then reads the min, max, step, start value
 * and title from styled attributes. Button clicks and the current-value and title setters redraw
 * the labels. The bound and step setters only store their values.
 */
package net.pelrorex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.pelrorex.R;

public class ValuesStepper extends ConstraintLayout {

    private Button increase;
    private Button decrease;
    private TextView value;
    private TextView title;

    /**
     * These defaults apply when the view is built in code, where no attributes are read.
     */
    private Integer minValue = 0;
    private Integer maxValue = 10;
    private Integer stepValue = 1;
    private Integer currentValue = 0;
    private String titleValue = "";

    /**
     * Skips setAttrs and updateView, so the labels show the layout's text until a setter is
     * called.
     */
    public ValuesStepper(Context context) {
        super(context);
        init();
    }

    public ValuesStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first, because setAttrs ends in updateView, which needs the child views.
        init();
        setAttrs(context, attrs);
    }

    public ValuesStepper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        setAttrs(context, attrs);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ValuesStepper,
                0, 0
        );

        try {
            // Attributes are read by their index in the styleable. Min is read first because the
            // default max depends on it: min 5 with no max gives max 15.
            minValue = a.getInteger(2, 0);
            maxValue = a.getInteger(1, minValue + 10);
            stepValue = a.getInteger(3, 1);
            // The starting value is not clamped to the min and max.
            currentValue = a.getInteger(0, 0);
            // Null when the attribute is absent.
            titleValue = a.getString(4);
        } finally {
            // In finally, so the TypedArray is returned even if a read throws.
            a.recycle();
        }

        updateView();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_values_stepper, this);
        increase = findViewById(R.id.increase);
        decrease = findViewById(R.id.decrease);
        value = findViewById(R.id.value);
        title = findViewById(R.id.title);

        increase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves by stepValue and stops at maxValue.
                if (maxValue > currentValue){
                    // With current 8, step 3 and max 10, min(11, 10) gives 10.
                    currentValue = Math.min(currentValue + stepValue, maxValue);
                    updateView();
                }
            }
        });

        decrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors increase: with current 2, step 3 and min 0, the value becomes 0.
                if (currentValue > minValue){
                    currentValue = Math.max(currentValue - stepValue, minValue);
                    updateView();
                }
            }
        });
    }

    private void updateView() {
        value.setText(currentValue.toString());
        title.setText(titleValue);
        invalidate();
        // The new text may change the view's size, so layout is requested as well as a redraw.
        requestLayout();
    }

    public Integer getMinValue() {
        return minValue;
    }

    /**
     * Neither the bounds nor the step setters clamp currentValue or refresh the view.
     */
    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public Integer getStepValue() {
        return stepValue;
    }

    public void setStepValue(Integer stepValue) {
        this.stepValue = stepValue;
    }

    public Integer getCurrentValue() {
        return currentValue;
    }

    /**
     * Not clamped to min or max; the value is shown as given.
     */
    public void setCurrentValue(Integer currentValue) {
        this.currentValue = currentValue;
        updateView();
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
        updateView();
    }
}

package com.ll.melbelix.widget.common.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels from the range start up to today. The picked date is handed on as
 * zero-padded strings.
 */
public class WheelDatePickerDialog extends BasePickerDialog {
    private String yearLabel = "", monthLabel = "", dayLabel = "";
    private boolean cycleDisable = true;
    private boolean resetWhileWheel = true;
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int year, month, day;
    private NumberPicker yearView, monthView, dayView;
    private OnYearMonthDayPickListener listener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public WheelDatePickerDialog(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    /** Units shown after each value; null shows none. */
    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel == null ? "" : yearLabel;
        this.monthLabel = monthLabel == null ? "" : monthLabel;
        this.dayLabel = dayLabel == null ? "" : dayLabel;
    }

    /** When false the wheels wrap around at their ends. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** When true a change of year or month puts the day back to the first. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout wheels = new LinearLayout(activity);
        yearView = wheel(yearLabel);
        monthView = wheel(monthLabel);
        dayView = wheel(dayLabel);
        yearView.setMinValue(startYear);
        yearView.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearView.setValue(year);
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> updateRanges(true);
        yearView.setOnValueChangedListener(onChange);
        monthView.setOnValueChangedListener(onChange);
        updateRanges(false);
        monthView.setValue(month);
        updateRanges(false);
        dayView.setValue(day);
        for (NumberPicker wheel : new NumberPicker[]{yearView, monthView, dayView}) {
            wheel.setWrapSelectorWheel(!cycleDisable);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return wheels;
    }

    /** Months and days before the range start or after today can't be picked. */
    private void updateRanges(boolean wheeled) {
        Calendar now = Calendar.getInstance();
        int y = yearView.getValue();
        monthView.setMinValue(y == startYear ? startMonth : 1);
        monthView.setMaxValue(y == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) + 1 : 12);
        int m = monthView.getValue();
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, 1);
        dayView.setMinValue(y == startYear && m == startMonth ? startDay : 1);
        dayView.setMaxValue(y == now.get(Calendar.YEAR) && m == now.get(Calendar.MONTH) + 1
                ? now.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (wheeled && resetWhileWheel) {
            dayView.setValue(dayView.getMinValue());
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(yearView.getValue()),
                    String.format(Locale.US, "%02d", monthView.getValue()),
                    String.format(Locale.US, "%02d", dayView.getValue()));
        }
    }

    private NumberPicker wheel(String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setFormatter(value -> value + label);
        return wheel;
    }
}

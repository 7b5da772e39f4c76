package com.utilities;

import android.content.Context;
import android.widget.TextView;

import com.app.ui.dialogs.MyDatePickerDialog;

import java.util.Calendar;

/**
 * Builds the date picker for a date field: it opens on the date already in the field (a Calendar
 * kept as the view's tag) and reports the picked date.
 */
public class DatePickerUtil {

    public static MyDatePickerDialog getDatePicker(String title, Context context, TextView textView,
                                                   final OnDateSelectedListener onDateSelectedListener) {
        MyDatePickerDialog dialog = new MyDatePickerDialog();
        dialog.setTitle(title);
        if (textView != null && textView.getTag() instanceof Calendar) {
            dialog.setSelectedDate((Calendar) ((Calendar) textView.getTag()).clone());
        }
        dialog.setOnDatePickedListener(new MyDatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePicked(Calendar calendar) {
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(calendar);
                }
            }
        });
        return dialog;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }
}

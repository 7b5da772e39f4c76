/*
 * Date picker dialog whose title, starting date and optional upper bound are set through setters
 * before it is shown, then copied into the views by initializeComponent. A maximum of -1 means no
 * bound. Pressing OK builds a fresh date from the picker and hands it to the listener. Any click,
 * OK or Cancel, then dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

import java.util.Calendar;

/**
 * A titled date picker; OK reports the chosen date, Cancel closes.
 */
public class MyDatePickerDialog extends AppBaseDialogFragment {

    String title = "";
    Calendar selectedDate = Calendar.getInstance();
    /**
     * -1 is the "no maximum" sentinel. Both setMaxDate and initializeComponent compare against it
     * before applying a bound.
     */
    long maxDate = -1;
    OnDatePickedListener onDatePickedListener;

    TextView tv_title;
    DatePicker date_picker;
    TextView tv_ok;
    TextView tv_cancel;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * The clamp changes the Calendar object in place, so a Calendar handed to setSelectedDate is
     * itself moved back to the bound. For the clamp to apply, call setSelectedDate before this
     * method, because setSelectedDate does not check the bound.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
        if (maxDate != -1 && selectedDate.getTimeInMillis() > maxDate) {
            selectedDate.setTimeInMillis(maxDate);
        }
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        date_picker = getView().findViewById(R.id.date_picker);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        if (maxDate != -1) {
            date_picker.setMaxDate(maxDate);
        }
        // Calendar.MONTH and DatePicker months are both zero-based, so the fields pass through
        // without any offset.
        date_picker.updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok && onDatePickedListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() resets the time fields, so the reported date is midnight of the picked day
            // rather than the current time of day on that day.
            calendar.clear();
            calendar.set(date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
            onDatePickedListener.onDatePicked(calendar);
        }
        dismiss();
    }

    public interface OnDatePickedListener {
        void onDatePicked(Calendar calendar);
    }
}

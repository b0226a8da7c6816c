/*
 * Shows a dialog that stacks a date picker over a 24-hour time picker, seeded from a "yyyy-MM-dd
 * HH:mm" string or from now. On confirm it passes the chosen moment back in the same format. Set
 * the listener before the user confirms; each call to init builds and shows a new dialog.
 */
package lanronix.bmw.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间, 结果格式为"yyyy-MM-dd HH:mm"
 */
public class DateTimeDialog {
	public static final String FORMAT = "yyyy-MM-dd HH:mm";

	public interface DateTimeChange {
		void onDateTimeChange(String dateTime);
	}

	private final Activity mActivity;
	private DateTimeChange mDateTimeChange;

	public DateTimeDialog(Activity activity) {
		mActivity = activity;
	}

	public void setOnDateTimeChanged(DateTimeChange dateTimeChange) {
		mDateTimeChange = dateTimeChange;
	}

	/**
	 * 显示对话框
	 *
	 * @param dateTime 初始时间, 为null时是当前时间
	 */
	public void init(String dateTime) {
		// Created once per dialog and used both to parse the seed and to format the result.
		final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		if (dateTime != null) {
			try {
				// Text that doesn't fit the pattern, such as a date without a time, throws and
				// leaves the pickers at the current time.
				calendar.setTime(format.parse(dateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		final DatePicker datePicker = new DatePicker(mActivity);
		// Calendar and DatePicker both count months from 0, so the value passes straight through.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(mActivity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(mActivity).setTitle("选择时间").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Seconds and milliseconds keep the current time's values, but the pattern
						// drops them.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// Without a listener the choice is discarded.
						if (mDateTimeChange != null) {
							mDateTimeChange.onDateTimeChange(format.format(picked.getTime()));
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}

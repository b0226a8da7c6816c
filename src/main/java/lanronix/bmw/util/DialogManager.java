/*
 * Builds an input dialog from a layout whose root is an EditText and reports the typed text when
 * confirmed.
 */
package lanronix.bmw.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.EditText;

public class DialogManager {

	public interface IEditDialogListener {
		/**
		 * @param content 输入的内容
		 * @param type    打开对话框时传入的type
		 */
		void onEditDone(String content, int type);
	}

	/**
	 * 输入对话框. layoutId的根布局是一个EditText
	 *
	 * @param content 初始内容, 可为null
	 * @param confirm 确定按钮的文字, 为null时是"确定"
	 * @return 对话框里的EditText
	 */
	public static EditText showEditDialog(Context context, int layoutId, String title, String hint,
			final int type, String content, String confirm, final IEditDialogListener listener) {
		// The root must be an EditText or the cast throws; inflating with a null parent drops the
		// root's layout params.
		final EditText editText = (EditText) LayoutInflater.from(context).inflate(layoutId, null);
		editText.setHint(hint);
		if (content != null) {
			editText.setText(content);
		}
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton(confirm != null ? confirm : "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// type is passed back so one listener can serve several fields; a null
						// listener throws here.
						listener.onEditDone(editText.getText().toString(), type);
					}
				}).setNegativeButton("取消", null).show();
		// Returned so the caller can adjust the field, such as its input type, after the dialog
		// shows.
		return editText;
	}
}

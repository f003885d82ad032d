/*
 * Dialog fragment that shows a message and up to three buttons described by its argument Bundle.
 * newInstance fills the Bundle, and onCreateDialog builds an untitled, full-screen, transparent
 * dialog from the dialog_error layout. A button with empty text is hidden; for the center and left
 * buttons, the divider next to it is hidden too. Each visible button dismisses the dialog through
 * its own listener. newInstance always leaves the center and left texts empty, so dialogs made by
 * it show at most the right button.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends DialogFragment {
	

	/**
	 * The three buttons are assigned in onCreateDialog and stay null until then.
	 */
	protected Button positiveButton;
	protected Button negativeButton;
	protected Button neutralButton;
	
	// Create a new instance with the message and the positive button text
	// as arguments.
	public static MessageDialog newInstance(String message, String positiveButtonText, boolean hasCloseButton) {
		MessageDialog f = new MessageDialog();

		Bundle args = new Bundle();
		args.putString("key_message", message);
		args.putString("key_button_right", positiveButtonText);
		// Empty texts make onCreateDialog hide the center and left buttons and both dividers.
		args.putString("key_button_center", "");
		args.putString("key_button_left", "");
		args.putBoolean("key_has_close_button", hasCloseButton);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor required for DialogFragment
	 */
	public MessageDialog() {
		// Keeps the fragment instance across configuration changes, so its arguments and fields
		// persist.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		// Must come before setContentView, like any window feature request.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// フルスクリーンにする場合
		 dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.dialog_error);
		// Make the dialog background transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Bundle args = getArguments();

		// set the message if the view exists
		if (dialog.findViewById(R.id.tv_message) != null) {
			TextView txtview = dialog.findViewById(R.id.tv_message);
			if (!TextUtils.isEmpty(args.getString("key_message"))) {
				txtview.setText(args.getString("key_message"));
			} else {
				txtview.setVisibility(View.GONE);
			}
		}

		// define the positive (right) button
		positiveButton = dialog.findViewById(R.id.btn_positive);
		// TextUtils.isEmpty treats null and "" alike, so a missing key also hides the button.
		if (TextUtils.isEmpty(args.getString("key_button_right"))) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(args.getString("key_button_right"));
			positiveButton.setOnClickListener(new DismissPositiveListener(this));
		}
		// define the neutral (center) button
		neutralButton = dialog.findViewById(R.id.btn_neutral);
		if (TextUtils.isEmpty(args.getString("key_button_center"))) {
			neutralButton.setVisibility(View.GONE);
			// The line2 divider is shown or hidden together with the center button.
			dialog.findViewById(R.id.line2).setVisibility(View.GONE);
		} else {
			neutralButton.setText(args.getString("key_button_center"));
			neutralButton.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			neutralButton.setOnClickListener(new DismissNeutralListener(this));
		}
		// define the negative (left) button
		negativeButton = dialog.findViewById(R.id.btn_negative);
		if (TextUtils.isEmpty(args.getString("key_button_left"))) {
			negativeButton.setVisibility(View.GONE);
			// The line1 divider is shown or hidden together with the left button.
			dialog.findViewById(R.id.line1).setVisibility(View.GONE);
		} else {
			negativeButton.setText(args.getString("key_button_left"));
			negativeButton.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.line1).setVisibility(View.VISIBLE);
			negativeButton.setOnClickListener(new DismissNegativeListener(this));
		}

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is 95% of the screen width, with the cast cutting off any fraction; for
		// example, 1080 px gives 1026 px.
		params.width =  (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		return dialog;
	}
}

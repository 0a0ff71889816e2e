/*
 * Builds centered toasts from custom layouts and keeps one static slot per kind. Each make call
 * cancels the toast held in its slot and stores a new one, so a new message replaces the visible
 * one instead of waiting behind it. The two slots are separate: a plain toast does not cancel a
 * network-error toast, and the reverse also holds.
 */
package com.basic.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.library.R;

public class CommonToast extends Toast {
	
	private static Toast newToast;
	private static Toast netErrorToast;
	
	private CommonToast(Context context) {
		super(context);
	}
	
	@SuppressWarnings("static-access")
	public static Toast makeTextNetError(Context context, CharSequence msg, int duration) {
		if (netErrorToast != null) {
			netErrorToast.cancel();
			netErrorToast = null;
		}
		netErrorToast = new Toast(context);
		View inflate = LayoutInflater.from(context).inflate(R.layout.common_toast_net_error_layout, null);
		// Both toast layouts must contain a TextView with id toast_text, or setText fails on a
		// null view.
		TextView text = inflate.findViewById(R.id.toast_text);
		text.setText(msg);
		netErrorToast.setView(inflate);
		netErrorToast.setGravity(Gravity.CENTER, 0, 0);
		// The duration is passed through unchanged, normally Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		netErrorToast.setDuration(duration);
		return netErrorToast;
	}
	
	@SuppressWarnings("static-access")
	public static Toast makeText(Context context, CharSequence msg, int duration) {
		if (newToast != null) {
			newToast.cancel();
			newToast = null;
		}
		newToast = new Toast(context);
		View inflate = LayoutInflater.from(context).inflate(R.layout.common_toast_layout, null);
		TextView text = inflate.findViewById(R.id.toast_text);
		text.setText(msg);
		newToast.setView(inflate);
		newToast.setGravity(Gravity.CENTER, 0, 0);
		newToast.setDuration(duration);
		return newToast;
	}

}

/*
 * Full-screen dialog offering share targets. Tapping a target passes its channel name to the
 * listener and dismisses the dialog, while cancel or a tap on the container only dismisses it.
 */
package com.zenbedex.jockey;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenbedex.R;

public class ShareDialog extends Dialog {
	private ShareTargetListener listener;

	public ShareDialog(Context context, ShareTargetListener listener) {
		// The listener is assigned after the delegated constructor has set the click handlers. The
		// handlers read the field on each click, so they still see it.
		this(context, R.style.LocationDialogStyle);
		this.listener = listener;
	}

	/**
	 * A dialog built through this constructor alone has no listener, so target taps only dismiss
	 * it.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.h5_share_dialog);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		findViewById(R.id.tv_wx).setOnClickListener(v -> {
			if (listener != null) {
				listener.onShareTargetSelected( "WXSession");
			}
			dismiss();
		});
		findViewById(R.id.what_app).setOnClickListener(v -> {
			if (listener != null) {
				listener.onShareTargetSelected("WhatsApp");
			}
			dismiss();
		});
		findViewById(R.id.tv_wxp).setOnClickListener(v -> {
			if (listener != null) {
				listener.onShareTargetSelected("WXTimeline");
			}
			dismiss();
		});

		findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
		findViewById(R.id.container).setOnClickListener(v -> dismiss());
	}

	public void showWhatsAppOption() {
		// Makes the what_app target visible. Whether it starts hidden depends on the layout.
		findViewById(R.id.what_app).setVisibility(View.VISIBLE);
	}

	public interface ShareTargetListener {
		void onShareTargetSelected(String channel);
	}
}

/*
 * Shows a non-cancelable translucent dialog with a running frame animation as soon as it is
 * constructed. dismissDialog stops the animation and closes it. Because the user cannot cancel the
 * dialog, the owner must call dismissDialog.
 */
package com.km.magicalphotoeffects.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.magicalphotoeffects.R;

public class ProcessProgressDialog
{
	private Dialog dialog;
	private Activity mContext;
	AnimationDrawable frameAnimation;

	public ProcessProgressDialog(Activity context)
	{
		mContext = context;
		initDialog();
	}

	private void initDialog()
	{
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = mContext.getLayoutInflater().inflate(R.layout.process_dialog,
				null);
		dialog.setContentView(v);
		dialog.setCancelable(false);
		ImageView imageViewProcess = (ImageView) dialog.findViewById(R.id.imageViewProcess);
		// The cast requires imageViewProcess in process_dialog to hold an AnimationDrawable;
		// otherwise construction throws.
		frameAnimation = (AnimationDrawable) imageViewProcess.getDrawable();
		frameAnimation.setCallback(imageViewProcess);
		frameAnimation.setVisible(true, true);
		frameAnimation.start();
		dialog.show();
	}

	public void dismissDialog()
	{
		
		if(frameAnimation!=null)
		{
			frameAnimation.stop();
		}
		
		// Calling this a second time dismisses a dialog that is already closed.
		dialog.dismiss();
	}

	

}

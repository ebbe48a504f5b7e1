/*
 * Shows a loading dialog with an animated image and a message line. onCreate inflates the layout
 * and starts the frame animation, and setMsg then changes the text. Touches outside the dialog do
 * not cancel it.
 */
package com.dorbenia.en.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.en.R;

public class LoadingDialog extends Dialog {

	private LoadingDialog mLoadingDialog;

	private ImageView loadingImgV;

	private AnimationDrawable animationDrawable;

	private TextView txt;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = this;
		setContentView(R.layout.loading_dialog);
		loadingImgV = (ImageView) findViewById(R.id.loading_dialog_img);
		loadingImgV.setImageResource(R.drawable.loading);
		txt = (TextView) findViewById(R.id.loaddialog_txt);
		// The cast needs R.drawable.loading to be an animation-list drawable. The animation starts
		// right after the image is set, so it runs while the dialog is shown.
		animationDrawable = (AnimationDrawable) loadingImgV.getDrawable();
		animationDrawable.start();
	}

	/**
	 * txt is only assigned in onCreate, which Dialog runs on the first show, so setMsg must come
	 * after show(). The int overload takes a string resource id.
	 */
	public void setMsg(String msg) {
		txt.setText(msg);
	}
	public void setMsg(int msg) {
		txt.setText(msg);
	}

	public void startAutoClose() {
	}

	/**
	 * 自动关闭弹出框，15秒后关闭。
	 * */
	private class AutoCloseLoading implements Runnable {
		@Override
		public void run() {
			try {
				// Blocks the calling thread for 15 000 ms. An interrupt only prints the stack
				// trace, so dismiss still runs afterwards.
				Thread.sleep(15 * 1000);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			mLoadingDialog.dismiss();
		}
	}
}

/*
 * A layout-declared overlay that shows an animated loading image and hides itself again after ten
 * seconds. showLoading makes it visible, interrupts any earlier timer thread through stop and then
 * starts a new one. That thread sleeps and then messages dismissLoadingHandler, which hides the
 * view on the handler's thread. autoColseThread is the shared state between stop and
 * startAutoClose, so each showLoading cancels the previous timer before arming another.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbenia.en.R;

public class LoadingView extends LinearLayout {

	private LoadingView mLoadingView;

	private ImageView loadingImgV;

	private AnimationDrawable animationDrawable;

	private Thread autoColseThread;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this view. The timer thread posts here instead of touching the view
	 * directly.
	 */
	public Handler dismissLoadingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
		}
	};

	public LoadingView(Context context) {
		super(context);
		mLoadingView = this;
	}

	public LoadingView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingView = this;
		// Starts hidden. The inflated image and its running animation only appear once showLoading
		// sets the view visible.
		setVisibility(View.GONE);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.loading_view, this);
		loadingImgV = (ImageView) findViewById(R.id.loading_view_img);
		loadingImgV.setImageResource(R.drawable.loading);
		animationDrawable = (AnimationDrawable) loadingImgV.getDrawable();
		animationDrawable.start();
	}

	public void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.setFocusable(true);
		mLoadingView.setFocusableInTouchMode(false);
		stop();// 先停掉自动消失的线程
		startAutoClose();
	}

	public void dismissLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	public void startAutoClose() {
		autoColseThread = new Thread(new AutoCloseLoading());
		autoColseThread.start();
	}

	/**
	 * Interrupting a sleeping timer makes its sleep throw, so it returns without posting a
	 * dismissal. Clearing the field afterwards leaves no reference to the old thread, and a null
	 * field is simply skipped.
	 */
	public synchronized void stop() {
		if (autoColseThread != null) {
			autoColseThread.interrupt();
		}
		autoColseThread = null;
		notifyAll();
	}

	/**
	 * 自动关闭加载视图，10秒后关闭。
	 * */
	private class AutoCloseLoading implements Runnable {
		/**
		 * Dismissal is posted only when the sleep completes. An interrupted timer posts nothing,
		 * so a newer showLoading is not hidden early.
		 */
		@Override
		public void run() {

			try {
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			// The message's what value 0 has no meaning, because handleMessage dismisses on any
			// message it receives.
			dismissLoadingHandler.sendEmptyMessage(0);
		}
	}
}

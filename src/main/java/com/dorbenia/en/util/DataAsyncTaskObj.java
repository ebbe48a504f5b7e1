/*
 * Follows the same loading-dialog and callback flow as DataAsyncTask, but for a single result
 * object, and FillingData may throw: that exception goes to the optional handler and the dialog is
 * still dismissed. An optional auto-close thread waits three seconds and then dismisses the dialog
 * through dismissLoadingHandler, so the UI change happens on that handler's thread.
 */
package com.dorbenia.en.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dorbenia.en.custom.LoadingDialog;

/**
 * 获取复杂数据的异步操作类
 * 
 */
public abstract class DataAsyncTaskObj<T> extends AsyncTask<String, Void, T>
{

	private boolean loadingStatus = true;
	private Context context;
	private LoadingDialog loadingDialog;
	private Thread autoColseThread;
	private boolean autoClose = false;

	private Handler handler;

	public DataAsyncTaskObj(Context context)
	{
		this.context = context;
	}

	public DataAsyncTaskObj(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	public DataAsyncTaskObj(Context context, boolean loadingStatus)
	{
		this.context = context;
		this.loadingStatus = loadingStatus;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		loadingDialog = new LoadingDialog(context);
		if (loadingStatus)
		{
			try
			{
				loadingDialog.show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (autoClose)
			{
				stop();
				startAutoClose();
			}
		}

		initDataView();
		initDataEvent();

	}

	@Override
	protected T doInBackground(String... params)
	{
		try
		{
			return getDataList(params);
		} catch (Exception e)
		{
			if (handler != null)
			{
				// The message has what 0 and the exception as obj; the handler receives it on its
				// own thread, not on the worker.
				Message msg0 = handler.obtainMessage(0, e);
				handler.sendMessage(msg0);
			}
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 子类通过重写此方法返回一个集合对象
	 * 
	 * @return
	 * @throws Exception
	 */
	protected abstract T getDataList(String... params) throws Exception;

	/**
	 * 子类通过重写此方法进行多视图控件的查找操作
	 */
	protected abstract void initDataView();

	/**
	 * 子类通过重写此方法进行多视图控件的事件绑定操作
	 */
	protected abstract void initDataEvent();

	/**
	 * 子类通过重写此方法给上面查找到的视图控件填充数据
	 */
	protected abstract void FillingData(T result) throws Exception;

	@Override
	protected void onProgressUpdate(Void... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(T result)
	{
		try
		{
			FillingData(result);
			loadingDialog.dismiss();
		} catch (Exception e)
		{
			if (handler != null)
			{
				Message msg0 = handler.obtainMessage(0, e);
				handler.sendMessage(msg0);
			}
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/**
	 * 取消Loading
	 */
	public void dismissLoading()
	{
		// Needs onPreExecute to have run, because the dialog is created there.
		loadingDialog.dismiss();
	}

	public void startAutoClose()
	{
		autoColseThread = new Thread(new AutoCloseLoading());
		autoColseThread.start();
	}

	private class AutoCloseLoading implements Runnable
	{

		@Override
		public void run()
		{
			try
			{
				Thread.sleep(3000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
				// An interrupt does not cancel the dismissal: this message and the one after the
				// catch are both sent, so the dialog closes at once.
				dismissLoadingHandler.sendEmptyMessage(0);
			}
			dismissLoadingHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Interrupting the sleeper makes it dismiss the dialog early rather than leave it open;
	 * synchronized is needed so notifyAll holds this object's monitor.
	 */
	public synchronized void stop()
	{
		if (autoColseThread != null)
		{
			autoColseThread.interrupt();
		}
		autoColseThread = null;
		notifyAll();
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the task.
	 */
	public Handler dismissLoadingHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dismissLoading();
		}
	};
}

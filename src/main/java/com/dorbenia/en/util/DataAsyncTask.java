/*
 * Base for background loads that yield a list. On the UI thread, onPreExecute builds a
 * LoadingDialog, shows it unless loadingStatus is false, then calls initDataView and
 * initDataEvent. getDataList runs on the worker thread, and onPostExecute passes its result to
 * FillingData before dismissing the dialog.
 */
package com.dorbenia.en.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dorbenia.en.custom.LoadingDialog;

import java.util.ArrayList;

/**
 * 获取复杂数据的异步操作类
 * 
 */
public abstract class DataAsyncTask<T> extends AsyncTask<String, Void, ArrayList<T>>
{

	private boolean loadingStatus = true;
	private Context context;
	private LoadingDialog loadingDialog;

	private Handler handler;

	public DataAsyncTask(Context context)
	{
		this.context = context;
	}

	public DataAsyncTask(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	public DataAsyncTask(Context context, boolean loadingStatus)
	{
		this.context = context;
		this.loadingStatus = loadingStatus;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The dialog is created even when it is not shown, so onPostExecute always has one to
		// dismiss.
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
		}

		initDataView();
		initDataEvent();

	}

	@Override
	protected ArrayList<T> doInBackground(String... params)
	{
		try
		{
			return getDataList(params);
		} catch (Exception e)
		{
			// With a handler, the failure is posted as a message with what 0 and the exception as
			// obj.
			if (handler != null)
			{
				Message msg0 = handler.obtainMessage(0, e);
				handler.sendMessage(msg0);
			}
			e.printStackTrace();
		}
		// Reached only after a failure, so FillingData must accept null.
		return null;
	}

	/**
	 * 子类通过重写此方法返回一个集合对象
	 * 
	 * @return
	 * @throws Exception
	 */
	protected abstract ArrayList<T> getDataList(String... params)
			throws Exception;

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
	protected abstract void FillingData(ArrayList<T> result);

	@Override
	protected void onProgressUpdate(Void... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(ArrayList<T> result)
	{
		// The dialog is dismissed only after FillingData returns normally.
		FillingData(result);
		loadingDialog.dismiss();
	}

}

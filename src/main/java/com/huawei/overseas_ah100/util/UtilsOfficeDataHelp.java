/*
 * Runs timed checks on a Handler that reset and poll shared fields on ApplicationHelper.instance
 * and report back through TimeOutCallBack. mHandler starts as a Handler bound to the looper of the
 * thread that builds this object. initHandler creates the "WeightDataHandle" worker thread only
 * after disHandler has set mHandler to null. The start methods post runn after 2000 ms and
 * officeDataRunn after 1500 ms, and the stop methods remove them. whereRunn re-posts itself every
 * 3000 ms once something posts it.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.overseas_ah100.ApplicationHelper;

public class UtilsOfficeDataHelp
{

	private static final String TAG = "UtilsOfficeDataHelp";

	public Activity context;
	
	//无封面次数
	public int  noOffice=0;
	
	public Handler mHandler = new Handler();

	private HandlerThread thread;
	
	public TimeOutCallBack timeOutCallBack;
	
	public interface TimeOutCallBack {
		public void jrLinvalidData();
		public void timeOutCallBack();
		public void getNormalMeasureValue();
		public void officeDataCallBack();
		public void whereGetOfficeData();
	}

	public void setTimeOutCallBack(TimeOutCallBack timeOutCallBack) {
		this.timeOutCallBack = timeOutCallBack;
	}
	
	/**
	 * 初始化handler
	 */
	public void initHandler() {
		if (mHandler == null) {
			thread = new HandlerThread("WeightDataHandle");
			thread.start();
			mHandler = new Handler(thread.getLooper());
			mHandler.removeCallbacks(whereRunn);
			mHandler.removeCallbacks(runn);
			mHandler.removeCallbacks(officeDataRunn);
		}
	}

	/**
	 * 回收handler
	 */
	public void disHandler() {
		// The thread that initHandler started ends, and runnables still queued on it are dropped;
		// start and stop calls do nothing until initHandler runs.
		if (thread != null) {
			thread.quit();
			thread = null;
		}
		mHandler = null;
	}

	public void startTimeOutData() {
		if (mHandler != null) {
			// Calling this again before the runnable fires queues a second run, because nothing
			// earlier is removed first.
			mHandler.postDelayed(runn, 2000);
		}
	}

	public void stopTimeOutData() {
		if (mHandler != null)
			mHandler.removeCallbacks(runn);
	}

	public void startOfficeTimeOutData() {
		if (mHandler != null) {
			mHandler.postDelayed(officeDataRunn, 1500);
		}
	}

	public void stopOfficeTimeOutData() {
		if (mHandler != null)
			mHandler.removeCallbacks(officeDataRunn);
	}
	
	
    /**
     * While isHaveData is false, asks the callback to fetch data. It removes itself before
     * re-posting, so only one copy stays queued.
     */
    public Runnable whereRunn = new Runnable() {		
		@Override
		public void run() {
				
				if(!ApplicationHelper.instance.isHaveData){
					 if(timeOutCallBack!=null)
				    	 timeOutCallBack.whereGetOfficeData();
				}
			
			 if (mHandler != null) {
		        	mHandler.removeCallbacks(whereRunn);
					mHandler.postDelayed(whereRunn, 3000);
				}				  
		     }	
	};	
	
	/**
	 * Fires only if stopTimeOutData was not called within 2 s. It clears timeGeiHis and
	 * isHaveData, so the next whereRunn pass asks for data again.
	 */
	private Runnable runn = new Runnable() {
        @Override
        public void run() {
        	ApplicationHelper.instance.timeGeiHis="";
        	ApplicationHelper.instance.isHaveData = false;

        }
    };
    
    /**
     * Does the same reset as runn. It also calls timeOutCallBack only when isOfficeData is set.
     */
    private Runnable officeDataRunn = new Runnable() {
        @Override
        public void run() {
        	ApplicationHelper.instance.timeGeiHis="";
        	ApplicationHelper.instance.isHaveData = false;
        	if(ApplicationHelper.instance.isOfficeData){
        		if(timeOutCallBack!=null)
				    	 timeOutCallBack.timeOutCallBack();
        	}
        	
        }
    };
	
}

/*
 * Keeps three process-wide executors, each created the first time its add method is called and
 * reused afterwards: a cached pool, a fixed pool of three threads, and a scheduled pool of five
 * threads. Tasks are handed over at once, and none of the pools is shut down here.
 */
package com.huawei.overseas_ah100.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UtilsThreadPoll {

	private static ScheduledExecutorService scheduledService;

	private static ExecutorService fixedService;

	private static ExecutorService cachedService;

	/**
	 * 该方法，返回一个可根据实际情况调整线程池中线程的数量的线程池， 即该线程池中的线程数量不确定
	 * 若无可回收的，则新建线程，并添加到线程池中 如果有可回收的线程，则会重用该线程
	 */

	public static void addCachedThreadPool(Runnable thread) {
		if (cachedService == null) {
			cachedService = Executors.newCachedThreadPool();
		}
		cachedService.execute(thread);
	};

	/**
	 * 重用指定数目（nThreads）的线程，即线程池中线程的数目是确定的
	 * 
	 * 当添加任务时，若无空闲进程，则放入任务队列中等待 有空闲的线程，则会循环使用已有的进程来处理任务
	 */

	public static void addFixedThreadPool(Runnable thread) {
		if (fixedService == null) {
			// With all three threads busy, further tasks wait in the queue. UtilsScale.checkOta
			// runs its comparison on this pool.
			fixedService = Executors.newFixedThreadPool(3);
		}
		fixedService.execute(thread);
	}

	/**
	 * 
	 * 定期执行任务：启动后initialDelay秒开始执行，之后每隔delay秒执行一次
	 * 
	 * 参数说明： 1. Runnable接口，或者实现类 2. 延时时间（秒） 3. 循环时间间隔（秒）
	 */

	public static void addScheduledThreadPool(Runnable thread,
			int initialDelay, int delay) {
		if (scheduledService == null) {
			scheduledService = Executors.newScheduledThreadPool(5);
		}
		// Both delays are in seconds, and delay must be positive. If one run throws, all later
		// runs of that task are cancelled.
		scheduledService.scheduleAtFixedRate(thread, initialDelay, delay,
				TimeUnit.SECONDS);
	};
}

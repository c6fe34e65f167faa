/*
 * Runs work off the main thread and delivers results back on it. Four lazily built executors
 * differ in thread count and priority. The private execute wraps a ThreadRunnable so that run()
 * happens on the chosen pool, then posts result() with OK or CANCEL through a Handler bound to the
 * main Looper. The caller gets back a ThreadHandler that can suppress that callback. The Runnable
 * overload instead hands a plain task to AsyncTask's shared executor.
 */
package ru.ixviria.main;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadTransanction {

	/**
	 * Holds the thread that first called threadPool(), recorded at the moment that pool is
	 * created.
	 */
	static Thread ThreadMain = null;
	private static HashMap<String, Future> mMapFutures = new HashMap<String, Future>();

	private ThreadTransanction() {
	}

	private static class ThreadRunnableClass<T> {
		public T result;
		public ThreadStatus status;
		public ThreadRunnable<T> threadRunnable;

		public ThreadRunnableClass(ThreadRunnable<T> aThreadRunnable) {
			threadRunnable = aThreadRunnable;
		}
	}

	private static ThreadPoolExecutor mThreadPool;

	/**
	 * One low-priority thread with an unbounded queue, so tasks run one at a time in submission
	 * order. With core and max size both 1 the keep-alive never retires the thread, and
	 * prestartAllCoreThreads starts it before the first task arrives.
	 */
	private static ThreadPoolExecutor threadPool() {
		if (mThreadPool == null) {
			ThreadMain = Thread.currentThread();
			mThreadPool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(),
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable aRun) {
							Thread thread = new Thread(aRun);
							thread.setPriority(Thread.MIN_PRIORITY);
							return thread;
						}
					});
			mThreadPool.prestartAllCoreThreads();
		}

		return mThreadPool;
	}

	private static ThreadPoolExecutor mThreadPool_http;

	/**
	 * Four low-priority threads share one unbounded queue, so at most four tasks run at once and
	 * the rest wait in order.
	 */
	public static ThreadPoolExecutor threadPool_http() {
		if (mThreadPool_http == null) {
			mThreadPool_http = new ThreadPoolExecutor(4, 4, 10,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable aRun) {
							Thread thread = new Thread(aRun);
							thread.setPriority(Thread.MIN_PRIORITY);
							return thread;
						}
					});
			mThreadPool_http.prestartAllCoreThreads();
		}
		return mThreadPool_http;
	}

	private static ThreadPoolExecutor mThreadPool_http_main;

	private static ThreadPoolExecutor threadPool_http_main() {
		if (mThreadPool_http_main == null) {
			mThreadPool_http_main = new ThreadPoolExecutor(1, 1, 10,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable aRun) {
							Thread thread = new Thread(aRun);
							thread.setPriority(Thread.MIN_PRIORITY);
							return thread;
						}
					});
			mThreadPool_http_main.prestartAllCoreThreads();
		}
		return mThreadPool_http_main;
	}

	private static ThreadPoolExecutor mThreadPool_ui;

	/**
	 * Same single-thread shape as threadPool(), but its thread runs at maximum priority.
	 */
	private static ThreadPoolExecutor threadPool_ui() {
		if (mThreadPool_ui == null) {
			mThreadPool_ui = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
						@Override
						public Thread newThread(Runnable aRun) {
							Thread thread = new Thread(aRun);
							thread.setPriority(Thread.MAX_PRIORITY);
							return thread;
						}
					});
			mThreadPool_ui.prestartAllCoreThreads();
		}
		return mThreadPool_ui;
	}

	static Handler handler = null;
	
	/**
	 * Posts to the main Looper, and from there passes aRun to AsyncTask.execute, which runs it on
	 * AsyncTask's default background executor. Exceptions thrown while posting or submitting are
	 * printed, not rethrown.
	 */
	public static <T> void execute(final Runnable aRun) {
		try {
			final Handler han= new Handler(Looper.getMainLooper());
			han.post(new Runnable() {
	            @Override
	            public void run() {
	    			new AsyncTask<Object, Object, Object>() {
	    				protected Object doInBackground(final Object... siNoTeknik) {
	    					BAssert.log("Another thread start: "+aRun.toString());
	    					try {
	    						aRun.run();
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    					return null;
	    				}

	    				@Override
	    				protected void onPostExecute(Object result) {
	    					try {
	    						super.onPostExecute(result);
	    					} catch (Exception e) {e.printStackTrace();}
	    					BAssert.log("Another thread stop: "+aRun.toString());
	    				}
	    			};
						try {
			    				AsyncTask.execute(aRun);
						} catch (Exception e) {
							e.printStackTrace();
						}
	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback always runs on the main thread through the shared handler, which is created
	 * once from the main Looper. Stop is checked only after run() returns, on the worker thread:
	 * it does not interrupt run(), and a callback already posted still fires. Any Exception from
	 * run() becomes result(CANCEL, null).
	 */
	private static <T> ThreadHandler execute(final String aName, final ThreadPoolExecutor aExecutor, final ThreadRunnable<T> aRunnable) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		final ThreadHandler thread_handler = new ThreadHandler();
		aExecutor.execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				BAssert.log("Thread start: " + aName);
				try {
					final T o = aRunnable.run();
					if (!thread_handler.is_stoped) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								aRunnable.result(ThreadStatus.OK, o);
							}
						});
					}
					// Elapsed milliseconds divided by 1000.0 give seconds, e.g. 2500 ms logs
					// 2.5sec.
					BAssert.log("_Thread stop (" + (System.currentTimeMillis() - start) / 1000.0 + "sec): " + aName + " ");

				} catch (final Exception ex) {
					if (!thread_handler.is_stoped) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								aRunnable.result(ThreadStatus.CANCEL, null);
							}
						});
					}
					BAssert.log("Thread stop with status 'Cancel': " + aName + " " + ex);
					ex.printStackTrace();
				}
			}
		});

		return thread_handler;
	}

	public static class ThreadHandler {
		/**
		 * volatile so that a Stop() called on one thread is seen by the worker thread that reads
		 * the flag.
		 */
		volatile boolean is_stoped = false;

		public void Stop() {
			is_stoped = true;
		}
	}

	public interface ThreadRunnable<T> {
		public T run();

		public void result(final ThreadStatus aStatus, final T aValue);
	}

	/**
	 * The name prefix only marks in the log lines which pool ran the task.
	 */
	public static <T> ThreadHandler execute(final String aName, final ThreadRunnable<T> aRunnable) {
		return execute("* " + aName, threadPool(), aRunnable);
	}

	public static <T> ThreadHandler execute_http(final String aName, final ThreadRunnable<T> aRunnable) {
		return execute("+ " + aName, threadPool_http(), aRunnable);
	}

	public static <T> ThreadHandler execute_ui(final String aName, final ThreadRunnable<T> aRunnable) {
		return execute("ui " + aName, threadPool_ui(), aRunnable);
	}

	public static <T> ThreadHandler execute_http_main(final String aName, final ThreadRunnable<T> aRunnable) {
		return execute("= " + aName, threadPool_http_main(), aRunnable);
	}

	public enum ThreadStatus {
		OK // All ok
		, CANCEL // run() threw an exception
	};

	public static class BAssert {
		public static void log(String text) {
			// Writes at verbose level under the tag "reader3", and only when Vova.IsLoging()
			// returns true.
			if (Vova.IsLoging())
				Log.v("reader3", text);
		}
	}
}

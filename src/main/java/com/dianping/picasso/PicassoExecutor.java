/*
 * Runs integer-returning tasks on one shared render thread pool through a completion service.
 * submit hands a task to the pool and records its future in results; waitingFinish then blocks for
 * that many completions and drops the counted futures. A nested executor chains runnables onto the
 * same pool so they run one at a time.
 */
package com.dianping.picasso;

import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PicassoExecutor {

	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * One CPU gives 1; otherwise CPU_COUNT - 1 is clamped to 2..4, so 2 CPUs give 2, 4 give 3 and
	 * 8 give 4.
	 */
	public static final int CORE_POOL_SIZE = CPU_COUNT == 1 ? CPU_COUNT : Math.max(2, Math.min(CPU_COUNT - 1, 4));

	/**
	 * For example, 8 CPUs allow at most 17 threads.
	 */
	public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

	public static final int KEEP_ALIVE_SECONDS = 30;

	public static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

	public static List<Future<Integer>> results = new ArrayList();

	public static final String PICASSO_EXECUTOR = "PicassoRenderExecutor";

	public static ThreadPoolExecutor RENDER_EXECUTOR = Jarvis.newThreadPoolExecutor(PICASSO_EXECUTOR, CORE_POOL_SIZE,
	        MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue);

	public static ExecutorCompletionService<Integer> COMPLETION_SERVICE = new ExecutorCompletionService<Integer>(
	        RENDER_EXECUTOR);

	public static void submit(Callable<Integer> task) {
		Future<Integer> future = COMPLETION_SERVICE.submit(task);
		results.add(future);
	}

	// Blocks until as many tasks as were submitted have completed.
	public static void waitingFinish(){
		if (results.size() == 0){
			return;
		}
		// The count is read once; tasks submitted during the wait are not waited for here, but
		// stay in results so the next call waits for them.
		int size = results.size();
		for (int i = 0; i < size; i++){
			try {
				// take returns whichever task finished next, not a particular one; a task failure
				// comes back from get as ExecutionException, is printed, and still counts toward
				// size.
				COMPLETION_SERVICE.take().get();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Clearing this prefix view removes exactly the futures that were counted.
		results.subList(0, size).clear();
	}

	/**
	 * Runs runnables in order, one at a time, on the render pool; mActive is the wrapper currently
	 * handed to the pool.
	 */
	private static class SerialExecutor implements Executor {
		public final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();

		public Runnable mActive;

		public synchronized void execute(final Runnable r) {
			mTasks.offer(new Runnable() {
				public void run() {
					try {
						r.run();
					} finally {
						// This sits in finally so a throwing task still hands off to the next one;
						// otherwise the deque would stall.
						scheduleNext();
					}
				}
			});
			// Start the chain only when nothing is running; otherwise the running task's finally
			// picks this one up.
			if (mActive == null) {
				scheduleNext();
			}
		}

		public synchronized void scheduleNext() {
			// An empty deque sets mActive to null, so the next execute restarts the chain.
			if ((mActive = mTasks.poll()) != null) {
				RENDER_EXECUTOR.execute(mActive);
			}
		}
	}
}

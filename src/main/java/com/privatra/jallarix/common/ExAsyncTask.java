package com.privatra.jallarix.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.selterel.mobile.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground2 on an executor and delivers progress and results on the main thread. Each
 * instance runs once. Results pass through the shared pendingResults list rather than as message
 * payloads.
 */
public abstract class ExAsyncTask<Params, Progress, Result> {

    public static final String LOG_TAG = "AsyncTask";
    /**
     * Passed to Process.setThreadPriority; 10 is the platform's background priority.
     */
    public static final int BACKGROUND_PRIORITY = 10;

    public static final int MESSAGE_POST_RESULT = 1;
    public static final int MESSAGE_POST_PROGRESS = 2;

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Bound to the main looper, so onProgressUpdate, onPostExecute and onCancelled always run on
     * the main thread, whichever thread loads this class.
     */
    public static final InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());

    public volatile Status status = Status.PENDING;

    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Lets done() tell whether call() started, so a result is never posted twice.
     */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();

    public static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    public final WorkerCallable<Params, Result> worker;
    public final FutureTask<Result> future;

    // 结果队列，由 InternalHandler 逐个延时分发
    public static final List<Object> pendingResults =
            Collections.synchronizedList(new ArrayList<>());

    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static class TaskResult<Data> {
        public final ExAsyncTask task;
        public final Data[] data;

        public TaskResult(ExAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public ExAsyncTask()
    {
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Set before any work, so a cancel arriving later cannot make done() post a second
                // result.
                taskInvoked.set(true);

                Result result;
                Process.setThreadPriority(BACKGROUND_PRIORITY);
                // The result is posted from the worker thread here. done() only posts when call()
                // never ran.
                result = postResult(doInBackground2(params));
                return result;
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            public void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    AppLogger.error(LOG_TAG, "Exception", e);
                } catch (ExecutionException e) {
                    // An exception thrown by doInBackground2 posts no result and surfaces on the
                    // executor thread.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before call() ran: finish still receives null, so
                    // onCancelled(null) fires.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /**
     * Status becomes FINISHED only after the callback returns, so getStatus reads RUNNING inside
     * onPostExecute and onCancelled.
     */
    public final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    /**
     * Executes the task with the specified parameters on the default executor.
     * The task returns itself (this) so that the caller can keep a reference to it.
     *
     * @param params The parameters of the task.
     * @return This instance of ExAsyncTask.
     * @throws IllegalStateException If {@link #getStatus()} returns either
     *                               {@link Status#RUNNING} or {@link Status#FINISHED}.
     */
    public final ExAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Runs the given runnable on the default executor.
     */
    public static void execute(Runnable runnable) {
        // Shares sDefaultExecutor with tasks but receives no task callbacks.
        sDefaultExecutor.execute(runnable);
    }

    public void onPreExecute() {
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    public abstract Result doInBackground2(Params... params);


    /**
     * Runs on the UI thread after {@link #doInBackground2}. The
     * specified result is the value returned by {@link #doInBackground2}.
     * <p/>
     * This method won't be invoked if the task was cancelled.
     *
     * @param result The result of the operation computed by {@link #doInBackground2}.
     * @see #onPreExecute
     * @see #doInBackground2
     * @see #onCancelled(Object)
     */
    public void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground2
     */
    public void onProgressUpdate(Progress... values) {

    }


    public void onCancelled() {
    }

    public void onCancelled(Result result) {
        onCancelled();
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before future.cancel, so done(), which can run inside that call, already
        // sees isCancelled() as true.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result getResult() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result getResult(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped. A message already queued is still delivered.
        if (!isCancelled()) {
            Message message =sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskResult<>(this, values));
            message.sendToTarget();
        }
    }

    public final Result postResult(Result result)
    {
        // The message only wakes the handler. The entry it drains may belong to another task.
        pendingResults.add(new TaskResult<>(this, result));
        sHandler.sendEmptyMessage(MESSAGE_POST_RESULT);
        return result;
    }

    public final void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = taskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Returns the current status of this task.
     *
     * @return The current status.
     */
    public final Status getStatus() {
        return status;
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    /**
     * Set a new Default Executor
     *
     * @param executor new Default Executor
     */
    public static void setDefaultExecutor(Executor executor) {
        sDefaultExecutor = executor;
    }

    /**
     * Touching sHandler forces class initialisation, which creates the main-thread handler early.
     */
    public static void initInternalHandler() {
        sHandler.getLooper();
    }

    public static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    int queueSize = pendingResults.size();
                    // An empty list ends the drain loop. Otherwise the handler reschedules itself
                    // every 10 ms until every entry is gone.
                    if(queueSize == 0) return;
                    // Collapses queued wake-ups, so a single pending message drives the loop.
                    removeMessages(MESSAGE_POST_RESULT);
                    try{
                        result = (TaskResult) pendingResults.remove(0);
                        // A null Result is stored as a one-element array and still reaches finish.
                        // Only an empty array is skipped.
                        if(result.data != null && result.data.length > 0)
                            result.task.finish(result.data[0]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    sendEmptyMessageDelayed(MESSAGE_POST_RESULT, 10L);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result = (TaskResult) msg.obj;
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    public static List getPendingResults() {
        return pendingResults;
    }

    /**
     * @see #execute(Object[])
     */
    public final ExAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                       Params... params) {
        // Single use: a second call throws whether the task is RUNNING or FINISHED.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        // Runs on the calling thread before the task is queued.
        onPreExecute();

        // Assigned before exec.execute, so the worker sees the params when it starts.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    /**
     * Runs the queued tasks one at a time, in order, on the platform's AsyncTask thread pool.
     */
    public static class SerialExecutor implements Executor {
        public final java.util.ArrayDeque<Runnable> tasks = new java.util.ArrayDeque<>();
        public Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(() -> {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}

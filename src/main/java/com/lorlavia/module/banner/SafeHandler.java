/*
 * Wraps an Android Handler so that the message queue reaches posted runnables and the message
 * callback only through weak references. Every post call goes through wrapRunnable, which links a
 * new TaskNode right after the head node taskList and posts that node's WeakRunnable. The list is
 * guarded by one lock shared by every node, and it is what keeps each runnable strongly reachable.
 * When a wrapper runs, it unlinks its node and then runs the runnable. removeCallbacks finds the
 * node by identity to learn which wrapper to take off the queue. Messages go straight to a
 * CallbackHandler, which forwards them to the weakly held callback.
 */
package com.lorlavia.module.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SafeHandler is a Handler like class that posts runnables wrapped in weak references, so a queued
 * message does not keep the runnable alive, and forwards messages to a weakly referenced callback.
 */
public class SafeHandler {
    
    /**
     * This strong reference keeps the callback reachable while this SafeHandler is, since
     * CallbackHandler holds it only weakly.
     */
    public final Handler.Callback callback;
    
    public final CallbackHandler handler;
    
    /**
     * Head node with a null task; removeTask never matches it, because scanning starts at its next
     * node.
     */
    @VisibleForTesting
    public final TaskNode taskList;
    
    /**
     * One lock is shared by the head and by every node made by wrapRunnable, so all link changes
     * in this list are serialized. Field initializers run before any constructor body, so taskList
     * receives this lock, not null.
     */
    public Lock lock = new ReentrantLock();
    
    public SafeHandler() {
        taskList = new TaskNode(lock, null);
        this.callback = null;
        // The no-argument Handler constructor binds to the calling thread's Looper, and without a
        // callback, sent messages are ignored in handleMessage.
        this.handler = new CallbackHandler();
    }
    
    public final Looper getLooper() {
        return this.handler.getLooper();
    }
    
    /**
     * Wraps the runnable in a {@link WeakRunnable} tracked by the task list and posts it at the end of
     * the message queue.
     *
     * @param runnable The Runnable to be called later.
     * @return {@code true} if the runnable was placed in the message queue, {@code false} otherwise.
     * @see WeakRunnable
     * @see TaskNode
     * @see CallbackHandler
     */
    public final boolean post(@NonNull Runnable runnable) {
        return this.handler.post(this.wrapRunnable(runnable));
    }
    
    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return this.handler.postAtFrontOfQueue(this.wrapRunnable(runnable));
    }
    
    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return this.handler.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }
    
    public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
        // The token is set on the queued message, so a later removal with the same token can match
        // it.
        return this.handler.postAtTime(this.wrapRunnable(runnable), token, uptimeMillis);
    }
    
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.handler.postDelayed(this.wrapRunnable(runnable), delayMillis);
    }
    
    public final void removeCallbacks(Runnable runnable) {
        // The handler holds only the wrapper, never the raw runnable, so the node is looked up to
        // get it. A null result means the runnable already ran or was removed, and there is
        // nothing to take off the queue.
        WeakRunnable weakRunnable = this.taskList.removeTask(runnable);
        if (weakRunnable != null) {
            this.handler.removeCallbacks(weakRunnable);
        }
        
    }
    
    public final void removeCallbacksWithToken(Runnable runnable, Object token) {
        WeakRunnable weakRunnable = this.taskList.removeTask(runnable);
        if (weakRunnable != null) {
            this.handler.removeCallbacks(weakRunnable, token);
        }
        
    }
    
    public final WeakRunnable wrapRunnable(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        // Each post makes a new node, even for a runnable that is already queued, so each post has
        // its own wrapper.
        TaskNode node = new TaskNode(this.lock, runnable);
        this.taskList.append(node);
        return node.weakNode;
    }
    
    public final void removeCallbacksAndMessages(Object token) {
        // A null token removes every pending callback and message of this handler.
        this.handler.removeCallbacksAndMessages(token);
    }
    
    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }
    
    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }
    
    public final boolean hasMessagesWithObject(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }
    
    public final void removeMessagesWithObject(int what, Object object) {
        this.handler.removeMessages(what, object);
    }
    
    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }
    
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }
    
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }
    
    /**
     * Sent messages reach CallbackHandler.handleMessage, while posted wrappers are run directly by
     * the Handler without it.
     */
    public final boolean sendMessage(Message message) {
        return this.handler.sendMessage(message);
    }
    
    public final boolean sendMessageAtFrontOfQueue(Message message) {
        return this.handler.sendMessageAtFrontOfQueue(message);
    }
    
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        return this.handler.sendMessageAtTime(message, uptimeMillis);
    }
    
    public final boolean sendMessageDelayed(Message message, long delayMillis) {
        return this.handler.sendMessageDelayed(message, delayMillis);
    }
    
    /**
     * Runnable that holds the real runnable and its task node weakly.
     * {@link WeakRunnable#run()} unlinks the node and runs the runnable if it is still reachable.
     */
    public static class WeakRunnable implements Runnable {
        
        /**
         * Both references are weak, so a queued wrapper alone keeps neither the runnable nor its
         * node alive.
         */
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<TaskNode> nodeRef;
        
        public WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }
        
        @Override
        public void run() {
            // The runnable is read into a local before the node is unlinked. Once unlinked, the
            // list no longer holds it, and the local keeps it alive for the call.
            Runnable runnable = this.runnableRef.get();
            TaskNode node = this.nodeRef.get();
            // Unlinking before running means a removeCallbacks call made inside the runnable does
            // not find this node, which is already running.
            if (node != null) {
                node.remove();
            }
            
            // Null means the runnable was collected, which can happen once no list holds its node;
            // the wrapper then does nothing.
            if (runnable != null) {
                runnable.run();
            }
            
        }
    }
    
    /**
     * TaskNode is an internal doubly linked list element that inserts nodes right after itself and removes
     * them again. The list keeps the runnables strongly reachable while the Handler only holds
     * WeakRunnables, which hold a WeakReference of the Runnable.
     */
    public static class TaskNode {
        
        /**
         * The wrapper posted for this node, made once, so remove() returns the same object the
         * queue holds.
         */
        @NonNull
        public final WeakRunnable weakNode;
        @Nullable
        public TaskNode next;
        @Nullable
        public TaskNode previous;
        /**
         * Null only in a head node; wrapRunnable rejects null runnables.
         */
        @NonNull
        public final Runnable task;
        @NonNull
        public Lock lock;
        
        public TaskNode(@NonNull Lock lock, @NonNull Runnable task) {
            this.task = task;
            this.lock = lock;
            this.weakNode = new WeakRunnable(new WeakReference<>(task), new WeakReference<>(this));
        }
        
        /**
         * Inserts node directly after this one, so the newest post comes first: with head→A,
         * appending B gives head→B→A.
         */
        public void append(@NonNull TaskNode node) {
            this.lock.lock();
            
            try {
                TaskNode originNext = this.next;
                if (originNext != null) {
                    originNext.previous = node;
                }
                
                node.next = originNext;
                this.next = node;
                node.previous = this;
            } finally {
                this.lock.unlock();
            }
            
        }
        
        @Nullable
        public WeakRunnable removeTask(Runnable task) {
            // The lock is reentrant, so the nested node.remove() call, which takes the same lock,
            // does not block.
            this.lock.lock();
            
            WeakRunnable weakRunnable;
            try {
                // Matches by identity and stops at the first hit, the newest post. If r was posted
                // twice, one removeCallbacks(r) unlinks and dequeues only the newer wrapper, and
                // the older one still runs.
                for (TaskNode node = this.next; node != null; node = node.next) {
                    if (node.task == task) {
                        weakRunnable = node.remove();
                        return weakRunnable;
                    }
                }
                
                weakRunnable = null;
            } finally {
                this.lock.unlock();
            }
            
            return weakRunnable;
        }
        
        /**
         * Returns weakNode even for a node that is already unlinked, so a second call changes no
         * links but still returns the wrapper.
         */
        public WeakRunnable remove() {
            this.lock.lock();
            
            try {
                if (this.previous != null) {
                    this.previous.next = this.next;
                }
                
                if (this.next != null) {
                    this.next.previous = this.previous;
                }
                
                // Clearing both links makes a repeated remove harmless and drops this node's hold
                // on its former neighbours.
                this.previous = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }
            
            return this.weakNode;
        }
    }
    
    /**
     * A Handler that forwards each message to a weakly referenced {@link Handler.Callback}, if it is
     * still reachable.
     */
    public static class CallbackHandler extends Handler {
        
        /**
         * Null when built without a callback; messages reaching handleMessage are then ignored, as
         * they are once the callback is collected.
         */
        public final WeakReference<Callback> callbackRef;
        
        public CallbackHandler() {
            this.callbackRef = null;
        }
        
        public CallbackHandler(WeakReference<Callback> ref) {
            this.callbackRef = ref;
        }
        
        public CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }
        
        public CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }
        
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef == null) {
                return;
            }
            
            Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
            
            callback.handleMessage(msg);
        }
    }
    
    /**
     * A null callback is allowed: the weak reference then yields null and messages are ignored.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.taskList = new TaskNode(this.lock, null);
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }
    
    public SafeHandler(@NonNull Looper looper) {
        this.taskList = new TaskNode(this.lock, null);
        this.callback = null;
        // Bound to the given Looper with no callback, so only posted runnables take effect.
        this.handler = new CallbackHandler(looper);
    }
    
    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.taskList = new TaskNode(this.lock, null);
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }
}

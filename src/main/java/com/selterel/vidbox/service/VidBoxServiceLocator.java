/*
 * Process-wide registry that maps plugin keys to BasePlugin objects, filled once through
 * PluginLoader. Lifecycle calls go through a Handler: loading posts one MSG_INIT per plugin, and
 * MessageHandler routes init, start and stop messages back to this object's PluginLifecycle
 * methods. Those methods look a plugin up by key and ignore unknown keys. initialize must run
 * first, because sendInitMessage uses the handler it creates. The stored Context is managed
 * separately through setContext and clearContext.
 */
package com.selterel.vidbox.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selterel.vidbox.plugin.BasePlugin;
import com.selterel.vidbox.service.protocal.PluginLifecycle;

public class VidBoxServiceLocator implements PluginLifecycle {


    public static final int MSG_INIT = 1;
    public static final int MSG_START = 2;
    public static final int MSG_STOP = 3;

    public Handler handler;

    public static VidBoxServiceLocator instance;

    public Map<String, BasePlugin> plugins = new HashMap<>();

    public Context context;

    /**
     * Lazily creates the single instance, repeating the null check inside the class lock so
     * threads racing past the first check do not each construct one.
     */
    public static VidBoxServiceLocator getInstance() {
        if (instance == null) {
            synchronized (VidBoxServiceLocator.class) {
                if (instance == null) {
                    instance = new VidBoxServiceLocator();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public List<BasePlugin> getPlugins() {
        // Returns a copy in HashMap iteration order, not in load order, so callers cannot alter
        // the registry through it.
        return new ArrayList<>(plugins.values());
    }

    public void initialize(Context context) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so initialize
        // must run on a thread that has one. onInit calls then arrive later on that thread.
        handler = new MessageHandler(this);
        loadPlugins(context);
    }

    public final void loadPlugins(Context context) {
        // Once any plugin is registered, later calls load nothing, although initialize still
        // replaces the handler.
        if (plugins != null && !plugins.isEmpty()) {
            return;
        }
        List<BasePlugin> loadedPlugins = PluginLoader.loadPlugins(context);
        for (BasePlugin plugin : loadedPlugins) {
            // With a duplicate key, the later plugin replaces the earlier one in the map, yet both
            // iterations post MSG_INIT. For two plugins keyed "x", the surviving one receives
            // onInit twice.
            plugins.put(plugin.getKey(), plugin);
            sendInitMessage(plugin.getKey());
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The key travels in msg.obj and is handled asynchronously, after the current message on the
     * handler's thread finishes.
     */
    public final void sendInitMessage(String key) {
        Message msg = handler.obtainMessage(MSG_INIT);
        msg.obj = key;
        handler.sendMessage(msg);
    }

    public void clearContext(Context context) {
        // Identity comparison means only the currently stored context is released; passing a
        // different one leaves it in place.
        if (this.context == context) {
            this.context = null;
        }
    }

    @Override
    public void init(String key) {
        BasePlugin plugin = plugins.get(key);
        if (plugin != null) {
            plugin.onInit();
        }
    }

    @Override
    public void start(String key) {
        BasePlugin plugin = plugins.get(key);
        if (plugin != null) {
            plugin.onStart();
        }
    }

    @Override
    public void stop(String key) {
        BasePlugin plugin = plugins.get(key);
        if (plugin != null) {
            plugin.onStop();
        }
    }

    /**
     * Static nested class that holds the lifecycle through a weak reference, so queued messages do
     * not keep it reachable; once it has been collected, messages are dropped.
     */
    public static class MessageHandler extends Handler {

        public WeakReference<PluginLifecycle> ref;

        public MessageHandler(PluginLifecycle lifecycle) {
            ref = new WeakReference<>(lifecycle);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PluginLifecycle lifecycle = ref.get();
            if (lifecycle == null) {
                return;
            }
            // Every case requires a non-null obj and casts it to String, so a message with another
            // object type would fail at the cast.
            switch (msg.what) {
                case MSG_INIT: {
                    Object key = msg.obj;
                    if (key != null) {
                        lifecycle.init((String) key);
                    }
                    break;
                }
                case MSG_START: {
                    Object key = msg.obj;
                    if (key != null) {
                        lifecycle.start((String) key);
                    }
                    break;
                }
                case MSG_STOP: {
                    Object key = msg.obj;
                    if (key != null) {
                        lifecycle.stop((String) key);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}

/*
 * A single process-wide instance that acts as the container. Plugin configs added here are read by
 * each new H5PageImpl in its constructor, so they affect only pages created later. startPage
 * unifies the bundle's parameters and opens H5Activity. When that activity finishes, it calls
 * onPageExit with its extras, which runs the callback whose token addExitCallback put there.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.elnerex.mobile.h5core.util.H5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The container: the plugin configs every new page gets, the providers, the sessions, and
 * startPage, which opens H5Activity with the unified start parameters.
 */
public class HybridExtServiceImpl implements HybridExtService {
    /**
     * This instance is created when the class loads; getInstance always returns it.
     */
    private static final HybridExtServiceImpl INSTANCE = new HybridExtServiceImpl();
    private final CopyOnWriteArrayList<H5PluginConfig> pluginConfigs = new CopyOnWriteArrayList<>();
    /**
     * Insertion order is kept, so the last session added is the top one. The synchronized methods
     * guard this map because LinkedHashMap is not thread-safe.
     */
    private final Map<String, H5Session> sessions = new LinkedHashMap<>();

    /** Start parameter naming the callback to run when the page closes (addExitCallback). */
    public static final String KEY_EXIT_TOKEN = "h5ExitToken";
    /**
     * Maps each token to the callback it names, until the page whose parameters carry that token
     * finishes.
     */
    private final Map<String, Runnable> exitCallbacks = new ConcurrentHashMap<>();

    public static HybridExtServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<H5PluginConfig> getPluginConfigs() {
        // Returns a copy, so a page's constructor iterates a fixed snapshot.
        return new ArrayList<>(pluginConfigs);
    }

    /** A config of the same plugin class (or instance) is added once. */
    @Override
    public HybridExtService addPluginConfig(H5PluginConfig config) {
        if (config == null || (config.h5Plugin == null && config.className == null)) {
            return this;
        }
        // The key is the plugin's class name whether the config has an instance or only a class
        // name, so an instance of com.a.P and a config naming "com.a.P" count as the same plugin.
        String name = config.h5Plugin != null ? config.h5Plugin.getClass().getName() : config.className;
        for (H5PluginConfig old : pluginConfigs) {
            String oldName = old.h5Plugin != null ? old.h5Plugin.getClass().getName() : old.className;
            if (name.equals(oldName)) {
                return this;
            }
        }
        pluginConfigs.add(config);
        return this;
    }

    @Override
    public synchronized boolean addSession(H5Session session) {
        // An existing id is refused rather than replaced, so the session keeps its place in the
        // order.
        if (session == null || session.getId() == null || sessions.containsKey(session.getId())) {
            return false;
        }
        sessions.put(session.getId(), session);
        return true;
    }

    @Override
    public H5Page createPage(H5Context h5Context, H5Bundle bundle) {
        // A page needs an Activity, so any other kind of context gets null.
        if (h5Context == null || !(h5Context.getContext() instanceof Activity)) {
            return null;
        }
        return new H5PageImpl((Activity) h5Context.getContext(), bundle == null ? null : bundle.getParams());
    }

    @Override
    public synchronized boolean exitService() {
        // Only the sessions are cleared. Plugin configs and pending exit callbacks remain.
        sessions.clear();
        return true;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    @Override
    public synchronized H5Session getSession(String id) {
        return sessions.get(id);
    }

    @Override
    public synchronized H5Session getTopSession() {
        // This walks to the last entry in insertion order. With no sessions it returns null.
        H5Session top = null;
        for (H5Session session : sessions.values()) {
            top = session;
        }
        return top;
    }

    @Override
    public synchronized boolean removeSession(String id) {
        return sessions.remove(id) != null;
    }

    /** Keeps a callback for a page to be started; put the token under KEY_EXIT_TOKEN. */
    public String addExitCallback(Runnable callback) {
        // A random UUID makes each token distinct, so each callback is reached only through its
        // own token.
        String token = UUID.randomUUID().toString();
        exitCallbacks.put(token, callback);
        return token;
    }

    /** Runs (once) the exit callback named in a closing page's start parameters. */
    public void onPageExit(Bundle params) {
        String token = params == null ? null : params.getString(KEY_EXIT_TOKEN);
        // remove takes the callback out before running it, so a second exit with the same
        // parameters runs nothing.
        Runnable callback = token == null ? null : exitCallbacks.remove(token);
        if (callback != null) {
            callback.run();
        }
    }

    /** False (nothing opens) when the bundle has no url ("url" or "u"). */
    @Override
    public boolean startPage(H5Context h5Context, H5Bundle bundle) {
        if (h5Context == null || h5Context.getContext() == null || bundle == null) {
            return false;
        }
        // A copy is parsed, so the caller's H5Bundle keeps its parameters. The url test comes
        // after parsing, which unifies the parameter names.
        Bundle params = H5ParamParser.getInstance().parse(new Bundle(bundle.getParams()), false);
        if (TextUtils.isEmpty(H5Utils.getString(params, "url"))) {
            return false;
        }
        Context context = h5Context.getContext();
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtras(params);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}

/*
 * Lets the user pick a backend host from a list and saves it, with three companion hosts, as a
 * JSON string in preferences, then restarts after a delay. Clear removes that preference and
 * restarts as well. onInit fills the host arrays and must run before onStart, which reads them to
 * build the dialog. The companion host taken from each secondary array depends only on whether the
 * last main host was picked.
 */
package com.selterel.vidbox.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.vidbox.R;
import com.selterel.vidbox.util.RestartHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerPlugin extends BasePlugin {

    /**
     * This is the preference key for the stored host JSON, and the four constants below are the
     * field names inside that JSON.
     */
    public static final String VIDBOX_MOCK_BASE_URL = "VIDBOX_MOCK_BASE_URLS";
    public static final String BASE_URL = "BASE_URL";
    public static final String T_BASE_URL = "T_BASE_URL";
    public static final String S_BASE_URL = "S_BASE_URL";
    public static final String M_BASE_URL = "M_BASE_URL";

    private String[] servers;
    private String[] tempServers;
    private String[] supportServers;
    private String[] middleServers;

    @Override
    public String getKey() {
        return ServerPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Server";
    }

    @Override
    public void onInit() {
        // Each secondary array has two entries: index 0 goes with every main host except the last,
        // and index 1 goes with the last.
        servers = new String[]{"http://vid-qa.api.example", "http://vid-qa1.api.example",
                "http://vid-qa2.api.example", "http://vid-pre.api.example", "http://main.app-api.example"};
        tempServers = new String[]{"http://t-qa.app-api.example", "http://t.app-api.example"};
        supportServers = new String[]{"http://s-qa.app-api.example", "http://s.app-api.example"};
        middleServers = new String[]{"http://s-qa.app-api.example", "http://medi-asia1.media.example"};
    }

    @Override
    public void onStart() {
        new AlertDialog.Builder(getContext()).setTitle("Host").setItems(servers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(BASE_URL, servers[which]);
                    // For example, with five hosts, which 4 stores index 1 of each secondary
                    // array, and which 0 to 3 store index 0.
                    if (which == servers.length - 1) {
                        jsonObject.put(T_BASE_URL, tempServers[1]);
                        jsonObject.put(S_BASE_URL, supportServers[1]);
                        jsonObject.put(M_BASE_URL, middleServers[1]);
                    } else {
                        jsonObject.put(T_BASE_URL, tempServers[0]);
                        jsonObject.put(S_BASE_URL, supportServers[0]);
                        jsonObject.put(M_BASE_URL, middleServers[0]);
                    }
                    // The preference is written before the restart is scheduled.
                    PrefUtils.putString(getContext(), VIDBOX_MOCK_BASE_URL, jsonObject.toString());
                    restart(servers[which]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("Clear", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear removes the key outright instead of writing an empty value.
                PrefUtils.remove(getContext(), VIDBOX_MOCK_BASE_URL);
                restart("no mock");
            }
        }).show();
    }

    /**
     * Shows a toast naming the target, then calls RestartHelper.restartApp 6000 ms later on the
     * Timer's own background thread. Each call creates a new Timer with its own thread.
     */
    private void restart(String hostName) {
        ToastUtils.showToastWithDuration(getContext(), "Restarting ->> " + hostName, Toast.LENGTH_SHORT);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                RestartHelper.INSTANCE.restartApp();
            }
        }, 6000);
    }

    @Override
    public void onStop() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_vidbox_server;
    }
}

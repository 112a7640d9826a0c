/*
 * Lists BasePlugin entries in a RecyclerView, each row showing the plugin's icon and title.
 * Tapping a row asks VidBoxServiceLocator to start the plugin by its key if the plugin is
 * supported, and otherwise shows a short toast. The adapter stores the list it was given, so item
 * count and positions follow that list.
 */
package com.selterel.vidbox.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.vidbox.R;
import com.selterel.vidbox.plugin.BasePlugin;
import com.selterel.vidbox.service.VidBoxServiceLocator;

import java.util.List;

public class PluginAdapter extends RecyclerView.Adapter<PluginAdapter.PluginViewHolder> {
    public Context context;
    /**
     * Held by reference; RecyclerView shows changes to it only after the adapter is notified.
     */
    public List<BasePlugin> plugins;

    public PluginAdapter(Context context, List<BasePlugin> plugins) {
        this.context = context;
        this.plugins = plugins;
    }

    @Override
    public void onBindViewHolder(@NonNull PluginAdapter.PluginViewHolder holder, int position) {
        final BasePlugin plugin = this.plugins.get(position);
        holder.iconView.setImageResource(plugin.getIcon());
        holder.titleView.setText(plugin.getTitle());
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // recycled row starts the plugin it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Support is checked at click time, not when the row is bound.
                if (plugin.isSupported()) {
                    VidBoxServiceLocator.getInstance().start(plugin.getKey());
                } else {
                    Toast.makeText(context, "not supported", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null parent, the row layout's root layout parameters are not applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vidbox_item_plugin, null);
        return new PluginViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. It looks up the
     * icon and title views once, so binding needs no repeated findViewById calls.
     */
    public class PluginViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;

        public TextView titleView;

        public PluginViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.plugin_image);
            titleView = itemView.findViewById(R.id.plugin_text);
        }
    }
}

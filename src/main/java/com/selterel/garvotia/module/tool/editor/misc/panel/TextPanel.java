/*
 * The panel keeps its own list of rows and rebuilds every row view from it in refresh, which runs
 * after initView and after each updateItems. A row's click reports its index in the list as it was
 * when the row was built, so that index holds only until the next updateItems. textItems returns
 * the live list, so changes made through it reach the views only at the next refresh.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mast editor's text panel: one row per text of the template; a tap on a row tells the
 * listener which text to edit. The editor updates a row's text and its selection through
 * updateItems.
 */
public class TextPanel extends BasePanel {

    public interface TextPanelListener {
        void onTextClick(int index);
    }

    /**
     * A row of the panel: the text shown and whether it is the one being edited.
     */
    public static class TextItem {
        private String text;
        private boolean selected;

        public TextItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void updateText(String text) {
            this.text = text;
        }

        public void updateSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * updateItems copies the given rows into this list rather than keeping the caller's list, but
     * the TextItem objects themselves are shared with the caller.
     */
    private final List<TextItem> items = new ArrayList<>();
    private TextPanelListener listener;
    private LinearLayout itemContainer;

    @Override
    public int getLayoutId() {
        return R.layout.module_tool_editor_panel_text;
    }

    @Override
    public void initView(View view) {
        itemContainer = view.findViewById(R.id.ll_text_items);
        refresh();
    }

    @Override
    public void release() {
        listener = null;
    }

    public void setListener(TextPanelListener listener) {
        this.listener = listener;
    }

    public List<TextItem> textItems() {
        return items;
    }

    public void updateItems(List<TextItem> list) {
        // The whole list is replaced; an empty list leaves the panel with no rows.
        items.clear();
        items.addAll(list);
        refresh();
    }

    private void refresh() {
        if (itemContainer == null) {
            return;
        }
        // Every view is dropped and rebuilt on each refresh, so the shown selection always matches
        // the items' flags.
        itemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemContainer.getContext());
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView itemView = (TextView) inflater.inflate(R.layout.module_tool_editor_panel_text_item, itemContainer, false);
            itemView.setText(items.get(i).getText());
            itemView.setSelected(items.get(i).isSelected());
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTextClick(index);
                }
            });
            itemContainer.addView(itemView);
        }
    }
}

/*
 * Shows a two-level picker with a horizontal list of subtitle categories and a vertical list of
 * texts for the chosen category, and reports the picked text when the dialog closes.
 * setSubtitleData is expected before onCreateDialog, because initData hands the prepared items to
 * the adapters only during creation. Picking a category swaps the text list from subtitleMap.
 * Picking a text stores it and dismisses, and onDismiss passes it to the DismissListener. Backing
 * out passes whatever selectText holds: null on first use, or an empty string after an earlier
 * dismissal.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.garvotia.module.tool.sticker.R;
import com.selterel.garvotia.module.tool.sticker.adapter.SubtitleTextAdapter;
import com.selterel.garvotia.module.tool.sticker.adapter.SubtitleTextTypeAdapter;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubtitleSelectDialogFragment extends DialogFragment {
    private SubtitleTextTypeAdapter textTypeAdapter;
    private SubtitleTextAdapter textAdapter;
    /**
     * Maps each category name to its text contents. If two entries share a class name, put keeps
     * the later texts, while the type list still shows both names.
     */
    private HashMap<String, List<String>> subtitleMap = new HashMap<>();
    /**
     * Passed to textTypeAdapter in initData, and setSubtitleData rebuilds it with only the first
     * item marked selected.
     */
    public List<SubtitleTextTypeAdapter.TypeItem> typeTextModelList = new ArrayList<>();
    private String selectText;
    private DismissListener selectDialogDismissListener;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.SubtitleSelectDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.module_tool_sticker_select_text_dialog, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView must run before initData, because initData uses both adapters that initView
        // creates.
        initView(contentView);
        initData();
        return dialog;
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rvSubtitleTypes = contentView.findViewById(R.id.rv_subtitle_type_list);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getContext());
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSubtitleTypes.setLayoutManager(typeLayoutManager);
        textTypeAdapter = new SubtitleTextTypeAdapter(getContext());
        textTypeAdapter.setListener(new SubtitleTextTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(String type) {
                // type is a category name, which matches the keys setSubtitleData stored in
                // subtitleMap.
                textAdapter.setTexts(subtitleMap.get(type));
            }
        });
        rvSubtitleTypes.setAdapter(textTypeAdapter);

        RecyclerView rvTexts = contentView.findViewById(R.id.rv_subtitle_text_list);
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(getContext());
        textLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTexts.setLayoutManager(textLayoutManager);
        textAdapter = new SubtitleTextAdapter(getContext());
        textAdapter.setListener(new SubtitleTextAdapter.OnTextSelectListener() {
            @Override
            public void onTextSelect(String text) {
                // Only stored here, so the listener receives it from onDismiss after the dialog
                // has closed.
                selectText = text;
                dismiss();
            }
        });
        rvTexts.setAdapter(textAdapter);
    }

    private void initData() {
        textTypeAdapter.setItems(typeTextModelList);
        // Loads the first category's texts to match the item that setSubtitleData marked selected.
        // It is skipped when there are no categories, and the null check covers a category with no
        // entry in the map.
        if (typeTextModelList.size() > 0 && subtitleMap.get(typeTextModelList.get(0).getText()) != null) {
            textAdapter.setTexts(subtitleMap.get(typeTextModelList.get(0).getText()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (selectDialogDismissListener != null) {
            selectDialogDismissListener.onSubtitleSelect(selectText);
            // Cleared so that a later dismissal without a choice does not report the earlier text
            // again. This only happens when a listener is set.
            selectText = "";
        }
    }

    public void setSelectDialogDismissListener(DismissListener dismissListener) {
        this.selectDialogDismissListener = dismissListener;
    }

    public void setSubtitleData(List<SubtitleTextInfo> textInfoList) {
        // Null input keeps the previous categories and texts, while an empty list clears both.
        if (textInfoList == null) {
            return;
        }
        List<String> typeList = new ArrayList<>();
        List<String> textContenList;
        subtitleMap.clear();
        for (SubtitleTextInfo info : textInfoList) {
            // Example: input [A with texts x,y; an empty name; B with null texts] yields the map
            // A→[x,y], B→[] and the items A (selected) and B.
            if (!TextUtils.isEmpty(info.getClassName())) {
                typeList.add(info.getClassName());
                textContenList = new ArrayList<>();
                if (info.getTexts() != null) {
                    for (SubtitleTextInfo.TextInfo textInfo : info.getTexts()) {
                        textContenList.add(textInfo.getContent());
                    }
                    subtitleMap.put(info.getClassName(), textContenList);
                } else {
                    subtitleMap.put(info.getClassName(), new ArrayList<String>());
                }
            }
        }
        typeTextModelList.clear();
        for (int i = 0; i < typeList.size(); i++) {
            SubtitleTextTypeAdapter.TypeItem item = new SubtitleTextTypeAdapter.TypeItem();
            item.setText(typeList.get(i));
            // Only the first category starts selected, which matches initData loading that
            // category's texts.
            if (i == 0) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            typeTextModelList.add(item);
        }
    }

    /**
     * Receives the chosen text, or null or an empty string when nothing was chosen.
     */
    public interface DismissListener {
        void onSubtitleSelect(String textContent);
    }
}

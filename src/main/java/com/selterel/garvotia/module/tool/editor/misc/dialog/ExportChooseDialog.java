/*
 * Bottom-sheet dialog that lists export options in a RecyclerView driven by ExpHDListAdapter. Its
 * data list, unlock type, item listener and cancelable flag come only from DialogBuilder, since
 * the matching setters are private. build copies the builder's fields into a new dialog, and
 * onCreateView_ hands them to the adapter together with the dialog itself. Tapping the backdrop
 * view dismisses it.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.dialog.VidBaseDialog;
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;

public class ExportChooseDialog extends VidBaseDialog {
    private ExpHDListAdapter.ItemClickListener listener;
    private RelativeLayout relativeLayout;
    private int unLockType;
    private boolean isCancelable = true;
    /**
     * Starts empty, but build replaces it with the builder's list, which stays null unless
     * withDataList was called.
     */
    private ArrayList<ExportItemInfo> dataList = new ArrayList<>();

    private void setDataList(ArrayList<ExportItemInfo> dataList) {
        this.dataList = dataList;
    }

    private void setListener(ExpHDListAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    private void setUnlockType(int unLockType) {
        this.unLockType = unLockType;
    }


    /**
     * Returns null until onCreateView_ has run, because relativeLayout is assigned only there.
     */
    @Override
    public View getDialogView() {
        return relativeLayout;
    }

    @Override
    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public View onCreateView_(LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_sheet_layout, null);
        RecyclerView recycleView = view.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter takes dataList, unLockType and listener at view creation, so they must be
        // set beforehand; build does this.
        ExpHDListAdapter adapter = new ExpHDListAdapter(getContext(), dataList, unLockType, listener, this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        relativeLayout = view.findViewById(R.id.cl_dialog);
        view.findViewById(R.id.bg_view).setOnClickListener(view1 -> dismiss());
        return view;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public static class DialogBuilder {
        public ExpHDListAdapter.ItemClickListener listener;
        public ArrayList<ExportItemInfo> dataList;
        public int unLockType;
        /**
         * Has no with-method; callers set this public field directly, and like the dialog's own
         * flag it defaults to true.
         */
        public boolean cancelable = true;

        public DialogBuilder withUnlockType(int unLockType) {
            this.unLockType = unLockType;
            return this;
        }

        public DialogBuilder withDataList(ArrayList<ExportItemInfo> dataList) {
            this.dataList = dataList;
            return this;
        }

        public DialogBuilder withListener(ExpHDListAdapter.ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ExportChooseDialog build() {
            ExportChooseDialog dialog = new ExportChooseDialog();
            dialog.setListener(listener);
            dialog.setDataList(dataList);
            dialog.setUnlockType(unLockType);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}

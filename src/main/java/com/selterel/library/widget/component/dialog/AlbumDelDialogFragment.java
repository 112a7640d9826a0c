/*
 * Shows a dialog with confirm and cancel buttons over a transparent window background. It reports
 * which button was pressed to an optional listener and then closes. The listener is set with a
 * setter, not passed in arguments.
 */
package com.selterel.library.widget.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selterel.library.widget.R;

/**
 * Asks whether a made video is to be deleted from the album; the answer goes to the listener.
 */
public class AlbumDelDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * May be null. A click then only dismisses the dialog.
     */
    private AlbumOperatorListener albumOperatorListener;
    private View confirmView;
    private View cancelView;

    public void setAlbumOperatorListener(AlbumOperatorListener albumOperatorListener) {
        this.albumOperatorListener = albumOperatorListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog is null when the fragment is not shown as a dialog, so both the dialog and
        // its window are checked before use. The transparent background leaves only the inflated
        // layout visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because the fragment attaches the view itself.
        return inflater.inflate(R.layout.library_widget_album_del_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain both ids, or the setOnClickListener calls below fail.
        confirmView = view.findViewById(R.id.btn_album_del_confirm);
        cancelView = view.findViewById(R.id.btn_album_del_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is told before the dialog closes. Both buttons dismiss the dialog even when
        // no listener is set.
        if (albumOperatorListener != null) {
            if (view == confirmView) {
                albumOperatorListener.onConfirm();
            } else if (view == cancelView) {
                albumOperatorListener.onCancel();
            }
        }
        // Allowing state loss means a click that arrives after the activity saved its state does
        // not throw.
        dismissAllowingStateLoss();
    }

    public interface AlbumOperatorListener {
        void onConfirm();

        void onCancel();
    }
}

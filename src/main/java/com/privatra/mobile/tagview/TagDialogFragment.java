/*
 * Shows a list of items as a flow of tag chips in a dialog, under a title bar that reads "# " plus
 * the title on the given color. The static factories fill the public fields directly, and
 * onCreateView reads them to build a TagAdapter whose views come from
 * VideoTagView.createStringTagView over the mapper's text. Items that selectedTags contains are
 * drawn selected. Tapping a tag reports its item to onTagClickListener and dismisses; tapping the
 * outer layout also dismisses.
 */
package com.privatra.mobile.tagview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagDialogFragment<T> extends DialogFragment {
    public View layout;
    public View mainView;
    public VideoTagPane tagPane;
    public TextView textViewTitle;
    @ColorInt
    public int mainColor;
    public String title = "";
    /**
     * Must be non-null by the time onCreateView runs, since the adapter calls it for every item;
     * newInstance2 stores whatever mapper it is given.
     */
    public TextMapper<T> mapper;
    public List<T> tags = new ArrayList<>();
    public List<T> selectedTags = new ArrayList<>();
    public TagClickListener<T> onTagClickListener;

    public static TagDialogFragment<String> newInstance(String title, @ColorInt int color, List<String> tags, List<String> selectedTags) {

        // The Bundle stays empty; all configuration lives in the fields set below.
        Bundle args = new Bundle();

        TagDialogFragment<String> fragment = new TagDialogFragment<>();
        // Identity mapper, so each String is shown as it is.
        fragment.mapper = new TextMapper<String>() {
            @Override
            public String map(String s) {
                return s;
            }
        };
        fragment.title = title;
        fragment.mainColor = color;
        // A null list keeps the empty default; otherwise the caller's list itself is stored, so
        // the fragment and the caller share it.
        if (tags != null) {
            fragment.tags = tags;
        }
        if (selectedTags != null) {
            fragment.selectedTags = selectedTags;
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static <S> TagDialogFragment<S> newInstance2(String title, @ColorInt int color, List<S> tags, List<S> selectedTags, TextMapper<S> mapper) {

        Bundle args = new Bundle();

        TagDialogFragment<S> fragment = new TagDialogFragment<>();
        fragment.mapper = mapper;
        fragment.title = title;
        fragment.mainColor = color;
        if (tags != null) {
            fragment.tags = tags;
        }
        if (selectedTags != null) {
            fragment.selectedTags = selectedTags;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.library_tagview_dialog_fragment, container, false);
        // Clears the window's default background so that only the inflated layout's own
        // backgrounds are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = resultView.findViewById(R.id.layout);
        mainView = resultView.findViewById(R.id.mainView);
        tagPane = (VideoTagPane) resultView.findViewById(R.id.tagPane);


        textViewTitle = (TextView) resultView.findViewById(R.id.textViewTitle);
        textViewTitle.setText("# " + title);
        textViewTitle.setBackgroundColor(mainColor);

        final TagAdapter<T> adapter = new TagAdapter<T>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, T t) {
                VideoTagView tagView = VideoTagView.createStringTagView(getContext(), mapper.map(t));
                // Selection uses List.contains, so an item counts as selected when it equals an
                // entry of selectedTags.
                tagView.setSelected(selectedTags.contains(t));
                return tagView;
            }
        };
        tagPane.setAdapter(adapter);
        tagPane.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reports the item at the clicked position, always with isMainTextLayer true, and
                // then dismisses whether or not a listener is set; the return value is true only
                // when a listener exists.
                if (onTagClickListener != null)
                    onTagClickListener.onTagClick(tags.get(position), true);
                dismiss();
                return onTagClickListener == null ? false : true;
            }
        });

        // Setting a listener makes mainView clickable, so taps on it are consumed here and do
        // nothing instead of reaching an underlying view.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Taps on layout that no child consumes dismiss the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return resultView;
    }

    public void setOnTagClickListener(TagClickListener<T> onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Turns an item into the text shown on its tag chip.
     */
    public interface TextMapper<T> {

        String map(T t);
    }

    /**
     * Receives the clicked item; this fragment always passes true for isMainTextLayer.
     */
    public interface TagClickListener<T> {

        void onTagClick(T tagData, boolean isMainTextLayer);
    }
}

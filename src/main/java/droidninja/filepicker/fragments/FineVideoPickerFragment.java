/*
 * Media picker screen built on the base picker frame fragment. newInstance stores the file type
 * under FILE_TYPE in the arguments, and onViewCreated wires up the views once the layout exists.
 * The back control hands off to the activity's back handling, and tapping the help area calls
 * returnData. onImageSelected either returns data at once or shows max in the help text.
 */
package droidninja.filepicker.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selterel.tool.picker.viewcontract.AbsVivaPickerFrameFragment;

import droidninja.filepicker.R;

public class FineVideoPickerFragment extends AbsVivaPickerFrameFragment {
    public View layoutHelp;
    public TextView textViewHelp;

    public static FineVideoPickerFragment newInstance(int fileType) {
        FineVideoPickerFragment picker = new FineVideoPickerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("FILE_TYPE", fileType);

        picker.setArguments(bundle);

        return picker;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_media_picker;
    }

    @Override
    public ViewPager getMainViewPager() {
        // Looks the pager up in the fragment's root view, so this only works once the view has
        // been created; before that, getView() returns null.
        return getView().findViewById(R.id.viewPager);
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        layoutHelp = parent.findViewById(R.id.viewHelp);
        textViewHelp = parent.findViewById(R.id.textViewHelp);
        parent.findViewById(R.id.viewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnData();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onImageSelected(int max, boolean refreshFilterIcon) {
        // A selection finishes the picker at once only when the flag is set and max is exactly 1;
        // in every other case the help text is updated.
        if (refreshFilterIcon && max == 1) {
            returnData();
        } else {
            // Converting to a String avoids setText(int), which would treat the number as a string
            // resource id. For example, 3 is shown as "3".
            textViewHelp.setText("" + max);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}

/*
 * DialogFragment that explains why permissions are needed and reports the user's choice as allow
 * or deny to a listener. newInstance stores a PermissionRequest in the arguments bundle, and
 * onViewCreated rebuilds mConfig from it, binds the secondary title and description through
 * LocalizedTextBinder, and wires the two buttons. Text comes from the request's own strings when
 * non-empty, otherwise from string resources picked by the request type, with titles built from
 * the permissions not yet granted. The listener is cleared after its first callback, and
 * showAllowingStateLoss skips showing once state has been saved.
 */
package com.dordeno.vivashow.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class XYPermissionRationaleDialog extends DialogFragment {
    /**
     * Held only in this field, not in the arguments, so an instance rebuilt by the framework has
     * no listener and its buttons just dismiss.
     */
    private PermissionDialogListener mOnDialogListener;
    /**
     * Set in onSaveInstanceState and checked by showAllowingStateLoss so the dialog is not shown
     * after state is saved.
     */
    private boolean mStateSaved = false;
    /**
     * Null until onViewCreated; the text getters read it, so they must run after that point.
     */
    private PermissionRequest mConfig;

    private String getMainDes(int type, Context context) {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mainDes)) {
            return mConfig.mainDes;
        }

        // Types 1001 to 1005 each map to a description resource; any other type gets the same
        // resource as 1001.
        switch (type) {
            case 1001:
                return context.getString(R.string.str_permission_splash_des);
            case 1002:
                return context.getString(R.string.str_permission_media_des);
            case 1003:
                return context.getString(R.string.str_permission_record_des);
            case 1004:
                return context.getString(R.string.str_permission_save_des);
            case 1005:
                return context.getString(R.string.str_permission_profile_des);
        }
        return context.getString(R.string.str_permission_splash_des);
    }

    private String getMainTitle(int type, Context context) {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mainTitle)) {
            return mConfig.mainTitle;
        }
        // Type 1001 uses a fixed title; every other type formats the names of the missing
        // permissions into the title resource.
        if (type != 1001) {
            return context.getString(R.string.str_permission_no_perms_title, getNoPermsTitle(mConfig.permissions, context));
        } else {
            return context.getString(R.string.str_permission_splash_title);
        }
    }

    /**
     * Concatenates, without separators, a label for each listed permission that is not yet
     * granted; the grant check uses getContext() while labels come from the passed context. Only
     * storage read, camera and microphone have labels, and other permissions add nothing. Example:
     * for {CAMERA, RECORD_AUDIO} with camera granted, only the microphone label is returned; with
     * all granted the result is empty.
     */
    private String getNoPermsTitle(String[] perms, Context context) {
        StringBuilder permsTitle = new StringBuilder();
        for (String per : perms) {
            if (!EasyPermissions.hasPermissions(getContext(), per)) {
                if (per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permsTitle.append(context.getString(R.string.str_permission_title_storage));
                } else if (per.equals(Manifest.permission.CAMERA)) {
                    permsTitle.append(context.getString(R.string.str_permission_title_camera));
                } else if (per.equals(Manifest.permission.RECORD_AUDIO)) {
                    permsTitle.append(context.getString(R.string.str_permission_title_microphone));
                }
            }
        }
        return permsTitle.toString();
    }

    /**
     * Same type-to-resource mapping as getMainDes, but overridden by the request's secondaryDes.
     */
    private String getSecondaryDes(int type, Context context) {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.secondaryDes)) {
            return mConfig.secondaryDes;
        }

        switch (type) {
            case 1001:
                return context.getString(R.string.str_permission_splash_des);
            case 1002:
                return context.getString(R.string.str_permission_media_des);
            case 1003:
                return context.getString(R.string.str_permission_record_des);
            case 1004:
                return context.getString(R.string.str_permission_save_des);
            case 1005:
                return context.getString(R.string.str_permission_profile_des);
        }
        return context.getString(R.string.str_permission_splash_des);
    }

    private String getSecondaryTitle(int type, Context context) {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.secondaryTitle)) {
            return mConfig.secondaryTitle;
        }
        // Like getMainTitle, but formats the names into the access-title resource.
        if (type != 1001) {
            return context.getString(R.string.str_permission_no_perms_access_title, getNoPermsTitle(mConfig.permissions, context));
        } else {
            return context.getString(R.string.str_permission_splash_title);
        }
    }

    public static XYPermissionRationaleDialog newInstance(PermissionRequest config, PermissionDialogListener dialogListener) {
        XYPermissionRationaleDialog dialog = new XYPermissionRationaleDialog();
        // The request travels in the arguments bundle so onViewCreated can rebuild it.
        dialog.setArguments(config.toBundle());
        dialog.setOnDialogListener(dialogListener);
        return dialog;
    }

    private void setOnDialogListener(PermissionDialogListener dialogListener) {
        this.mOnDialogListener = dialogListener;
    }

    /**
     * Cancelling is reported as a denial.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (mOnDialogListener != null) {
            mOnDialogListener.onDeny();
        }
        mOnDialogListener = null;
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot cancel, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        // Must precede the binder below, which reads mConfig.type and the permission list.
        mConfig = new PermissionRequest(requireArguments());
        new LocalizedTextBinder(view);
        view.findViewById(R.id.tv_deny).setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onDeny();
            }
            // Clearing the listener after its callback keeps a later click or cancel from
            // reporting a second answer.
            mOnDialogListener = null;
            // Allows state loss so a click after onSaveInstanceState does not throw.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_allow).setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onAllow();
            }
            mOnDialogListener = null;
            dismissAllowingStateLoss();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A color of 0 is fully transparent, letting the layout's own background show.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.layout_permission_rational_dialog, container, false);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // On API 26 and up, a null manager or one that has already saved its state ends the call
        // early; below that, only the checks that follow apply.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (manager == null || manager.isStateSaved()) {
                return;
            }
        }

        // Both the flag set in onSaveInstanceState and the fragment's own saved-state check must
        // be clear, since showing after state is saved would throw.
        if (!mStateSaved && !isStateSaved() && manager != null) {
            show(manager, tag);
        }
    }

    /**
     * Inner class so it can use the enclosing fragment's mConfig and text getters; all of its work
     * happens in the constructor.
     */
    public class LocalizedTextBinder {
        public View rootView;

        public LocalizedTextBinder(View rootView) {
            this.rootView = rootView;
            ILanguageService service = ModuleServiceMgr.getService(ILanguageService.class);
            // Uses the community language from the language service, or the literal "hi" when no
            // service is registered.
            String language =  service != null ?
            service.getCommunityLanguage(getContext()) : "hi";
            // Copies the view's configuration so that setting the locale does not alter the
            // resources the view already uses.
            Configuration configuration = new Configuration(rootView.getResources().getConfiguration());
            // Below API 17 nothing is bound and the two views keep their layout text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(new Locale(language));
                TextView tvTitle2 = rootView.findViewById(R.id.tv_perms_title2);
                TextView tvDes2 = rootView.findViewById(R.id.tv_perms_des2);

                // texts are resolved with a context created for the chosen language
                Context localizedContext = rootView.getContext().createConfigurationContext(configuration);

                // Only these two views get text from the localized context; the rest of the layout
                // keeps the default locale.
                tvTitle2.setText(getSecondaryTitle(mConfig.type, localizedContext));
                tvDes2.setText(getSecondaryDes(mConfig.type, localizedContext));
            }

        }
    }

    /**
     * At most one of these is called for a given listener, because every path that calls one then
     * clears the field.
     */
    public interface PermissionDialogListener {
        void onAllow();

        void onDeny();
    }
}

/*
 * Feedback screen where the user enters a contact (an email address or digits only) and a message,
 * then submits them with device details. Views are bound in initView, which runs from afterInject,
 * and the send button's alpha doubles as its enabled state: 1.0 when both fields have text, 0.4
 * otherwise. On send, the input is validated and posted through MiddleApiProxy together with a
 * JSON string of device info. When the checkbox is ticked, the message is prefixed with "[Log]"
 * and a log upload is requested. A successful submission finishes the host activity after a short
 * delay.
 */
package com.dordeno.vivashow.home.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.privatra.vivashow.library.commonutils.NetworkUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.base.BaseFragment;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.home.api.MiddleApiProxy;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.widget.loadingview.LoadingView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.home.RouterMapHome"), leafType = LeafType.FRAGMENT, scheme = "home/FragmentFeedback")
public class FragmentFeedback extends BaseFragment {
    private EditText etContent;
    private EditText etEmail;
    /**
     * Its alpha is read by sendSuggestions as the enabled flag and is set by both text watchers.
     */
    private View tvSendView;
    /**
     * Ticked state decides both the "[Log]" prefix and whether uploadLog does anything.
     */
    private CheckBox mCheckBox;

    /**
     * Fields not available here are sent as empty strings; if a put throws, the keys added so far
     * are still serialized and returned.
     */
    private String genSysInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auid", "");
            jsonObject.put("Nickname", "");
            jsonObject.put("lang", RetrofitClient.getStaticHost());
            jsonObject.put("community", RetrofitClient.getStaticHost());
            jsonObject.put("channel", AppBuildFlags.googlePlayRefer);
            jsonObject.put("country", Locale.getDefault().getCountry());
            jsonObject.put("system", DeviceUtils.getOsName());
            jsonObject.put("brand", DeviceUtils.getBrand());
            jsonObject.put("model", DeviceUtils.getModel());
            jsonObject.put("network", DeviceUtils.getNetworkType(mActivity));
            jsonObject.put("ip", DeviceUtils.getIpAddress(mActivity));
            jsonObject.put("DeviceID", RetrofitClient.getLogHost());
            jsonObject.put("AppKey", RetrofitClient.getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    @Override
    public void afterInject() {
        // initView depends on getView(), so it binds nothing if the layout is not attached yet.
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callActivityBack();
            }
        });
        etEmail = getView().findViewById(R.id.etEmail);
        etContent = getView().findViewById(R.id.etContent);
        tvSendView = getView().findViewById(R.id.tvSendView);
        TextView tvDeviceId = getView().findViewById(R.id.tv_device_id);
        // Shows the stored device_id, or an empty value after the label if none was saved.
        tvDeviceId.setText("Deviceid: " + PrefUtils.getString(getActivity(), "device_id", ""));
        Spannable hint = new SpannableString(getResources().getString(R.string.str_feedback_mobile_number_simple));//定义hint的值
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);//设置字体大小 true表示单位是sp
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers only the hint, so the hint draws at size 12 while typed text keeps the
        // field's own size.
        etEmail.setHint(new SpannedString(hint));
        tvSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestions();
            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edited field is checked untrimmed but the other field trimmed, so a
                // whitespace-only email next to real content still sets alpha to 1.0;
                // sendSuggestions trims again and rejects it.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    tvSendView.setAlpha(1.0f);
                } else {
                    tvSendView.setAlpha(0.4f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the email watcher, with the roles of the two fields swapped.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    tvSendView.setAlpha(1.0f);
                } else {
                    tvSendView.setAlpha(0.4f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCheckBox = getView().findViewById(R.id.agree_check_box);
    }


    private void requestAddFeedback(String contactInfo, String desc) {
        // The dialog is shown before the network check, so the early return must dismiss it
        // itself.
        LoadingView.showDialog(this);
        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            LoadingView.dismissDialog();
            ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("contact", contactInfo);
        params.put("description", desc);
        // Device details travel as one JSON string under "info" rather than as separate
        // parameters.
        params.put("info", genSysInfo());
        MiddleApiProxy.submitFeedback(params, new RetrofitCallback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server's error code is formatted into the message, e.g. code 500 gives the
                // commit-error text containing "500".
                ToastUtils.showToastWithTypeAndDuration(mActivity, String.format(getResources().getString(R.string.str_suggestion_commit_error), String.valueOf(code)), Toast.LENGTH_LONG, ToastUtils.ToastType.FAILED);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingView.dismissDialog();
            }

            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                LoadingView.dismissDialog();
                ToastUtils.showToastResourceWithType(mActivity, R.string.str_suggestion_commit_success, Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                // Finishes the host activity 500 ms after the success toast, skipping if the
                // activity is gone or already finishing.
                etContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        mActivity.finish();
                    }
                }, 500);
            }
        });
    }

    private void sendSuggestions() {
        // Uses the watchers' alpha as the gate, so taps while the button is dimmed are ignored.
        if (tvSendView.getAlpha() < 1f) {
            return;
        }
        String contact = etEmail.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        final String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(contact);
        // A contact passes if it is digits only (e.g. "12345") or matches the email pattern;
        // "12-345" fails both checks and is rejected.
        if (TextUtils.isEmpty(contact) || (!TextUtils.isDigitsOnly(contact) && !matcher.matches())) {
            ToastUtils.showToastResourceWithType(mActivity, R.string.str_suggestion_contact_error, Toast.LENGTH_SHORT, ToastUtils.ToastType.FAILED);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastResourceWithType(mActivity, R.string.str_suggestion_content_empty, Toast.LENGTH_SHORT, ToastUtils.ToastType.FAILED);
            return;
        }
        // The prefix is added without a space, e.g. "[Log]app crashes". uploadLog runs right
        // after, whatever the outcome of the request.
        requestAddFeedback(contact, mCheckBox.isChecked() ? "[Log]".concat(content) : content);
        uploadLog();
    }

    private void uploadLog() {
        if (mCheckBox.isChecked()) {
            ILogUploadService service = ModuleServiceMgr.getService(ILogUploadService.class);
            if (service != null) {
                // Passes the current time and the label "feedback"; it does nothing if the log
                // service is not registered.
                service.upload(Calendar.getInstance().getTime(), "feedback", 30);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        // Changing the soft input mode here requires mActivity to be set before the layout id is
        // requested.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.fragment_home_feedback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String returnPageName() {
        return "反馈页面";
    }

}

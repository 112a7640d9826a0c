/*
 * Builds a page with a URL text field and an open button and passes the entered text to a
 * listener. createView inflates the layout and wires the button, so it must run before any click
 * can arrive. setListener may be called at any time, because the click handler looks up the
 * listener only when the click happens.
 */
package com.selterel.vidbox.page;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.vidbox.R;
import com.selterel.vidbox.page.viewholder.PageViewHolder;

public class InputPage extends PageViewHolder implements View.OnClickListener{

    public EditText urlEditText;

    public Button openUrlButton;

    public OnUrlSubmitListener listener;

    @Override
    public View createView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.vidbox_debug_open_url_layout, null);
        urlEditText = inflate.findViewById(R.id.urlET);
        openUrlButton = inflate.findViewById(R.id.openUrl);
        openUrlButton.setOnClickListener(this);
        return inflate;
    }

    public void setListener(OnUrlSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Compares by identity, so only the open button submits.
        if(view == openUrlButton){
            Editable url = urlEditText.getText();
            // An empty field shows a short toast asking for a URL. The text is otherwise passed
            // unchanged, so whitespace-only input is submitted.
            if(url == null || url.toString().isEmpty()){
                ToastUtils.showToastWithDuration(context, "请输入URL", Toast.LENGTH_SHORT);
            }else {
                // With no listener set, a non-empty URL is dropped without notice.
                if(listener != null){
                    listener.onUrlSubmit(url.toString());
                }
            }
        }
    }

    public interface OnUrlSubmitListener{
        void onUrlSubmit(String url);
    }
}

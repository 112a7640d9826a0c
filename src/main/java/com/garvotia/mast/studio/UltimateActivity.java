/*
 * Wires a VideoExportViewModel to five views. onCreate loads the intent extras into the model and
 * observes its progress, results and state. On first creation it either keeps an already exported
 * video or starts the cloud make. onExportResult decides whether a successful server video is
 * finished or goes on to startCloudExport. showDone and showFailure render the end state, and
 * showFailure adds a retry.
 */
package com.garvotia.mast.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.garvotia.mast.export.VideoExportViewModel;

/**
 * The cloud template page that MastServiceImpl opens with the template, the chosen gallery files,
 * the template texts, the face points and the HD type (the bundle VideoExportViewModel reads).
 * The video is made on the server (cloud composite); where the result still needs a local pass
 * (export types 2 and 3, a watermarked GIF) the page hands it on to the local export. It shows
 * the progress, where the made video is, or the failure with a retry.
 */
public class UltimateActivity extends AppCompatActivity {

    public VideoExportViewModel viewModel;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView stateText;
    public TextView retryButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mast_activity_ultimate);
        progressBar = findViewById(R.id.pb_mast_make);
        progressText = findViewById(R.id.tv_mast_progress);
        stateText = findViewById(R.id.tv_mast_state);
        retryButton = findViewById(R.id.btn_mast_retry);
        findViewById(R.id.btn_mast_close).setOnClickListener(v -> finish());
        // setRetryMake is called before startMake, so a two-phase success on a retry no longer
        // starts the local export; the done text then comes only from the Complete export state.
        retryButton.setOnClickListener(v -> {
            viewModel.setRetryMake(true);
            startMake();
        });

        viewModel = new ViewModelProvider(this).get(VideoExportViewModel.class);
        viewModel.initFromBundle(getIntent().getExtras());
        viewModel.getProgressLiveData().observe(this, progress -> {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        });
        viewModel.getExportResultLiveData().observe(this, this::onExportResult);
        // Fail shows only the generic failure text; states other than Complete and Fail are
        // ignored.
        viewModel.getExportStateLiveData().observe(this, state -> {
            if (state == VideoExportViewModel.ExportState.Complete) {
                showDone();
            } else if (state == VideoExportViewModel.ExportState.Fail) {
                showFailure(null);
            }
        });
        // Runs only on first creation, so a recreated page, which gets the same view model back,
        // does not start a second make.
        if (savedInstanceState == null) {
            if (viewModel.isCloudVideoExists()) {
                keepExportedVideo();
            } else {
                startMake();
            }
        }
    }

    /**
     * A local editor (template, mast or VVC editor) opened the page with the video it exported: that
     * is the made video, kept as the view model's local export keeps its video (the made-video
     * record, then done).
     */
    public void keepExportedVideo() {
        // The output path is set first because the entity reads it through getOutputPath. The path
        // is then saved, and Complete makes the observer call showDone.
        viewModel.setOutputPathValue(viewModel.getCloudVideoPath());
        viewModel.templateEntity.setVideoNoWaterMarkPath(viewModel.getOutputPath());
        viewModel.saveTemplateEntity();
        viewModel.getExportStateLiveData().setValue(VideoExportViewModel.ExportState.Complete);
    }

    public void startMake() {
        retryButton.setVisibility(View.GONE);
        stateText.setText(R.string.str_mast_making);
        viewModel.startCloudTemplateExport(viewModel.getExportType(), true);
    }

    public void onExportResult(VideoExportViewModel.ExportResult result) {
        // The constant's equals is called, so a null state matches no branch.
        if (VideoExportViewModel.EXPORT_STATE_START_KEY.equals(result.state)) {
            stateText.setText(R.string.str_mast_making);
        } else if (VideoExportViewModel.EXPORT_STATE_SUCCESS_KEY.equals(result.state)) {
            // For example, a MODE_TWO result, or any result while a GIF watermark is needed, sends
            // the cloud video path through the local export.
            boolean twoPhase = result.resultType == VideoExportViewModel.MODE_TWO
                    || result.resultType == VideoExportViewModel.MODE_THREE || viewModel.needGifWatermark();
            if (twoPhase && !viewModel.isRetryMake) {
                // the server's video goes through the local export (watermark, HD type)
                viewModel.startCloudExport(viewModel.getCloudVideoPath());
            } else if (!twoPhase) {
                showDone();
            }
        } else if (VideoExportViewModel.EXPORT_STATE_FAIL_KEY.equals(result.state)) {
            showFailure(result.message);
        }
    }

    public void showDone() {
        progressBar.setProgress(100);
        progressText.setText("100%");
        // Shows the local export's file when it exists; otherwise, for example when the local
        // export never ran, shows the cloud video's path.
        String path = viewModel.isOutputFileExists() ? viewModel.getOutputPath() : viewModel.getCloudVideoPath();
        stateText.setText(getString(R.string.str_mast_done, path));
    }

    public void showFailure(String message) {
        // A null or empty message shows only the failure text; otherwise the message follows it on
        // a new line.
        stateText.setText(message == null || message.isEmpty()
                ? getString(R.string.str_mast_failed) : getString(R.string.str_mast_failed) + "\n" + message);
        retryButton.setVisibility(View.VISIBLE);
    }
}

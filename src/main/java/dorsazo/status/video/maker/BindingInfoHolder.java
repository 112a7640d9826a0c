package dorsazo.status.video.maker;

import androidx.databinding.BindingBuildInfo;

/**
 * Carries the data binding build info.
 */
@BindingBuildInfo
public class BindingInfoHolder {
}

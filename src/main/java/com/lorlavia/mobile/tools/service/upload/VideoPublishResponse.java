package com.lorlavia.mobile.tools.service.upload;

import java.io.Serializable;

/**
 * Server answer once all upload tasks of a video are done (see ISelterelUploadCallback).
 */
public class VideoPublishResponse implements Serializable {
}

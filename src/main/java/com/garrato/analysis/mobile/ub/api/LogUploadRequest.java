/*
 * Rows read from EventDatabase; KakaApiProxy.body turns them into the logs array.
 */
package com.garrato.analysis.mobile.ub.api;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;

import java.util.List;

/**
 * A batch of stored events to upload.
 */
public class LogUploadRequest {
    public List<KakaLogEntity> entities;
}

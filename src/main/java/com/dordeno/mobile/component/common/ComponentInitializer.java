/*
 * Runs one step, making sure the model root folder exists so that later copies of bundled models
 * have somewhere to go.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;

/**
 * The shared start of the AI components, run once by _QAIBaseManager.init: the model root
 * directory is made ready for the clients' bundled models.
 */
public class ComponentInitializer {
    public static void init(Context context) {
        FileUtils.ensureDirectory(ModelPathHelper.getModelRootPath(context));
    }
}

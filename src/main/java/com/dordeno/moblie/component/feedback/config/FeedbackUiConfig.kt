package com.dordeno.moblie.component.feedback.config

/** Look of the feedback pages set by the host app. */
class FeedbackUiConfig {
    var title: String? = null
}

/*
 * Event object carrying a VidTemplate together with an integer type code.
 */
package com.lorlavia.mobile.tools.service.event

import com.lorlavia.mobile.tools.service.template.VidTemplate

class NotifyLikeTemplates(val vidTemplate: VidTemplate, val type: Int)

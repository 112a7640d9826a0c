/*
 * Supplies a function that creates a new FaceFusionAction on every call.
 */
package com.garvotia.mast.face_fusion

object FaceFusionActionProvider : () -> FaceFusionAction {
    override fun invoke(): FaceFusionAction = FaceFusionAction()
}

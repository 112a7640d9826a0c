package com.dordeno.vivashow.home.event;

/**
 * Posted on the global bus once the home screen may show its popups; HomeDialogModel then
 * schedules the reward and update dialogs.
 */
public class HomeShowPopEvent {
}

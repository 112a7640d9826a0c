/*
 * Sends camera-screen analytics events as key-value maps to the user behavior service fetched when
 * the singleton is built. Each report method does nothing while that service is null. Otherwise it
 * turns its arguments into strings, mapping numeric codes to labels and bucketing durations into
 * ranges, then calls onKVEvent with the app context and a fixed event name. The filter and sticker
 * show events are limited per template by timestamps kept in AppPreferences. Obtain the helper
 * through getInstance, so the constructor, which sets the shared service field, runs once.
 */
package com.selterel.garvotia.module.tool.camera.record2.helper;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppPreferences;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.HashMap;

public class CameraRecordHelper {

    /**
     * Created lazily by getInstance.
     */
    public static CameraRecordHelper instance;
    /**
     * Static but assigned in the constructor, so each new CameraRecordHelper replaces the service
     * that every instance uses. While it is null, every report is a no-op.
     */
    public static XYUserBehaviorService behaviorService;

    public CameraRecordHelper() {
        behaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once an instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static CameraRecordHelper getInstance() {
        if (instance == null) {
            synchronized (CameraRecordHelper.class) {
                if (instance == null) {
                    instance = new CameraRecordHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends "selected" or "not_selected" under music_status.
     */
    public void reportTimeEnter(boolean hasMusic) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("music_status", hasMusic ? "selected" : "not_selected");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Time_Enter_V1_0_0", ext);
        }
    }

    /**
     * The operation string goes out unchanged under "operation"; reportShootingOperation and
     * reportTrimOperation work the same way with their own event names.
     */
    public void reportTimeOperation(String operation) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("operation", operation);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Time_Operation_V1_0_0", ext);
        }
    }

    /**
     * count is matched exactly against 0, 3000 and 5000, so any other value, such as 4000, leaves
     * countdown as an empty string. A duration of -1 is reported as "default" and anything else as
     * its decimal text, for example 2000 gives "2000".
     */
    public void reportTimeOperationResult(long count, long duration) {
        if (behaviorService != null) {
            String countStr = "";
            if (count == 0) {
                countStr = "off";
            } else if (count == 3000) {
                countStr = "3s";
            } else if (count == 5000) {
                countStr = "5s";
            }
            String durationStr = "";
            if (duration == -1) {
                durationStr = "default";
            } else {
                durationStr = String.valueOf(duration);
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("countdown", countStr);
            ext.put("pause", durationStr);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Time_Operation_Result_V1_0_0", ext);
        }
    }

    /**
     * The confirm, download and preview filter events each send only the template's ttid; a null
     * template sends nothing.
     */
    public void reportFilterConfirm(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("filter", template.getTtid());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Filter_Confirm_V1_0_0", ext);
        }
    }

    public void reportFilterDownload(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("filter", template.getTtid());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Filter_Download_V1_0_0", ext);
        }
    }

    public void reportFilterPreview(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("filter", template.getTtid());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Filter_Preview_V1_0_0", ext);
        }
    }

    /**
     * Reports a filter as shown at most once per minute per template. The last report time is read
     * from AppPreferences under "Camera_Filter_" plus the template's long id, and the default "0"
     * lets a first show pass. A stored value that is not a decimal number makes parseLong throw
     * NumberFormatException.
     */
    public void reportFilterShow(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            String key = "Camera_Filter_" + template.getTtidLong();
            String value = AppPreferences.getInstance().getString(key, "0");
            long latestTime = Long.parseLong(value);
            // Example: with 100000 stored and a current time of 130000, the gap is 30000, which is
            // under 60000, so nothing is sent and the stored time stays 100000. At 160000 the gap
            // is exactly 60000 and the event goes out.
            if (System.currentTimeMillis() - latestTime < 60 * 1000) {
                return;
            }
            // The new time is saved only when the event is sent, so the one-minute window counts
            // from the last report, not from the last skipped show.
            AppPreferences.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));

            HashMap<String, String> ext = new HashMap<>();
            ext.put("filter", template.getTtid());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Filter_Show_V1_0_0", ext);
        }
    }

    /**
     * isSelected becomes "selected" or "not_selected" under status.
     */
    public void reportMusicNameClick(boolean isSelected) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("status", isSelected ? "selected" : "not_selected");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Music_Name_Click_V1_0_0", ext);
        }
    }

    /**
     * This event is sent with an empty map.
     */
    public void reportBeautyEnter() {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Beauty_Enter_V1_0_0", ext);
        }
    }

    /**
     * whitening and smooth are sent as decimal text; selectionResult is passed unchanged.
     */
    public void reportBeautyResult(String selectionResult, int whitening, int smooth) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("selection_result", selectionResult);
            ext.put("whitening", String.valueOf(whitening));
            ext.put("smooth", String.valueOf(smooth));
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Beauty_Operation_Result_V1_0_0", ext);
        }
    }

    /**
     * All five strings are put as given; HashMap accepts nulls, so null arguments are sent as null
     * values.
     */
    public void reportShootingEnter(String from, String template, String music, String hashTag, String musicType) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("from", from);
            ext.put("template", template);
            ext.put("music", music);
            ext.put("hashTag", hashTag);
            ext.put("musicType", musicType);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Enter_V1_0_0", ext);
        }
    }

    public void reportShootingOperation(String operation) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("operation", operation);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Operation_V1_0_0", ext);
        }
    }

    public void reportShootingResult(int duration, int clipCount, int filterCount, int lensType, int stickerCount, boolean hasMusic, int shootingType, int speed) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            String durationStr;
            // duration is in milliseconds against second labels. Anything under 15000, including
            // values below 10000 such as 8000, is labeled "10s-15s"; 15000 itself gives "15s-20s",
            // and 25000 or more gives "25s-30s".
            if (duration < 15 * 1000) {
                durationStr = "10s-15s";
            } else if (duration < 20 * 1000) {
                durationStr = "15s-20s";
            } else if (duration < 25 * 1000) {
                durationStr = "20s-25s";
            } else {
                durationStr = "25s-30s";
            }
            ext.put("duration", durationStr);

            // Counts up to 5, including 0 and negatives, go out as their decimal text; 6 and above
            // collapse to ">5".
            ext.put("clips_count", (clipCount <= 5) ? String.valueOf(clipCount) : ">5");

            ext.put("filter_count", String.valueOf(filterCount));

            // lensType is read as flags: 1 means back only, 16 front only, and 17 (1 | 16) both.
            // Any other value, including 0, reports "unknow".
            String lensStr = "unknow";
            if (lensType == 1) {
                lensStr = "all_back";
            } else if (lensType == 16) {
                lensStr = "all_front";
            } else if (lensType == 17) {
                lensStr = "both";
            }
            ext.put("lens", lensStr);

            ext.put("sticker_count", String.valueOf(stickerCount));

            ext.put("music", hasMusic ? "yes" : "no");

            String shootingStr = "unknow";
            // shootingType uses the same 1, 16, 17 scheme for click, press, or both.
            if (shootingType == 1) {
                shootingStr = "click";
            }  else if (shootingType == 16) {
                shootingStr = "press";
            } else if (shootingType == 17) {
                shootingStr = "both";
            }
            ext.put("shooting_method", shootingStr);

            // speed flags: 0x100 slow, 0x10 normal, 0x1 fast, combined by OR
            String speedStr = "unknow";
            // Example: slow and normal together give 0x100 | 0x10 = 272, reported as
            // "slow,normal". A value outside the seven listed, such as 0, stays "unknow".
            if (speed == 256) {
                speedStr = "slow";
            } else if (speed == 16) {
                speedStr = "normal";
            } else if (speed == 1) {
                speedStr = "fast";
            } else if (speed == 272) {
                speedStr = "slow,normal";
            } else if (speed == 17) {
                speedStr = "normal,fast";
            } else if (speed == 257) {
                speedStr = "slow,fast";
            } else if (speed == 273) {
                speedStr = "slow,normal,fast";
            }
            ext.put("speed", speedStr);

            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Operation_Result_V1_0_0", ext);
        }
    }

    /**
     * isShooted becomes "yes" or "no" under is_shooted.
     */
    public void reportSpeedResult(String operation, boolean isShooted) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("operation", operation);
            ext.put("is_shooted", isShooted ? "yes" : "no");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Speed_Result_V1_0_0", ext);
        }
    }

    /**
     * Sends the ttid and title; automatic picks "automatic" or "manual" for material_selection.
     */
    public void reportStickerConfirm(VidTemplate template, boolean automatic) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("sticker", template.getTtid());
            ext.put("sticker_name", template.getTitle());
            ext.put("material_selection", automatic ? "automatic" : "manual");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Facial_Sticker_Confirm_V1_0_0", ext);
        }
    }

    public void reportStickerDownload(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("sticker", template.getTtid());
            ext.put("sticker_name", template.getTitle());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Facial_Sticker_Download_V1_0_0", ext);
        }
    }

    /**
     * errorCode is sent as decimal text and errMsg as given, alongside the template's ttid and
     * title.
     */
    public void reportStickerDownloadFail(VidTemplate template, int errorCode, String errMsg) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("sticker", template.getTtid());
            ext.put("sticker_name", template.getTitle());
            ext.put("errorCode", String.valueOf(errorCode));
            ext.put("errMsg", errMsg);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Facial_Sticker_Download_Fail_V1_0_0", ext);
        }
    }

    public void reportStickerPreview(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("sticker", template.getTtid());
            ext.put("sticker_name", template.getTitle());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Facial_Sticker_Preview_V1_0_0", ext);
        }
    }

    /**
     * Applies the same once-per-minute-per-template limit as reportFilterShow, but keyed by
     * "Camera_Sticker_" plus the long id. Filters and stickers that share an id therefore keep
     * separate timestamps.
     */
    public void reportStickerShow(VidTemplate template) {
        if (behaviorService != null) {
            if (template == null) {
                return;
            }
            String key = "Camera_Sticker_" + template.getTtidLong();
            String value = AppPreferences.getInstance().getString(key, "0");
            long latestTime = Long.parseLong(value);
            if (System.currentTimeMillis() - latestTime < 60 * 1000) {
                return;
            }
            AppPreferences.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));

            HashMap<String, String> ext = new HashMap<>();
            ext.put("sticker", template.getTtid());
            ext.put("sticker_name", template.getTitle());
            behaviorService.onKVEvent(ContextHolder.getContext(), "Facial_Sticker_Show_V1_0_0", ext);
        }
    }

    /**
     * music and music_name are sent as given; isTrimed maps to "yes" or "no".
     */
    public void reportTrimEnter(String musicName, String music, boolean isTrimed) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("music", music);
            ext.put("music_name", musicName);
            ext.put("is_trimed", isTrimed ? "yes" : "no");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Trim_Enter_V1_0_0", ext);
        }
    }

    public void reportTrimOperation(String operation) {
        if (behaviorService != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("operation", operation);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Trim_Operation_V1_0_0", ext);
        }
    }

    /**
     * Buckets are checked in order: 0 gives "none", any other value under 10000 (negatives
     * included) gives "0s-10s", and then 5-second steps run up to "25s-30s" for 25000 and above.
     * Example: 12000 fails the under-10000 check and passes the under-15000 check, so it reports
     * "10s-15s".
     */
    public void reportTrimResult(long duration, String operation) {
        if (behaviorService != null) {
            String durationStr;
            if (duration == 0) {
                durationStr = "none";
            } else if (duration < 10 * 1000) {
                durationStr = "0s-10s";
            } else if (duration < 15 * 1000) {
                durationStr = "10s-15s";
            } else if (duration < 20 * 1000) {
                durationStr = "15s-20s";
            } else if (duration < 25 * 1000) {
                durationStr = "20s-25s";
            } else {
                durationStr = "25s-30s";
            }
            HashMap<String, String> ext = new HashMap<>();
            ext.put("duration", durationStr);
            ext.put("operation", operation);
            behaviorService.onKVEvent(ContextHolder.getContext(), "Shooting_Trim_Operation_Result_V1_0_0", ext);
        }
    }

}

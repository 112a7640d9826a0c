/*
 * Formats a file's last-modified time as display text when the transform parameter has type 1 and
 * carries a path. In all other cases it hands the text to the fallback resolver, or returns null
 * when there is none. A separate static helper reads a creation date from the output of a shell
 * directory listing.
 */
package com.lorlavia.mobile.project.common;

import android.text.TextUtils;

import com.privatra.jallarix.common.FileUtils;
import com.lorlavia.mobile.project.slideshow.DateTextFormatter;
import com.lorlavia.mobile.project.slideshow.TextResolver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jallarix.engine.base.IQTextTransformer;
import jallarix.engine.base.QTextTransformerParam;

public class PhotoTimeTextTransformer implements IQTextTransformer {
    public TextResolver fallbackTransformer = null;

    public PhotoTimeTextTransformer(TextResolver transformer) {
        this.fallbackTransformer = transformer;
    }

    /**
     * Reads the sixth output line of the listing command and parses a yyyy-MM-dd date from its
     * first 17 characters. On any exception, including a shorter line, or on fewer lines, it
     * returns January 1, 1970 00:00:00 in the default time zone.
     */
    public static Date getFileCreateDate(String file) {
        try {
            Process p = Runtime.getRuntime().exec("cmd /C dir \"" + file + "\" /tc");
            InputStream is = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            int lineCount = 0;
            while ((line = br.readLine()) != null) {
                lineCount++;
                if (lineCount == 6) {
                    String dateText = line.substring(0, 17);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    return format.parse(dateText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(1970, 0, 1, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * For a type-1 parameter with a non-null value, an empty path, a non-String value or any
     * thrown exception ends at the fallback resolver.
     */
    @Override
    public String TransformText(String content, QTextTransformerParam param) {
        if (fallbackTransformer != null) {
            if (param != null && param.mType == 1 && param.mParam != null) {
                try {
                    String path = (String) param.mParam;

                    if (!TextUtils.isEmpty(path)) {
                        long lastModifyTime = FileUtils.getLastModified(path);
                        Date startDate = new Date(lastModifyTime);
                        // A zero or negative time from FileUtils gives no usable date, so the
                        // current time is shown instead.
                        if (lastModifyTime <= 0) {
                            startDate = new Date();
                        }

                        // The pattern is the content with every "%" and "phototime" removed and
                        // then trimmed, e.g. "%phototime yyyy-MM-dd%" becomes "yyyy-MM-dd".
                        return new DateTextFormatter(content.replace("%", "").replace("phototime", "").trim(),
                                Locale.getDefault()).format(startDate);

                    }
                } catch (Exception ignored) {
                }

                return fallbackTransformer.resolveText(content);
            }

            return fallbackTransformer.resolveText(content);
        }

        return null;
    }
}

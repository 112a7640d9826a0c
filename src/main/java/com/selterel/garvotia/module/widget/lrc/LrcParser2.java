/*
 * Turns LRC lyric text into a list of LrcLine objects sorted by start time. parseLrc reads the
 * text line by line and passes each line to parseLine. parseLine expands every leading time tag
 * into its own LrcLine, using parseTimeToMillis for the time. Finally all lines are sorted and
 * each end time is set to the next line's start.
 */
package com.selterel.garvotia.module.widget.lrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 歌词构建
 *
 */
public class LrcParser2 {
    public static final String TAG = "LrcBuilder";
    /**
     * 传入一个字符串的时间 返回一个毫秒的时间
     *
     * @return long
     */
    public static long parseTimeToMillis(String time) {
        // The last field is the fraction of a second, e.g. "01:02.50" gives 60000 + 2000 + 500 = 62500 ms.
        String[] fields = time.replace('.', ':').split(":");
        // Padding the fraction with "00" and keeping the first three digits makes one or two
        // digits count as hundredths or tenths, and leaves three digits as milliseconds; for
        // example "123" becomes "12300" and then 123 ms.
        return Integer.valueOf(fields[0]) * 60 * 1000 + Integer.valueOf(fields[1])
                * 1000 + Integer.valueOf((fields[2] + "00").substring(0, 3));
    }

    /**
     * 解析一行歌词
     *
     * @return List<LrcLine>
     */
    public List<LrcLine> parseLine(String line) {
        List<LrcLine> list = null;
        try {
            // Only lines starting with a numeric time tag such as [01:02.50] are parsed; other
            // lines, such as [ar:...] metadata, return null.
            String regex = "^\\[([0-9]+):([0-9]+).([0-9]+)\\].*";
            boolean isOk = Pattern.matches(regex, line);
            if (!isOk) {  // 如果歌词不合法确不解析
                return null;
            }
            // The text is whatever follows the last "]", so stacked tags share one text;
            // "[00:01.00][00:05.00]Hi" gives two lines at 1000 and 5000 ms, both "Hi".
            int index = line.lastIndexOf("]") + 1;
            String text = line.substring(index, line.length());

            String timeStr = line.substring(0, index);
            // Turning both brackets into dashes and splitting leaves empty pieces between adjacent
            // tags, which the loop below skips.
            timeStr = timeStr.replace("[", "-");
            timeStr = timeStr.replace("]", "-");
            String[] timeStrs = timeStr.split("-");
            list = new ArrayList<LrcLine>();

            for (String timestr : timeStrs) {
                if (timestr.trim().length() == 0)
                    continue;

                // The end time stays 0 here; parseLrc fills it in after sorting.
                LrcLine lrc = new LrcLine(text, parseTimeToMillis(timestr), 0);
                list.add(lrc);
            }
        } catch (Exception e) {
            // A malformed time, for example a number too large for Integer, drops the whole source
            // line.
            return null;
        }
        return list;
    }

    /**
     * 解析歌词 list<LrcLine>
     */
    public List<LrcLine> parseLrc(String lyrc) {
        // Null or empty input returns null, not an empty list.
        if (lyrc == null || lyrc.length() == 0) {
            return null;
        }
        StringReader sr = new StringReader(lyrc);    // Creates a new StringReader, given the String to read from
        BufferedReader br = new BufferedReader(sr);    // Create buffering characterinput stream
        List<LrcLine> lrcList = new ArrayList<LrcLine>();

        String line = "";
        try {
            do {
                line = br.readLine();    // 读取一行歌词
                if (line != null && line.length() > 0) {
                    List<LrcLine> list = parseLine(line);
                    if (list != null && list.size() > 0) {
                        lrcList.addAll(list);
                    }
                }
            } while (line != null);

            if (lrcList.size() > 0) {
                // Lines from stacked tags arrive out of time order, and the end-time pass below
                // needs neighbours to be adjacent in time.
                Collections.sort(lrcList);
            }

            // Each line ends where the next one begins; the last line keeps endTime 0.
            for (int i = 0; i < lrcList.size(); i++) {
                if (i < lrcList.size() - 1) {
                    lrcList.get(i).endTime = lrcList.get(i + 1).startTime;
                }
            }
        } catch (Exception e) {
            // Any error discards every parsed line and returns null.
            return null;
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sr.close();
        }

        return lrcList;
    }

}

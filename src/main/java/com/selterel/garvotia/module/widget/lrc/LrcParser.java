/*
 * Reads a lyrics file from disk into a list of timed lines. It joins every non-blank line, each
 * followed by CRLF, into one string, then hands that string to LrcParser2.parseLrc, which parses,
 * sorts and sets end times.
 */
package com.selterel.garvotia.module.widget.lrc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lrc文件解析工具
 *
 */
public class LrcParser {
    public static List<LrcLine> parse(String filePath) {
        List<LrcLine> list = new ArrayList<LrcLine>();
        FileInputStream in = null;
        InputStreamReader inReader = null;
        BufferedReader br = null;

        try {
            in = new FileInputStream(filePath);
            // No charset is given, so the file is decoded with the platform default charset.
            inReader = new InputStreamReader(in);
            br = new BufferedReader(inReader);

            String lrcText = "";
            String line = "";
            do {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                // Blank or whitespace-only lines are dropped before parsing.
                if (line.trim().equals("")) {
                    continue;
                }
                lrcText = lrcText + line + "\r\n";
            } while (true);

            LrcParser2 builder = new LrcParser2();
            // parseLrc returns null for empty text, so an empty or all-blank file yields null
            // rather than the empty list.
            list = builder.parseLrc(lrcText);

        } catch (Exception e) {
            // On a failure such as a missing file, the stack trace is printed and the list is
            // returned as it stood: the empty list if parsing never ran.
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (inReader != null) {
                    inReader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}

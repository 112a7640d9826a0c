package com.privatra.jallarix.common.IniProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class IniFileIO {
	
	/**
	 * Every line comes back ending in CRLF whatever the file used, which IniFile.parse depends on.
	 * Returns null if the file is missing or unreadable.
	 */
	public static String readFile(String strFilePath) {
		try {
			StringBuffer content = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(strFilePath));
			File f = new File(strFilePath);
			if (!f.exists()) {
				return null;
			}
			while (reader.ready()) {
				content.append(reader.readLine());
				content.append("\r\n");
			}
			reader.close();
			
			return content.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Truncates and rewrites the file. Failures are printed, not thrown, so callers cannot tell
	 * whether the save succeeded.
	 */
	public static void writeFile(String strFilePath, String content) {
		try {
			File f = new File(strFilePath);
			f.createNewFile();
			FileOutputStream fs = new FileOutputStream(strFilePath);
			PrintWriter p = new PrintWriter(new File(strFilePath));
			p.write(content);
			fs.close();
			p.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

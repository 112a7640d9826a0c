package com.privatra.jallarix.common.IniProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class IniFileIO {
	
	/**
	 * Every line comes back ending in CRLF whatever the file used, which IniFile.parse depends on.
	 * Returns null if the file is missing. A file that is there but cannot be read throws, so that
	 * it is not taken for an empty one.
	 */
	public static String readFile(String strFilePath) throws IOException {
		try {
			StringBuffer content = new StringBuffer();
			File f = new File(strFilePath);
			if (!f.exists()) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new FileReader(strFilePath));
			while (reader.ready()) {
				content.append(reader.readLine());
				content.append("\r\n");
			}
			reader.close();
			
			return content.toString();
		} catch (RuntimeException e) {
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

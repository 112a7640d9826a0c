/*
 * Loads an INI-style text file into an ordered list of sections, lets callers read or change key
 * values per section, and writes the whole text back. The constructor reads the file, and parse()
 * splits it into chunks at each header that starts a line. A leading chunk without a header
 * becomes the preamble, and every other chunk becomes an IniSection whose position is recorded by
 * name in sectionIndex. Changes are made to the sections in memory and reach the disk only when
 * save() is called.
 */
package com.privatra.jallarix.common.IniProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 
 * 此类用于对[section]开头的结构进行解析
 * 一个IniFile由一个或多个section区块组成，可以通过getSection方法得到指定section区块
 * 
 * 如有某个section需要修改，可以先getSection，再对section进行操作
 * 
 * 示例代码： // 获取strPath路径中name为section的区块 IniSection section = inifile.getSection("section");
 * // 获取section中key为ssss的value值 String v1 = section.getValue("ssss"); //
 * 获取section中key为sssssssss的value值 String v3 = section.getValue("sssssssss"); //
 * 保存文件 inifile.save();
 * 
 */
public class IniFile {

	public final String commentPrefix = ";";
	public final String keyValueSeparator = "=";
	public final String spaceSeparator = " ";
	public final String sectionStart = "[";
	public final String sectionEnd = "]";

	// ini文件的前言，即第一个section之前的注释说明或无意义字符串，需在保存ini文件时保存
	public String preamble;
	/**
	 * Sections in file order; save() writes them in this order, and the values in sectionIndex are
	 * positions in this list.
	 */
	public List<IniSection> sections = new ArrayList<IniSection>();
	public String content;
	/**
	 * Lookup by exact, case-sensitive name. If a name repeats, the later section overwrites the
	 * earlier position, so getSection returns the later one while save() still writes both.
	 */
	public HashMap<String, Integer> sectionIndex;
	public String path;

	/**
	 * Reads the whole file up front. A missing or empty file leaves no sections but still creates
	 * sectionIndex, so lookups return null instead of throwing. Parse errors are printed and
	 * swallowed. A file that is there but cannot be read throws, so that no later save overwrites
	 * it with nothing.
	 */
	public IniFile(String strPath) throws IOException {
		try {
			path = strPath;
			content = IniFileIO.readFile(strPath);
			sectionIndex = new HashMap<String, Integer>();
			if (content == null || content.length() == 0) {
				return;
			}
			parse();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 以空值写入，即删除指定的键
	 */
	public void putValue(String sectionName, String key) {
		// A null value on an existing key removes that line and the comment lines directly above
		// it. If the section or the key is absent, nothing changes.
		putValueWithComment(sectionName, key, null, null);
	}

	public final IniSection getSection(String name) {
		if (sectionIndex.get(name) == null) {
			return null;
		}
		int index = sectionIndex.get(name);

		return sections.get(index);
	}

	public String getValue(String sectionName, String key) {
		IniSection section = getSection(sectionName);
		if (section == null)
			return null;
		return section.getValue(key);
	}

	public final void parse() {
		// Matches one or more CRLFs, optional whitespace, then '[', which is a header at the start
		// of a line. This relies on readFile ending every line with CRLF. A header on the very
		// first line has no CRLF before it and simply begins the first chunk.
		Pattern pattern = Pattern.compile("(\r\n)+[\\s]*\\[");
		Matcher matcher = pattern.matcher(content);
		int start = 0;
		int end = 0;
		while (matcher.find()) {
			// matcher.end() - 1 is the index of the '[' itself, so each chunk keeps its trailing
			// CRLFs and the next chunk starts at its header. For "[a]\r\nx=1\r\n[b]..." the match
			// spans 8 to 11, end is 10, and the first chunk is "[a]\r\nx=1\r\n".
			end = matcher.end() - 1;
			String strSection = content.substring(start, end);
			parseSection(strSection);
			start = end;
		}
		// With no match, end stays 0 and the whole content is handled as one chunk.
		String strSection = content.substring(end);
		parseSection(strSection);
	}

	public final void parseSection(String strSection) {
		// 空节点
		if (strSection.length() == 0) {
			return;
		}

		int begin = strSection.indexOf(this.sectionStart);
		// Only the leading chunk can fail to open with '[', because each later chunk starts at a
		// header. That text before the first header is kept whole as the preamble and is not
		// parsed.
		if (begin != 0) {
			this.preamble = strSection;
			return;
		}
		int end = strSection.indexOf(this.sectionEnd);

		String strName = strSection.substring(begin + 1, end);
		String strBody;
		// end + 3 skips the ']' and the CRLF that readFile puts after the header line. For
		// "[a]\r\nx=1\r\n", end is 2 and the body starts at index 5 with "x=1\r\n". A header with
		// nothing after it gets an empty body.
		if (end + 3 < strSection.length()) {
			strBody = strSection.substring(end + 3);
		} else {
			strBody = "";
		}
		IniSection section = new IniSection(strName, strBody);

		sectionIndex.put(strName, sections.size());
		sections.add(section);
	}

	public void save() {
		// Trimming each part and adding fixed CRLFs gives a set layout: one line break after the
		// preamble and one blank line after every section.
		StringBuffer buffer = new StringBuffer();
		if (this.preamble != null) {
			buffer.append(this.preamble.trim());
			buffer.append("\r\n");
		}
		for (int i = 0; i < sections.size(); i++) {
			buffer.append(sections.get(i).toString().trim());
			buffer.append("\r\n");
			buffer.append("\r\n");
		}
		IniFileIO.writeFile(path, buffer.toString());
	}

	public void putValueWithComment(String sectionName, String key,
			String value, String comment) {
		IniSection section = getSection(sectionName);
		if (section == null) {
			// A section is only created when there is a value to put. Removing a key from a
			// section that does not exist does nothing.
			if (value == null || value.length() == 0) {
				return;
			}
			// A new section's body is a comment line followed by "key = value", in the same form
			// IniSection.appendEntry writes.
			StringBuffer buffer = new StringBuffer();
			buffer.append(this.commentPrefix).append(comment).append("\r\n");
			buffer.append(key).append(spaceSeparator)
					.append(this.keyValueSeparator).append(spaceSeparator)
					.append(value).append("\r\n");
			String sectionContent = buffer.toString();
			section = new IniSection(sectionName, sectionContent);
			sectionIndex.put(sectionName, sections.size());
			sections.add(section);
		} else {
			section.setValue(key, value, comment);
		}
		System.out.println(section);
	}
}

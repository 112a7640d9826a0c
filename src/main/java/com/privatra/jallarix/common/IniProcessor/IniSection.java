/*
 * Holds one section's body text and parses it lazily into key/value entries. It keeps lines (the
 * body split on CRLF) and entries in step, and each entry stores its index in lines. Reads call
 * load() on first use. setValue either inserts a new entry after the last non-comment line or
 * rebuilds the body with one line replaced or dropped. Both paths end by reloading, so lines,
 * entries and line indexes all match the new body, and toString returns header plus body for
 * IniFile.save.
 */
package com.privatra.jallarix.common.IniProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 此类用于描述ini文件中的某个区块
 * 
 * 由name和content两部分组成
 * 
 * name示例: [administrator]       ->   administrator
 * 
 * content示例： 
 * stus=no
 * hostname=我的电脑
 * log=
 * 
 */
public class IniSection {
	/*
	 * 每个Section由若干个Entry组成 每个Entry是一个key=value对
	 */
	public List<IniEntry> entries;

	/**
	 * IniEntry.lineIndex values index into this array, so it has to be rebuilt every time the body
	 * changes.
	 */
	public String[] lines;

	public final String commentPrefix = ";";
	public final String keyValueSeparator = "=";
	public final String spaceSeparator = " ";
	public final String sectionStart = "[";
	public final String sectionEnd = "]";

	public String body;
	public String name;

	public IniSection(String name, String body) {
		this.name = name;
		this.body = body;
	}

	public String getBody() {
		return this.body;
	}

	public String getName() {
		return name;
	}

	/**
	 * Relies on lines being set, which setValue ensures by calling findEntry, and through it load,
	 * first.
	 */
	public final void appendEntry(String key, String value, String comment) {
		StringBuffer buffer = new StringBuffer();
		int lastNonCommentIndex = -1;
		// Scans from the end for the last line that is not a comment. For lines ["a=1", ";note"]
		// the index is 0, so the new entry goes after "a=1" and before ";note".
		for (int i = lines.length - 1; i >= 0; i--) {
			String trimmedLine = lines[i].trim();
			if (!trimmedLine.startsWith(this.commentPrefix)) {
				lastNonCommentIndex = i;
				break;
			}
		}
		// -1 means every line is a comment, so the new entry is placed first, ahead of them.
		if (lastNonCommentIndex == -1) {
			buffer.append(this.commentPrefix).append(comment).append("\r\n");
			buffer.append(key).append(this.spaceSeparator)
					.append(this.keyValueSeparator)
					.append(this.spaceSeparator).append(value)
					.append("\r\n");
			for (int i = 0; i < lines.length; i++) {
				buffer.append(lines[i]).append("\r\n");
			}
		} else {
			for (int i = 0; i < lines.length; i++) {
				buffer.append(lines[i]).append("\r\n");
				if (i == lastNonCommentIndex) {
					buffer.append(this.commentPrefix).append(comment)
							.append("\r\n");
					buffer.append(key).append(this.spaceSeparator)
							.append(this.keyValueSeparator)
							.append(this.spaceSeparator).append(value)
							.append("\r\n");
				}
			}
		}
		body = buffer.toString();
		lines = body.split("\r\n");
		// 追加后重新装载entries
		load();
	}

	public final IniEntry findEntry(String key) {
		if (entries == null) {
			load();
		}
		for (int i = 0; i < entries.size(); i++) {
			IniEntry entry = entries.get(i);
			// Keys match ignoring case, so "Log" finds an entry read as "log".
			if (key.equalsIgnoreCase(entry.getKey())) {
				return entry;
			}
		}
		return null;
	}

	public String getValue(String key) {
		if (entries == null) {
			load();
		}
		IniEntry e = findEntry(key);
		if (e != null) {
			return e.getValue();
		}
		return null;
	}

	/**
	 * Clears and refills the same entries list. IniEntry objects read before a change keep their
	 * old line indexes.
	 */
	public final void load() {
		lines = body.split("\r\n");

		if (entries == null) {
			entries = new ArrayList<IniEntry>();
		}
		entries.clear();
		// The index passed on counts blank and comment lines too, which is what buildBody and
		// clearCommentsAbove expect.
		for (int i = 0; i < lines.length; i++) {
			parseLine(lines[i], i);
		}
	}

	public final void parseLine(String line, int index) {
		String cleanLine = line.trim();
		if (cleanLine.length() == 0) {
			// 空行
			return;
		}
		// 注释行
		if (cleanLine.indexOf(this.commentPrefix) == 0) {
			return;
		}
		// Everything after the first "=" becomes the value, so "a=b=c" yields "b=c".
		// A line like "log=" yields no entry, because an empty value is skipped.
		String entryPart[] = cleanLine.split(this.keyValueSeparator, 2);
		if (entryPart != null && entryPart.length >= 2 && entryPart[1].length() > 0) {
			// Both parts are trimmed, so "a = b" gives key "a" and value "b". A line with no "="
			// yields no entry.
			String key = entryPart[0].trim();
			String value = entryPart[1].trim();
			IniEntry entry = new IniEntry(key, value, index);
			entries.add(entry);
		}
	}

	/**
	 * Blanks the run of comment lines directly above index instead of removing them, and stops at
	 * the first line that is not a comment, including a blank one. The array length stays the
	 * same, so index remains valid. buildBody then drops the blanked lines.
	 */
	public final void clearCommentsAbove(int index) {
		for (int i = index - 1; i >= 0; i--) {
			String line = lines[i].trim();
			if (line.startsWith(this.commentPrefix)) {
				lines[i] = "";
			} else {
				break;

			}
		}
	}

	/*
	 * 设置或更新一个指定的值
	 */
	public void setValue(String key, String value, String comment) {
		// A null value on a missing key does nothing, and on an existing key it deletes the entry.
		// An empty value is written as "key = ", but parseLine does not read it back as an entry.
		IniEntry e = findEntry(key);
		if (e == null) {
			if (value == null) {
				return;
			}
			appendEntry(key, value, comment);
		} else {
			updateEntry(e, key, value, comment);
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.sectionStart).append(this.name)
				.append(this.sectionEnd).append("\r\n");
		buffer.append(body);
		return buffer.toString();
	}

	/**
	 * Copies every line except skipIndex and drops blank lines along the way, so any update also
	 * removes blank lines from the section. At skipIndex it writes the optional comment and "key =
	 * value", or nothing when value is null.
	 */
	public final String buildBody(int skipIndex, String key, String value,
			String comment) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			if (i == skipIndex) {
				if (value != null) {
					if (comment != null) {
						buffer.append(this.commentPrefix).append(comment)
								.append("\r\n");
					}
					buffer.append(key).append(this.spaceSeparator)
							.append(this.keyValueSeparator)
							.append(this.spaceSeparator).append(value)
							.append("\r\n");
				}
			} else {
				if (lines[i].trim().length() != 0) {
					buffer.append(lines[i]);
					buffer.append("\r\n");
				}
			}
		}

		return buffer.toString();
	}

	// skipIndex决定哪一行被替换，value==null则表示要被删除
	public final void updateEntry(IniEntry entry, String key, String value,
			String comment) {

		int skipIndex = entry.getLineIndex();
		// Old comments above the entry are cleared when a new comment replaces them or when the
		// entry is deleted. An update without a comment keeps them.
		if (comment != null || value == null) {
			clearCommentsAbove(skipIndex);
		}

		body = buildBody(skipIndex, key, value, comment);

		// 更新后整体重新装载，更新lines和entries
		lines = body.split("\r\n");
		load();
	}
}

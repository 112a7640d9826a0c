/*
 * Holds one key and value parsed from an INI section, plus the index of its line in that section's
 * split body, which IniSection uses to replace or delete exactly that line. Equality and hashing
 * use only the key.
 */
package com.privatra.jallarix.common.IniProcessor;

public class IniEntry {
	public String key;
	public String value;

	// 用于标识一个Entry在ini文件中的位置
	public int lineIndex;

	public IniEntry(String key, String value, int lineIndex) {
		super();
		this.key = key;
		this.value = value;
		this.lineIndex = lineIndex;
	}

	public String getKey() {
		return key;
	}

	public int getLineIndex() {
		return lineIndex;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IniEntry other = (IniEntry) obj;
		// Keys are compared case-sensitively here, while IniSection.findEntry matches keys
		// ignoring case, so two entries that lookup treats as the same key can still be unequal.
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
}

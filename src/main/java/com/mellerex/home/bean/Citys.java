/*
 * Turns one line of region data into a code, a name and a type, and tests whether another code
 * shares this one's first two or first four characters.
 */
package com.mellerex.home.bean;

/**
 * 省市区，来自assets/city.txt，每行：区划代码 名称 [类型]（空格、制表符或逗号分隔）
 * 类型：0 省，1 直辖市，2 市，3 区县；省略时按代码推算
 */
public class Citys {
	private String name;
	private String code;
	private int type;

	/**
	 * Leaves code null, so both contain checks return false for this entry.
	 */
	public Citys() {
		name = "全部";
	}

	public Citys(String line) {
		// Trimming first stops leading spaces from producing an empty first token.
		String[] s = line.trim().split("[\\s,]+");
		code = s[0];
		name = s.length > 1 ? s[1] : "";
		// A third column that is not an integer throws NumberFormatException.
		if (s.length > 2) {
			type = Integer.parseInt(s[2]);
		} else if (code.endsWith("0000")) {
			// Worked cases: 130000 has prefix 13, which is not in the list, so type 0; 110000
			// gives 1; 130100 gives 2; 130102 gives 3. An empty line leaves code empty, which
			// gives type 3.
			type = "11,12,31,50".contains(code.substring(0, 2)) ? 1 : 0;
		} else {
			type = code.endsWith("00") ? 2 : 3;
		}
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	/** 同一省份（前2位相同） */
	public boolean containProvince(String code) {
		return this.code != null && code != null && this.code.length() >= 2 && code.startsWith(this.code.substring(0, 2));
	}

	/** 同一城市（前4位相同） */
	public boolean containCity(String code) {
		return this.code != null && code != null && this.code.length() >= 4 && code.startsWith(this.code.substring(0, 4));
	}
}

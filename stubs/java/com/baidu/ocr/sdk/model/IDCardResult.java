// Stand-in for com.baidu.ocr.sdk.model.IDCardResult (Baidu OCR SDK): the fields read from an ID card. Fields the
// card side doesn't carry are "" (the real SDK returns Word objects; callers only use toString()).
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {
	private final Map<String, String> fields;

	public IDCardResult(Map<String, String> fields) {
		this.fields = fields;
	}

	private String get(String key) {
		String v = fields.get(key);
		return v == null ? "" : v;
	}

	public String getName() {
		return get("name");
	}

	public String getGender() {
		return get("gender");
	}

	public String getIdNumber() {
		return get("idNumber");
	}

	public String getEthnic() {
		return get("ethnic");
	}

	public String getAddress() {
		return get("address");
	}

	public String getIssueAuthority() {
		return get("issueAuthority");
	}

	public String getSignDate() {
		return get("signDate");
	}

	public String getExpiryDate() {
		return get("expiryDate");
	}
}

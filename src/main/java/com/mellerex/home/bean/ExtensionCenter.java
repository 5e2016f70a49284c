/*
 * Holds summary totals: two income amounts as boxed Doubles that may be null, and member and order
 * counts kept as text.
 */
package com.mellerex.home.bean;

public class ExtensionCenter {
	private Double totalIncome;
	private Double notIncome;
	/**
	 * Both counts are Strings, so arithmetic on them needs parsing first.
	 */
	private String numMember;
	private String numOrder;

	public Double getTotalIncome() {
		return totalIncome;
	}

	public Double getNotIncome() {
		return notIncome;
	}

	public String getNumMember() {
		return numMember;
	}

	public String getNumOrder() {
		return numOrder;
	}
}

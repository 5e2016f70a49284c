/*
 * Holds one device listing: name, image, region, times, a rental period, three prices with three
 * units, and a reliability value. All fields are read-only.
 */
package com.mellerex.home.bean;

public class Device {
	/**
	 * id and createTime are boxed Longs and may be null, while manufactureTime is a primitive that
	 * reads 0 when absent.
	 */
	private Long id;
	private String name;
	private String image;
	private String region;
	private Long createTime;
	private Double distance;
	private long manufactureTime;
	private int period;
	/**
	 * All three prices are boxed Doubles, so any of them may be null. No method here pairs a price
	 * with a unit.
	 */
	private Double price;
	private Double price1;
	private Double price2;
	private String unit;
	private String unit1;
	private String unit2;
	/**
	 * Also a boxed Double that may be null.
	 */
	private Double reliable;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getRegion() {
		return region;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Double getDistance() {
		return distance;
	}

	public long getManufactureTime() {
		return manufactureTime;
	}

	public int getPeriod() {
		return period;
	}

	public Double getPrice() {
		return price;
	}

	public Double getPrice1() {
		return price1;
	}

	public Double getPrice2() {
		return price2;
	}

	public String getUnit() {
		return unit;
	}

	public String getUnit1() {
		return unit1;
	}

	public String getUnit2() {
		return unit2;
	}

	public Double getReliable() {
		return reliable;
	}
}

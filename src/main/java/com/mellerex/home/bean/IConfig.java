/*
 * job is a boxed Boolean that is null when unset, and unboxing it then throws.
 */
package com.mellerex.home.bean;

public class IConfig {
	private Boolean job;

	public Boolean getJob() {
		return job;
	}
}

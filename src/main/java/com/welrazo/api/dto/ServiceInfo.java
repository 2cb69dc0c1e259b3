/*
 * Mutable bean for one service, filled through setters. serviceUID and packageName match the
 * fields in ApiServer's service lists, and installed is a plain int with no range check.
 */
package com.welrazo.api.dto;

public final class ServiceInfo {

	private long serviceUID;
	private String packageName;
	private int installed;

	public long getServiceUID() {
		return serviceUID;
	}

	public void setServiceUID(long serviceUID) {
		this.serviceUID = serviceUID;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

}

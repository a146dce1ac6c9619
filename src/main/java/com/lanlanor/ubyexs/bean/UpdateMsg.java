/*
 * Holds four strings about an update: updateAddr, updateLevel, updateContent and version. This
 * class stores them as given and does not parse or compare them, so version stays text rather than
 * a number.
 */
package com.lanlanor.ubyexs.bean;

public class UpdateMsg {

	private String updateAddr;
	private String updateLevel;
	private String updateContent;
	private String version;
	public void setUpdateAddr(String updateAddr) {
		this.updateAddr = updateAddr;
	}
	public String getUpdateAddr() {
		return updateAddr;
	}
	public void setUpdateLevel(String updateLevel) {
		this.updateLevel = updateLevel;
	}
	public String getUpdateLevel() {
		return updateLevel;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}

}

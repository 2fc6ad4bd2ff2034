/*
 * Mutable holder for one content string, with a toString that renders it as a JSON-like object.
 */
package com.lorneren.bean;

public class ContentData {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "{" +
				"\"content\":" + "\"" + content + "\"" +
				"}";
	}
}

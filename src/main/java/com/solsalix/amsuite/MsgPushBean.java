/*
 * Holds one push message as five strings, each set and read through a getter and setter pair and
 * printed together by toString.
 */
package com.solsalix.amsuite;

public class MsgPushBean {

	private String msgid;
	private String paraml;
	private String showtype;
	private String title;
	private String content;

	public void setMsgId(String msgId) {
		this.msgid = msgId;
	}

	public String getMsgId() {
		return msgid;
	}

	public void setParaml(String param) {
		this.paraml = param;
	}

	public String getParaml() {
		return paraml;
	}

	public void setShowType(String showType) {
		this.showtype = showType;
	}

	public String getShowType() {
		return showtype;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		// Prints the lower-case field names, which differ in spelling from the accessor names.
		return "MsgPushBean [msgid=" + msgid + ", paraml=" + paraml
				+ ", showtype=" + showtype + ", title=" + title + ", content="
				+ content + "]";
	}

}

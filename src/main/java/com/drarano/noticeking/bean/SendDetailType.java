/*
 * A mutable holder of an int type, an int drawableid, a text string, a text-colour flag and an
 * unread count, each with a plain getter and setter.
 */
package com.drarano.noticeking.bean;

public class SendDetailType {
	private  int type;
	private  int drawableid;
	private String text;
	/**
	 * Until the setters run, isChangeTextColor() returns false, getUnReadNum() returns 0, type and
	 * drawableid are 0, and text is null.
	 */
	private  boolean isChangeTextColor=false;
	private int unReadNum=0;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getDrawableid() {
		return drawableid;
	}
	public void setDrawableid(int drawableid) {
		this.drawableid = drawableid;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isChangeTextColor() {
		return isChangeTextColor;
	}
	public void setChangeTextColor(boolean isChangeTextColor) {
		this.isChangeTextColor = isChangeTextColor;
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
	
}

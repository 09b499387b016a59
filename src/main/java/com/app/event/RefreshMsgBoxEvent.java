package com.app.event;

/**
 * 信箱变化后发送
 */
public class RefreshMsgBoxEvent {

	public RefreshMsgBoxEvent() {
	}
}

package com.app.event;

/**
 * 关注状态变化
 */
public class AttentionEvent {

	private int isFollow;

	public AttentionEvent(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsFollow() {
		return isFollow;
	}
}

package com.app.event;

/**
 * 资料变化
 */
public class ChangeInfoEvent {

	private boolean isChange;

	public ChangeInfoEvent(boolean isChange) {
		this.isChange = isChange;
	}

	public boolean getIsChange() {
		return isChange;
	}
}

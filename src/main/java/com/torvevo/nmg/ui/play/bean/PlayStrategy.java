/*
 * Lists three play orders, and toString gives each one a Chinese label for display.
 */
package com.torvevo.nmg.ui.play.bean;

public enum PlayStrategy {

	/**
	 * 播放顺序
	 */
	PLAY_CYCLE_ALL,
	/**
	 * 单曲循环
	 */
	PLAY_CYCLE_SINGLE,
	/**
	 * 随机播放
	 */
	PLAY_RANDOM;

	@Override
	public String toString() {
		String ret = super.toString();
		// Labels are picked by ordinal, so reordering the constants would swap their labels.
		switch (ordinal()) {
		case 0:
			ret = "顺序播放";
			break;
		case 1:
			ret = "单曲循环";
			break;
		case 2:
			ret = "随机播放";
			break;
		default:
			ret = super.toString();
			break;
		}
		return ret;
	}
}

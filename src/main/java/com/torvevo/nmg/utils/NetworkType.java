package com.torvevo.nmg.utils;

/**
 * 描述：网络状态
 */
public enum NetworkType {
	/**
	 * Connection kinds; only these three states exist.
	 */
	WIFI, // 非移动网络
	MOBILE, // 移动网络
	NONE // 没有网络
}

package com.torvevo.nmg.utils;

/**
 * Outcomes a background task can report, from success to cancellation.
 */
public enum TaskResult {
	OK, // 正确返回
	NO_DATA, // 数据为空
	FAILED, // 解析失败
	NETWORK_FAILED, // 网络失败
	NOT_SET_DEFAULT_CITY, // 没设置默认地区
	CANCEL;
}

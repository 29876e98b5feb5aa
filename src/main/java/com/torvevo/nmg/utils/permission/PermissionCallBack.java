package com.torvevo.nmg.utils.permission;

/**
 * 权限申请结果；permission 为所申请权限名（多个时以 ", " 连接）
 */
public interface PermissionCallBack {

    /** 全部已授予 */
    void onGranted(String permission);

    /** 有被拒绝的权限，仍可再次申请 */
    void onDenied(String permission);

    /** 有被拒绝且勾选了“不再询问”的权限 */
    void onDeniedWithNeverAsk(String permission);
}

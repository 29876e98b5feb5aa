/*
 * Carries a user-status string under a shared token constant, as a plain holder with one settable
 * field.
 */
package com.torvevo.nmg.ui.user.eventbus;

public class UserEvent {
	public static final String USER_STATUS_TOKEN = "user_status_token";
	private String updateUserStatus;

	public String getUpdateUserStatus() {
		return updateUserStatus;
	}

	public void setUpdateUserStatus(String updateUserStatus) {
		this.updateUserStatus = updateUserStatus;
	}

}

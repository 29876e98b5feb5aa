/*
 * Saves the logged-in user's profile in the private "user_info" SharedPreferences file and loads
 * it back into the User instance from User.getInstance(). writeUserInfo wipes the file and then
 * writes every field of the given User. readUserInfo copies the values back only when
 * isExistUserInfo finds a stored user id above 0. clearUserInfo wipes everything. One Editor is
 * made in the constructor and reused by every write, and both it and the preferences are exposed
 * as public fields.
 */
package com.torvevo.nmg.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUser {
	public SharedPreferences shared;
	public SharedPreferences.Editor editor;
	public static final String USER_INFO = "user_info";
	public static final String key_userId = "userid";
	public static final String key_islogin = "islogin";
	public static final String key_username = "username";
	public static final String key_nick = "nick";
	public static final String key_password = "password";
	public static final String key_phone = "phone";
	public static final String key_email = "email";
	public static final String key_photo = "userphoto";
	public static final String key_sex = "usersex";
	public static final String key_city = "city";
	public static final String key_qq = "qq";
	public static final String key_mmsId = "mmsId";
	public static final String key_jmht = "actualname";

	public static final String key_token = "token";
	public static final String key_ifmember = "ifmember";

	public static final String key_thirdPartyUser = "thirdPartyUser";

	public SharedUser(Context context) {
		shared = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * 保存用户信息
	 * @param user
	 */
	public void writeUserInfo(User user){
		// Clearing and committing first drops keys left by an earlier user, so after the final
		// commit the file holds only this user's values.
		editor.clear();
		editor.commit();
		editor.putInt(key_userId, user.getUserId());
		editor.putInt(key_mmsId, user.getMmsId());
		editor.putBoolean(key_islogin, user.isLogined());
		editor.putString(key_username, user.getUsername());
		editor.putString(key_nick, user.getNick());
		editor.putString(key_password, user.getPassword());
		editor.putString(key_phone, user.getPhone());
		editor.putString(key_email, user.getEmail());
		editor.putString(key_photo, user.getPhotoUrl());
		editor.putString(key_sex, user.getGender());
		editor.putString(key_city, user.getCity());
		editor.putString(key_qq, user.getQQ());
		editor.putString(key_jmht, user.getJmht());

		editor.putString(key_token, user.getToken());
		editor.putBoolean(key_ifmember, user.isIfmember());
		editor.putBoolean(key_thirdPartyUser, user.isThirdPartyUser());

		// commit writes synchronously, so the values are on disk when the method returns.
		editor.commit();

	}

	/**
	 * 获取用户信息
	 * @return
	 */
	public User readUserInfo(){
		// The existing User instance is filled in place and returned, not a new object.
		User user = User.getInstance();
		try {
			// With no stored positive user id, the instance is returned without any changes from
			// this method.
			if(! isExistUserInfo()){
				return user;
			}
			user.setIsLogined(shared.getBoolean(key_islogin, false));
			user.setUserId(shared.getInt(key_userId, 0));
			user.setMmsId(shared.getInt(key_mmsId, 0));
			user.setUsername(shared.getString(key_username, ""));
			user.setNick(shared.getString(key_nick, ""));
			user.setPassword(shared.getString(key_password, ""));
			user.setPhone(shared.getString(key_phone, ""));
			user.setEmail(shared.getString(key_email, ""));
			user.setPhotoUrl(shared.getString(key_photo, ""));
			user.setGender(shared.getString(key_sex, ""));
			user.setCity(shared.getString(key_city, ""));
			user.setQQ(shared.getString(key_qq, ""));
			user.setJmht(shared.getString(key_jmht, ""));
			user.setIfmember(shared.getBoolean(key_ifmember, false));
			user.setToken(shared.getString(key_token,""));
			user.setThirdPartyUser(shared.getBoolean(key_thirdPartyUser,false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}


	/**
	 * 判断是否存在用户信息
	 * @return
	 */
	public boolean isExistUserInfo(){
		// A missing key reads as 0, so an empty file or a stored id of 0 or less gives false.
		return shared.getInt(key_userId, 0) > 0;
	}

	/***
	 * 清空保存的用户信息
	 * @return
	 */
	public boolean clearUserInfo(){
		// Returns false only when clearing or committing throws.
		try {
			editor.clear();
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

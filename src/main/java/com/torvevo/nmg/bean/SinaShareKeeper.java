/*
 * Stores a Weibo id, nickname, access token and expiry in the "user_sina" preferences file and
 * reads them back into a SinaWeiBo object. writeUser saves only the fields that carry a value, so
 * a partial update keeps earlier values for the rest. readSina copies all four stored values over
 * the user's fields. readAccessToken builds an Oauth2AccessToken only when both the id and the
 * token are stored. The one Editor made in the constructor serves every write.
 */
package com.torvevo.nmg.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存用户信息到 SharedPreferences
 * @see Oauth2AccessToken
 */
public class SinaShareKeeper {   
    private static final String KEY_WEIBOID    = "KEY_WEIBOID";  
    private static final String KEY_WEIBO_TOKEN      = "KEY_WEIBO_TOKEN";  
    private static final String KEY_WEIBO_EXPIRES_IN = "KEY_WEIBO_EXPIRES_IN";  
    private static final String KEY_WEIBO_NICKNAME = "KEY_WEIBO_NICKNAME";

    SharedPreferences pref ;
    SharedPreferences.Editor editor;
    
    public SinaShareKeeper(Context context){
    	// The file name is fixed, so every instance reads and writes the same store.
    	pref = context.getSharedPreferences("user_sina", Context.MODE_APPEND);
        editor = pref.edit();
    }
    /** 
     * 保存微博用户信息到 SharedPreferences
     * @param user 微博用户信息
     */  
    public void writeUser(SinaWeiBo user){  
       // TextUtils.isEmpty is true for null and "", so missing strings are skipped and cannot
       // blank out a value saved earlier.
       if (!TextUtils.isEmpty(user.getWeiboId())) {
    	   editor.putString(KEY_WEIBOID, user.getWeiboId());  
        }
        if(!TextUtils.isEmpty(user.getWeiboNickname())){
        	 editor.putString(KEY_WEIBO_NICKNAME, user.getWeiboNickname());
        }
        if(!TextUtils.isEmpty(user.getWeiboToken())){
        	  editor.putString(KEY_WEIBO_TOKEN, user.getWeiboToken()); 
        }
       // Expiry is saved only when positive; 0 or a negative value keeps the previous one.
       if (user.getWeiboExpiresIn() > 0) {  
            editor.putLong(KEY_WEIBO_EXPIRES_IN, user.getWeiboExpiresIn());  
       }  
      
       editor.commit();  
    }  

    
    public void readSina(SinaWeiBo user){
    	// A missing id or token reads as null, a missing nickname as "", and a missing expiry as
    	// 0, and each of these overwrites the user's field.
    	String uid = pref.getString(KEY_WEIBOID, null);
        String nickname = pref.getString(KEY_WEIBO_NICKNAME,"");
        String token = pref.getString(KEY_WEIBO_TOKEN, null);
        long expiresTime = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
        
        user.setWeiboId(uid);
        user.setWeiboToken(token);
        user.setWeiboExpiresIn(expiresTime);
        user.setWeiboNickname(nickname);
    }
    
    /** 
     * 从 SharedPreferences 读取 Oauth2AccessToken 信息 
     * @param user 接收读取结果的微博用户信息
     * @return 返回 Oauth2AccessToken 对象 
     */  
    public Oauth2AccessToken readAccessToken(SinaWeiBo user){
       Oauth2AccessToken token = null; 
       String uid = pref.getString(KEY_WEIBOID, null);
       String accessToken = pref.getString(KEY_WEIBO_TOKEN, null);  
       long expiresTime = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);  
       // If the id or token is missing, the method returns null and leaves the user untouched; the
       // nickname is never copied here.
       if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {  
           token = new Oauth2AccessToken();  
           token.setUid(uid);  
           token.setToken(accessToken);  
           token.setExpiresTime(expiresTime);

           user.setWeiboId(uid);
           user.setWeiboToken(accessToken);
           user.setWeiboExpiresIn(expiresTime);
       }
       return token;  
    }  
}

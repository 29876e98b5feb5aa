/*
 * Computes the lowercase hex MD5 of a string, and reverses strings.
 */
package com.torvevo.nmg.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrMd5 {
	
	public static String MD5(String source)    
	{
		String s=new String("");    
		try    
		{    
			MessageDigest md = MessageDigest.getInstance("MD5");    
			// Bytes come from the platform default charset, so non-ASCII input can hash
			// differently across charsets.
			md.update(source.getBytes());    
			byte tmp[] = md.digest();//MD5的计算结果是一个128位的长整数，用字节表示就是16个字节    
			StringBuffer sb=new StringBuffer("");    
			for(int i=0;i<tmp.length;i++)    
			{        
				int t=tmp[i];
				// Maps the signed byte to 0..255 and pads single hex digits: -1 becomes "ff" and
				// 10 becomes "0a", giving 32 characters in all.
				if (t<0) t+=256;
				if (t<16) sb.append("0");    
				sb.append(Integer.toHexString(t));    
			}    
			s=sb.toString();
		}    
		catch (NoSuchAlgorithmException e) { System.out.println(e);} 
		// Returns "" only when MD5 is unavailable.
		return s;
	}  
	// 字符串反转方法
	public static String reverse(String s){    
		StringBuilder sb = new StringBuilder(s);    
		return sb.reverse().toString();    
	}  
	 
}

/*
 * Calls a named JavaScript function in a WebView from any thread. It posts to the Activity's UI
 * thread and loads a javascript: URL in which every argument is passed as a single-quoted string
 * literal.
 */
package com.torvevo.nmg.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

public class JSTool {

	private Activity activity;
	private WebView webView;

	public JSTool(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void invokeJs(final String action, final Object... params) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (TextUtils.isEmpty(action)) {
					return;
				}
				StringBuffer cmd = new StringBuffer();
				StringBuffer buffer = new StringBuffer("");
				// Example: invokeJs("show", 1, "a'b") builds javascript:show('1','a\'b'); every
				// parameter, null included, goes through String.valueOf.
				cmd.append("javascript:" + action + "(");
				if (params != null) {
					for (int i = 0; i < params.length; i++) {
						// escape so the value stays inside its single-quoted JS literal
						String value = String.valueOf(params[i]).replace("\\", "\\\\").replace("'", "\\'")
								.replace("\n", "\\n").replace("\r", "\\r");
						buffer.append("'" + value + "',");

					}
				}
				if (!TextUtils.isEmpty(buffer.toString())) {
					// Drops the comma after the last argument; with no parameters the buffer stays
					// empty and the call is action().
					cmd.append(buffer.deleteCharAt(buffer.length() - 1));
				}
				cmd.append(")");
				if (webView != null) {
					String tempStr = cmd.toString();
					Log.i("JSTool", "script:" + tempStr);
					webView.loadUrl(tempStr);
				}
			}
		});
	}

}

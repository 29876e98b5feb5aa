/*
 * Asks the server whether the user may draw in a raffle for the given content. It then either
 * reports the answer to the caller or, when no callback is given, offers the raffle directly. A
 * result code of "1" means the chance is granted. In that case the callback gets true and the
 * raffle form read from the response; with no callback and a bound phone, a dialog opens instead.
 * The dialog's confirm button builds a LOTTERY AmContent and hands it to
 * AmOpenHandler.openContent. Any other code, an error or a cancel gives the callback false and 0.
 */
package com.torvevo.nmg.ui.handler;

import android.content.Context;
import android.text.TextUtils;

import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.dialog.ObtainRaffleDialog;

import org.xutils.common.Callback;

public class ShakeChanceHandler {
	
	public static void getDrawRaffleChance(Context context, int drawRaffleId, int contentId, int contentType,
			CallbackInterface1 callback) {
		try {

			AmApi.getDrawRaffleChance(drawRaffleId, contentId, contentType, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					System.out.println("====code" + result);
					String code = JsonParser.getResultCode(result);
					final String daffleForm = AmJsonParser.getResultDaffleForm(result);
					if (!TextUtils.isEmpty(code) && code.equals("1")) {
						if (callback != null) {
							callback.onComplete(true, Integer.parseInt(daffleForm));
						} else {
						// 判断是否绑定手机
							if (User.getInstance().isBindPhone()) {
								AmOpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
									// 跳转到摇奖页
									@Override
									public void onClickPositive() {
										AmContent content = new AmContent();
										content.setRaffleForm(Integer.parseInt(daffleForm));
										content.setType(AmContent.Type.LOTTERY);
										content.setId(drawRaffleId);
										// The type is LOTTERY and the id is drawRaffleId, so
										// openContent routes to openShakeActivity, which uses the
										// parsed form to choose the native or the web screen.
										content.setLottery_type(2);
										AmOpenHandler.openContent(context, content);
									}
								});
							}
						
						}
					} else {
						if (callback != null) {
							callback.onComplete(false, 0);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if (callback != null) {
						callback.onComplete(false, 0);
					}
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					if (callback != null) {
						callback.onComplete(false, 0);
					}
				}

				@Override
				public void onFinished() {

				}
			});
		} catch (Throwable e) {
			// Only exceptions thrown while the request is being started are caught here; the
			// callbacks run later, outside this try.
			e.printStackTrace();
		}
	}
}

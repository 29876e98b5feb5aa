/*
 * Requests a raffle draw chance through AmApi and routes the outcome. A result code of "1" goes to
 * the callback with the parsed raffle form. If there is no callback and the user has a bound
 * phone, it instead opens a dialog whose positive button opens a lottery AmContent built from the
 * raffle id and form. Any other code, a request error or a cancel reports (false, 0) to the
 * callback when one is given.
 */
package com.torvevo.nmg.ui.handle;

import android.content.Context;
import android.text.TextUtils;

import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.shake.dialog.ObtainRaffleDialog;

import org.xutils.common.Callback;

public class ShakeChanceHandler {

    public static void getDrawRaffleChance(final Context context, final int drawRaffleId, int imei_status, int phone_status, final CallbackInterface1 callback) {
        try {
            AmApi.getDrawRaffleChance(drawRaffleId, imei_status, phone_status, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    System.out.println("====code" + result);

                    String code = AmJsonParser.getResultCode(result);
                    // Read before the code check and declared final so that the dialog listener
                    // below can still use it after this method returns.
                    final String daffleForm = AmJsonParser.getResultDaffleForm(result);

                    if (!TextUtils.isEmpty(code) && code.equals("1")) {

                        if (callback != null) {
                            // The form string must be numeric here, so "2" becomes 2; any other
                            // text makes parseInt throw.
                            callback.onComplete(true, Integer.parseInt(daffleForm));
                        } else {
                            // With no callback and no bound phone, a successful result has no
                            // visible effect.
                            if (User.getInstance().isBindPhone()) {
                                OpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClickPositive() {
                                        // The lottery content is built only when the user
                                        // confirms, from the captured drawRaffleId and form, with
                                        // lottery type fixed at 2.
                                        AmContent raffle = new AmContent();
                                        raffle.setRaffleForm(Integer.parseInt(daffleForm));
                                        raffle.setType(AmContent.Type.LOTTERY);
                                        raffle.setId(drawRaffleId);
                                        raffle.setLottery_type(2);
                                        OpenHandler.openContent(context, raffle);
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
            // Only throwables raised while issuing the request are caught here, and the callback
            // is not told of them.
            e.printStackTrace();
        }
    }
}

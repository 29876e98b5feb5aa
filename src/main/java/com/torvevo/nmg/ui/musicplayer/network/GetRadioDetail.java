/*
 * Fetches a broadcast's info through AmApi, decodes the JSON reply with Gson into a RadioBean and
 * hands its data part to RadioCallBacks.
 */
package com.torvevo.nmg.ui.musicplayer.network;

import com.google.gson.Gson;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;

import org.xutils.common.Callback;

public class GetRadioDetail {

    /**
     * There is no id check here; the listener is called only on success, with whatever getData
     * returns, and errors or cancellation produce no call.
     */
    public void executeRadioDetail(final RadioCallBacks radioCallBacks, int broadCastId) {
        AmApi.getBroadcastInfo(broadCastId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RadioBean radioBean = gson.fromJson(result, RadioBean.class);
                radioCallBacks.getRadioDetail(radioBean.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

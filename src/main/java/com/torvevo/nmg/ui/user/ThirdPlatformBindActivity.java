/*
 * Shows whether the user is bound to each of three third-party platforms and lets each row bind or
 * unbind. Every onResume, and every result delivered to onBindResultCallback, calls
 * my_binding_lists. That method resets all three rows to unbound, fetches the user's binding list,
 * and lets initBindData mark the rows the server reports as bound. The parsed list stays in the
 * list field so that getPlatform can find a platform record again when unbinding. Each button's
 * current label decides whether a click binds or unbinds, and onActivityResult passes activity
 * results on to ThirdPlatformHandler's static SSO handler when one is set.
 */
package com.torvevo.nmg.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.ThirdPlatformHandler;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_third_platform_bind)
public class ThirdPlatformBindActivity extends BaseActivity {

    @ViewInject(R.id.iv_base_back)
    private ImageView backIcon;
    @ViewInject(R.id.center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.btn_bind_weixin)
    private TextView btnBindWeiXin;
    @ViewInject(R.id.btn_bind_qq)
    private TextView btnBindQQ;
    @ViewInject(R.id.btn_bind_weibo)
    private TextView btnBindWeibo;

    @ViewInject(R.id.icon_qq)
    private ImageView iconQQ;
    @ViewInject(R.id.text_qq_nickname)
    private TextView tvQQNick;
    @ViewInject(R.id.icon_weibo)
    private ImageView iconWeibo;
    @ViewInject(R.id.text_weibo_nickname)
    private TextView tvWeiboNick;
    @ViewInject(R.id.icon_weixin)
    private ImageView iconWeixin;
    @ViewInject(R.id.text_weixin_nickname)
    private TextView tvWeiXinNick;

    /**
     * The click handlers compare each button's text with this value, and setBindState writes the
     * same literal for unbound rows, so the two must stay identical or every click would take the
     * unbind path.
     */
    private static final String BIND_STR = "立即绑定";
    /**
     * Each successful response overwrites this with whatever the parser returns, which may be null
     * or empty; getPlatform reads it to find the record to unbind.
     */
    private List<ThirdPlatform> list;


    /**
     * Bind and unbind share this callback, and it reloads the whole list whatever isSuccess holds,
     * so the rows always come from the server's answer and not from the local result.
     */
    private ThirdPlatformHandler.Callback onBindResultCallback = new ThirdPlatformHandler.Callback() {

        @Override
        public void onResultReturn(boolean isSuccess) {

            my_binding_lists();
        }
    };

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userHeaderText.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        userHeaderText.setText("第三方平台");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up binding changes made while this activity was not in
        // front.
        my_binding_lists();
    }

    /**
     * 获取已绑定第三方平台
     */
    private void my_binding_lists() {

        //三方平台初始化为未绑定
        setBindState(tvWeiXinNick, btnBindWeiXin, false, ThirdPlatform.PlatformType.WeiXin, null);
        setBindState(tvQQNick, btnBindQQ, false, ThirdPlatform.PlatformType.QQ, null);
        setBindState(tvWeiboNick, btnBindWeibo, false, ThirdPlatform.PlatformType.Weibo, null);

        // The rows were reset to unbound first, so a platform missing from the response, or a
        // request that fails, stays shown as unbound.
        Api.my_binding_lists(User.getInstance().getUserId(), new CallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                list = JsonParser.my_binding_lists(result);
                // A null or empty list leaves all three rows in the unbound state set above.
                if (list != null && list.size() > 0){
                    initBindData();
                }
            }
        });
    }

    /**
     * Updates the row that matches each entry's platform type. A type value of 1 counts as bound
     * and any other value as unbound, and entries with a null platform or platform type are
     * skipped. If one platform appears twice, the later entry wins.
     */
    private void initBindData() {
        for (int i = 0; i < list.size(); i++){
            ThirdPlatform platform = list.get(i);
            if (platform != null && platform.getPlatformType() != null){
                switch (platform.getPlatformType()){
                    case WeiXin:
                        setBindState(tvWeiXinNick, btnBindWeiXin, platform.getType() == 1, platform.getPlatformType(), platform);
                        break;
                    case QQ:
                        setBindState(tvQQNick, btnBindQQ, platform.getType() == 1, platform.getPlatformType(), platform);
                        break;
                    case Weibo:
                        setBindState(tvWeiboNick, btnBindWeibo,platform.getType() == 1, platform.getPlatformType(), platform);
                        break;
                }
            }
        }
    }

    /**
     * Sets one row's button label, text colour and icon. The icon field is chosen by type, not by
     * the views passed in. The unbound branch clears the nickname text, while the bound branch
     * leaves it unchanged.
     */
    private void setBindState(TextView nickText, TextView icStateText ,boolean isBind, ThirdPlatform.PlatformType type, ThirdPlatform platform){
        if (isBind)
        {
            icStateText.setText("解除绑定");
            icStateText.setTextColor(getResources().getColor(R.color.base_subtitle_color));
            switch (type){
                case WeiXin:
                    iconWeixin.setImageResource(R.mipmap.icon_weixin);
                    break;
                case QQ:
                    iconQQ.setImageResource(R.mipmap.icon_qq);
                    break;
                case Weibo:
                    iconWeibo.setImageResource(R.mipmap.icon_weibo);
                    break;
            }

        }else {
            nickText.setText("");
            icStateText.setText("立即绑定");
            icStateText.setTextColor(getResources().getColor(R.color.icon_type_blue));
            switch (type){
                case WeiXin:
                    iconWeixin.setImageResource(R.mipmap.icon_weixin_grey);
                    break;
                case QQ:
                    iconQQ.setImageResource(R.mipmap.icon_qq_grey);
                    break;
                case Weibo:
                    iconWeibo.setImageResource(R.mipmap.icon_weibo_grey);
                    break;
            }
        }
    }

    @Event(value = R.id.iv_base_back)
    private void onBackClicked(View view)
    {
        finish();
    }

    @Event(value = R.id.btn_bind_weixin)
    private void onClickBindWeiXin(View view)
    {
        // The bind label starts the platform's bind flow through a new handler; any other label
        // unbinds using the record from the last fetch.
        if (btnBindWeiXin.getText().equals(BIND_STR)){
            ThirdPlatformHandler handler = new ThirdPlatformHandler(this);
            handler.bind(ThirdPlatform.PlatformType.WeiXin, onBindResultCallback);
        }else {
            ThirdPlatformHandler.unbind(getPlatform(ThirdPlatform.PlatformType.WeiXin), onBindResultCallback);
        }
    }

    /**
     * Linear search for the first entry of the given type. Returns null when the list is null,
     * empty or holds no such entry.
     */
    private ThirdPlatform getPlatform(ThirdPlatform.PlatformType type) {
        if (list != null && list.size() > 0){
            for (ThirdPlatform platform : list){
                if (platform.getPlatformType() == type){
                    return platform;
                }
            }
        }
        return null;
    }

    @Event(value = R.id.btn_bind_qq)
    private void onClickBindQQ(View view)
    {
        if (btnBindQQ.getText().equals(BIND_STR)){
            ThirdPlatformHandler handler = new ThirdPlatformHandler(this);
            handler.bind(ThirdPlatform.PlatformType.QQ, onBindResultCallback);
        }else {
            ThirdPlatformHandler.unbind(getPlatform(ThirdPlatform.PlatformType.QQ), onBindResultCallback);
        }
    }

    @Event(value = R.id.btn_bind_weibo)
    private void onClickBindWeiBo(View view)
    {
        if (btnBindWeibo.getText().equals(BIND_STR)){
            ThirdPlatformHandler handler = new ThirdPlatformHandler(this);
            handler.bind(ThirdPlatform.PlatformType.Weibo, onBindResultCallback);
        }else {
            ThirdPlatformHandler.unbind(getPlatform(ThirdPlatform.PlatformType.Weibo),onBindResultCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ThirdPlatformHandler holds a static SSO handler, the result is forwarded so that
        // its authorisation can complete; otherwise the result only reaches this activity.
        if(ThirdPlatformHandler.mSsoHandler != null){
            ThirdPlatformHandler.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows one integral-mall goods item and starts its exchange. The goods_id from the launching
 * intent drives a single request whose parsed contents fill the title, image, integral price and
 * HTML description. The share button and the exchange button both depend on that shared contents
 * field. The exchange button opens a bottom popup with a quantity stepper, and its confirm button
 * passes contents and the chosen count to OrderConfirmActivity.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.bean.GoodsMessageBean;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.RatioImageView;
import com.zzhoujay.richtext.RichText;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_message)
public class GoodsMessageActivity extends BaseActivity {
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.share_icon)
    private ImageView share_icon;
    @ViewInject(R.id.iv_photo)
    private RatioImageView iv_photo;
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_goods_integral)
    private TextView tv_goods_integral;
    @ViewInject(R.id.tv_goods_message)
    private TextView tv_goods_message;
    @ViewInject(R.id.btn_exchange)
    private TextView btn_exchange;
    /**
     * Null until loadData receives a success code with contents; the share click and
     * goodsExchangePop both return early while it is still null.
     */
    private GoodsMessageBean.ContentsBean contents;
    private String goods_id = null;
    /**
     * Quantity chosen in the popup; reset to 1 each time the popup opens and read back from the
     * popup's text when confirming.
     */
    private int num = 1;

    private String ALL_INTEGRAL = "all_integral";
    /**
     * Used as intent extra keys when starting OrderConfirmActivity, so whatever reads those extras
     * has to use the same strings.
     */
    private String GOODS_MESSAGE_BEAN = "goods_message_bean";
    private String COUNT = "count";

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // If the extra is missing this stays null, loadData sends no request, and the screen keeps
        // its empty views.
        goods_id = getIntent().getStringExtra("goods_id");
        share_icon.setVisibility(View.VISIBLE);
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content content=new Content();
                if(content==null||contents==null){
                    return;
                }
                content.setTitle(contents.getTitle());
                content.setSubtitle(contents.getIntroduce());
                content.setImgUrl(contents.getImage_url());
                content.setId(contents.getId());
                content.setShareUrl(contents.getRef_url());
                // The share dialog opens only when the item has a non-empty share URL; otherwise a
                // toast is shown.
                if(!content.getShareUrl().equals(""))
                    OpenHandler.openShareDialog(GoodsMessageActivity.this,content);
                else
                    ToastUtils.showToast("此功能缺少分享地址");
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsExchangePop();
            }
        });
        initDate();
    }

    private void initDate() {
        loadData();
    }

    /**
     * The callback only updates views on success; error, cancel and finish do nothing, so a failed
     * load leaves contents null and both buttons inert.
     */
    private void loadData() {
        if(goods_id==null){
            return;
        }
        Api.get_integralMall_contents(goods_id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                GoodsMessageBean goodsMessageBean = gson.fromJson(result, GoodsMessageBean.class);
                // Only the code "000" counts as success; any other code leaves the screen
                // unchanged.
                if (goodsMessageBean.getCode().equals("000")) {
                    if (goodsMessageBean.getContents() != null) {
                        contents = goodsMessageBean.getContents();
                        GlideUtils.loaderImage(GoodsMessageActivity.this, contents.getImage_url(), iv_photo);
                        center_title.setText(contents.getTitle());
                        center_title.setLines(1);
                        center_title.setEllipsize(TextUtils.TruncateAt.END);
                        // One line, cut with an ellipsis at the end and capped at 200 pixels, so a
                        // long goods title cannot push the header controls aside.
                        center_title.setMaxWidth(200);
                        tv_goods_name.setText("  " + contents.getTitle());
                        tv_goods_integral.setText(contents.getIntegral() + "积分");
                        // LinkMovementMethod makes links in the rendered HTML clickable; RichText
                        // then parses fulltext as HTML into the same view.
                        tv_goods_message.setMovementMethod(LinkMovementMethod.getInstance());
                        RichText.fromHtml(contents.getFulltext()).into(tv_goods_message);
                    }
                }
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

    public void goodsExchangePop() {
        // Reset before the null check so every opening of the popup starts at quantity 1, whatever
        // was picked last time.
        num = 1;
        if (contents == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.goods_exchange_pop_item, null);
        ImageView photoView=(ImageView)view.findViewById(R.id.iv_photo);
        TextView integralSumView=(TextView)view.findViewById(R.id.tv_integral_sum);
        TextView subtractView=(TextView)view.findViewById(R.id.tv_subtract);
        final TextView tv_number=(TextView)view.findViewById(R.id.tv_number);
        TextView addView=(TextView)view.findViewById(R.id.tv_add);
        TextView confirmView=(TextView)view.findViewById(R.id.tv_confirm);

        tv_number.setText(num + "");
        GlideUtils.loaderImage(this, contents.getImage_url(), photoView);
        integralSumView.setText(contents.getIntegral() + "积分");
        // The last argument makes the popup focusable, so it takes input while shown.
        final PopupWindow popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // dim the activity behind the popup
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha 0.4 fades the activity behind the popup; the dismiss listener sets it back
        // to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // A background drawable is set together with outside touch so that tapping outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomPopupAnimation);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = BaseActivity.activity.getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        subtractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below 1: at 2 one tap gives 1, and further taps return
                // here without change.
                if(num<=1){
                    return;
                }
                num--;
                tv_number.setText(num + "");
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is applied here; three taps from 1 show 4.
                num++;
                tv_number.setText(num + "");
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the next screen starts.
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                // The text is only ever set from num, so it holds a plain integer; for example "4"
                // becomes the int extra 4.
                String count = tv_number.getText().toString().trim();
                Intent intent=new Intent(GoodsMessageActivity.this, OrderConfirmActivity.class);
                intent.putExtra(GOODS_MESSAGE_BEAN, contents);
                intent.putExtra(COUNT,Integer.parseInt(count));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }
}

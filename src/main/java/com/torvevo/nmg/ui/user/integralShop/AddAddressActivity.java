/*
 * Form for creating or editing a shipping address. An add_or_update extra equal to "修改" switches
 * to edit mode, which fills the fields from a serialized address bean; otherwise the form starts
 * empty with male selected. Saving requires a non-empty name, phone and address, takes the gender
 * code from whichever label is selected, and sends an add or update request with a default flag of
 * "1" or "0". In edit mode the flag comes from the toggle itself. In add mode it comes from
 * isCheck, which changes only on a tap on the toggle or in onResume.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.bean.AddressListBean;
import com.torvevo.nmg.ui.user.bean.CommonBean;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {

    @ViewInject(R.id.center_title)
    private TextView center_title;//title

    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;//返回

    @ViewInject(R.id.et_name)
    private EditText et_name;//姓名
    @ViewInject(R.id.et_phone)
    private EditText et_phone;//电话
    @ViewInject(R.id.et_address)
    private EditText et_address;//地址
    @ViewInject(R.id.tv_save_address)
    private TextView tv_save_address;//保存按钮
    @ViewInject(R.id.tv_boy)
    private TextView tv_boy;//性别
    @ViewInject(R.id.tv_girl)
    private TextView tv_girl;//性别
    @ViewInject(R.id.tb_default_address)
    private ToggleButton tb_default_address;//默认地址
    @ViewInject(R.id.ll_default_address)
    private LinearLayout ll_default_address;//是否可编辑默认地址

    /**
     * Gender code sent to the server, "1" for male and "2" for female; on save it is overwritten
     * from whichever label is selected.
     */
    private String sex = "1";//性别标识 默认为 男

    /**
     * Mode extra; "修改" means edit, and any other value or no value means add.
     */
    private String add_or_update = "";
    /**
     * Address being edited; it stays null in add mode.
     */
    private AddressListBean.ListsBean listsBean = null;
    /**
     * Default flag that is sent only for new addresses.
     */
    private boolean isCheck = false;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        add_or_update = intent.getStringExtra("add_or_update");
        // Edit mode expects an address_bean extra, because its getters are called right away.
        if (!TextUtils.isEmpty(add_or_update) && "修改".equals(add_or_update)) {
            center_title.setText("修改收货地址");
            listsBean = (AddressListBean.ListsBean) intent.getSerializableExtra("address_bean");
            et_name.setText(listsBean.getUserName());//姓名
            et_phone.setText(listsBean.getPhoneNumber());//电话
            et_address.setText(listsBean.getAddress());//地址
            ll_default_address.setVisibility(View.VISIBLE);
            // Gender "1" selects male, and any other value selects female.
            if (listsBean.getGender().equals("1")) {
                tv_boy.setSelected(true);
                tv_girl.setSelected(false);
            } else {
                tv_boy.setSelected(false);
                tv_girl.setSelected(true);
            }
        } else {
            // The default-address row is shown in both modes.
            ll_default_address.setVisibility(View.VISIBLE);
            center_title.setText("新增收货地址");
            tv_boy.setSelected(true);
            tv_girl.setSelected(false);
        }
        // The toggle stays unchecked unless the address being edited has default flag "1".
        tb_default_address.setChecked(false);
        if (listsBean != null) {
            if (listsBean.getDefaultX().equals("1")) {
                tb_default_address.setChecked(true);
            } else {
                tb_default_address.setChecked(false);
            }
        }
        // isCheck starts false. Each tap copies the toggle's new checked state into it.
        tb_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = tb_default_address.isChecked();
                tb_default_address.setChecked(isCheck);
                if (isCheck) {
                    AddressListBean.ListsBean bean = listsBean;
                }
            }
        });
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加修改地址相关数据
     *
     * @param action      操作
     * @param addres_id   收货地址ID
     * @param name        收货人姓名
     * @param sex         性别
     * @param pohone      手机号
     * @param address     地址
     * @param is_defalutx 是否设为默认地址，1-是，0-否
     */
    private void addAddressDate(String action, String addres_id, String name, final String sex,
                                final String pohone, final String address, final String is_defalutx) {
        // action is "update" or "add". Code "000" shows the server message and closes the
        // screen; other codes and errors show a message and leave the form open, and
        // cancellation leaves it open with no message.
        Api.update_myshippingAddress(action, addres_id, name, sex, pohone, address, is_defalutx,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                        if (bean.getCode().equals("000")) {
                            ToastUtils.showToast(bean.getMessage());
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast("保存失败，请稍后重试");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * One handler serves save and the two gender labels; the labels act as a radio pair, each
     * selecting itself and clearing the other.
     */
    @Event(value = {R.id.tv_save_address, R.id.tv_boy, R.id.tv_girl})
    private void onbtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_address://保存地址信息
                // Fields are checked in the order name, phone, address, and only the first empty
                // one is reported; input is trimmed, so spaces alone count as empty.
                if (et_name.getText().toString().trim().equals("")) {
                    ToastUtils.showToast("请输入您的姓名");
                } else if (et_phone.getText().toString().trim().equals("")) {
                    ToastUtils.showToast("请输入手机号");
                } else if (et_address.getText().toString().trim().equals("")) {
                    ToastUtils.showToast("请输入收货地址");
                } else {
                    String name = et_name.getText().toString().trim();
                    String address = et_address.getText().toString().trim();
                    String phone = et_phone.getText().toString().trim();
                    boolean boySelected = tv_boy.isSelected();
                    boolean girlSelected = tv_girl.isSelected();
                    // If neither label is selected, sex keeps its last value, which is "1" at
                    // start.
                    if (boySelected) {//点击保存时获取最后状态
                        sex = "1";//设置性别男
                    } else if (girlSelected) {
                        sex = "2";//设置性别女
                    }
                    if (!TextUtils.isEmpty(add_or_update) && "修改".equals(add_or_update)) {
                        if (listsBean == null) {
                            finish();
                        }
                        // In edit mode the flag follows the toggle's current state, including any
                        // state onResume gave it.
                        if (tb_default_address.isChecked()) {
                            addAddressDate("update", listsBean.getId(), name, sex, phone, address, "1");
                        } else {
                            addAddressDate("update", listsBean.getId(), name, sex, phone, address, "0");
                        }
                    } else if (isCheck) {//默认为 0-否
                        addAddressDate("add", "", name, sex, phone, address, "1");
                    } else {
                        addAddressDate("add", "", name, sex, phone, address, "0");
                    }

                }
                break;
            case R.id.tv_boy://男
                tv_boy.setSelected(true);
                tv_girl.setSelected(false);
                break;
            case R.id.tv_girl://女
                tv_boy.setSelected(false);
                tv_girl.setSelected(true);
                break;
        }
    }

    /**
     * Runs after initView and on every return to the screen. With no address, or one with an empty
     * id, the toggle and isCheck are reset to unchecked. When the id equals the locally stored
     * default address, the toggle is checked. Otherwise the toggle keeps its state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //与本地记录的默认地址一致时显示为默认地址
        String defaultaddress = ConfigKeep.getDefaultAddress();
        if (listsBean == null || listsBean.getId().equals("")) {
            tb_default_address.setChecked(false);
            isCheck = false;
        } else if (defaultaddress.equals(listsBean.getId())) {
            tb_default_address.setChecked(true);
        }
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initEvent() {

    }
}

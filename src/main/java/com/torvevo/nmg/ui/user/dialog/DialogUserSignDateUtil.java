/*
 * Shows a sign-in calendar dialog for the current month. showDialog creates the dialog, shows it,
 * sizes its window, sets selectYear and selectMonth from today's date, then builds the content.
 * The content shows the UserSign's continuous-days and today's-integral values above a GridView.
 * updateSelectDayList fills that grid with blank padding cells followed by the day numbers.
 * DayListAdapter reads the shared userSign field as cells draw and marks each day whose calendar
 * entry is "1", so userSign must be set before the content is built.
 */
package com.torvevo.nmg.ui.user.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.UserSign;
import com.torvevo.nmg.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: DialogUserSignDateUtil
 * @Description:用户签到弹窗
 */

public class DialogUserSignDateUtil {

    private Activity    mActivity;
    private AlertDialog dialog;
    private UserSign    userSign;
    /**
     * selectYear and selectMonth are the month on screen. selectMonth is 1-based, so January is 1,
     * and DateUtil and the month label both receive it in that form.
     */
    private int         selectYear;
    private int         selectMonth;

    public DialogUserSignDateUtil(Activity mActivity) {
        this.mActivity = mActivity;

    }

    public void showDialog(UserSign userSign) {
        dialog = generateLoginDialog();
        this.userSign = userSign;
        // The dialog is shown before its window is sized and given content. An AlertDialog
        // installs its own layout when it is first shown, which would replace content set earlier.
        dialog.show();
        setDialoglayout();
        Calendar calendar = Calendar.getInstance();
        selectYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so +1 is needed: in March it returns 2 and selectMonth
        // becomes 3.
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        setDialogContentView();

    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity, R.style.DialogStyle).create();
    }


    /**
     * Makes the window as wide as the display in pixels and dims what lies behind it by half.
     * Tapping outside the dialog or pressing back cancels it.
     */
    private void setDialoglayout() {
        //获得当前窗体对象
        WindowManager wm = mActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //将dialog的宽设置为屏幕的宽
        params.width = display.getWidth() ;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }


    private void setDialogContentView() {
        View contetnView = View.inflate(mActivity, R.layout.dialog_user_sign_layout, null);
        // A click on the root rl_layout dismisses the dialog, unless a child view consumes the
        // click first.
        RelativeLayout rl_layout = (RelativeLayout) contetnView.findViewById(R.id.rl_layout);
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView tv_month = (TextView) contetnView.findViewById(R.id.tv_month);
        TextView tv_integral = (TextView) contetnView.findViewById(R.id.tv_integral);
        TextView tv_day = (TextView) contetnView.findViewById(R.id.tv_day);
        tv_day.setText(userSign.getContinuousDays());
        tv_integral.setText(userSign.getTodayIntegral());


        final GridView gv_date = (GridView) contetnView.findViewById(R.id.gv_date);
        // The same list object is handed to the adapter and to updateSelectDayList, which refills
        // it in place. Replacing it with a new list would leave the adapter showing the old cells.
        final List<String> selectDayList = new ArrayList<String>();
        DayListAdapter      dayListAdapter = new DayListAdapter(mActivity, selectDayList);
        gv_date.setAdapter(dayListAdapter);
        updateSelectDayList(selectDayList, dayListAdapter, tv_month);

        dialog.getWindow().setContentView(contetnView);
    }


    /**
     * 更新数据
     *
     * @param selectDayList
     * @param dayListAdapter
     * @param tv_month
     */
    private void updateSelectDayList(List<String> selectDayList, DayListAdapter dayListAdapter, TextView tv_month) {
        selectDayList.clear();
        tv_month.setText(selectYear + "年" + selectMonth + "月");

        int monthDay = DateUtil.getMonthDays(selectYear, selectMonth);
        int indexWeek = DateUtil.getWeekIndex(selectYear, selectMonth, 1);

        // blank cells pad the grid up to the weekday of the 1st
        for (int i = 0; i < indexWeek + monthDay; i++) {
            // Example: if indexWeek is 3 and the month has 30 days, the loop runs 33 times.
            // Positions 0–2 get "", and positions 3–32 get "1" to "30", because i=3 gives 3+1-3 =
            // 1.
            if (i < indexWeek) {
                selectDayList.add("");
            } else {
                selectDayList.add((i + 1 - indexWeek) + "");
            }
        }
        // Tells the GridView to query getCount and getView again for the refilled list.
        dayListAdapter.notifyDataSetChanged();

    }


    /**
     * A non-static inner class, so getView reads the outer userSign at the moment each cell is
     * drawn, not when the adapter is created.
     */
    private class DayListAdapter extends BaseAdapter {


        private Context      mContext;
        private List<String> mList;

        public DayListAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.mList = list;

        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are recycled through the tag-held ViewHolder. Every branch below therefore
            // sets viewSign's visibility explicitly; a reused cell would otherwise keep the
            // previous day's mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_day_layout, null);
                holder = new ViewHolder();
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
                holder.viewSign = convertView.findViewById(R.id.view_circle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvDay.setText(mList.get(position));

            if (userSign != null) {
                if (userSign.getCalendar() != null) {
                    // The lookup key is the cell's text, so the calendar map needs unpadded day
                    // strings such as "5", not "05". A blank padding cell looks up "".
                    if(userSign.getCalendar().containsKey(mList.get(position)+"")) {


                        // A cell is marked only when its value is exactly "1". An empty, null or
                        // any other value hides the mark.
                        if (!TextUtils.isEmpty(userSign.getCalendar().get(mList.get(position) + "")) && "1".equals(userSign.getCalendar().get(mList.get(position) + ""))) {
                            holder.viewSign.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewSign.setVisibility(View.GONE);
                        }
                    }else{
                        holder.viewSign.setVisibility(View.GONE);
                    }
                } else {
                    holder.viewSign.setVisibility(View.GONE);
                }

            } else {
                holder.viewSign.setVisibility(View.GONE);
            }


            return convertView;
        }

        private class ViewHolder {
            private TextView tvDay;
            private View     viewSign;
        }


    }
}

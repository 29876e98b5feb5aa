package com.torvevo.nmg.ui.weather;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.WeatherApi;
import com.torvevo.nmg.api.WeatherPaser;
import com.torvevo.nmg.bean.Weather;
import com.torvevo.nmg.listener.CallBack;

import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The weather of the city whose code the "cityCode" extra holds: now, the forecast and today's
 * advice; without a code or a reply it says so.
 */
@ContentView(R.layout.activity_weather)
public class WeatherActivity extends BaseActivity {
    private static final String[] ADVICE = {"穿衣", "紫外线", "洗车", "旅游", "感冒", "运动"};

    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_weather_city)
    private TextView tvCity;
    @ViewInject(R.id.tv_weather_now)
    private TextView tvNow;
    @ViewInject(R.id.tv_weather_air)
    private TextView tvAir;
    @ViewInject(R.id.ll_weather_future)
    private LinearLayout llFuture;
    @ViewInject(R.id.ll_weather_advice)
    private LinearLayout llAdvice;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        tvTitle.setText("天气");
        tvCity.setText("正在获取天气...");
    }

    @Override
    protected void obtainData() {
        String cityCode = getIntent().getStringExtra("cityCode");
        if (TextUtils.isEmpty(cityCode)) {
            tvCity.setText("暂无天气信息");
            return;
        }
        try {
            WeatherApi.getCurrentWeatherByCityCode(cityCode, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    show(WeatherPaser.parseWeatherData(result));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    show(null);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
    }

    @Event(R.id.iv_base_back)
    private void onBack(View v) {
        finish();
    }

    private void show(Weather weather) {
        if (weather == null || weather.getCity() == null) {
            tvCity.setText("暂无天气信息");
            return;
        }
        tvCity.setText(weather.getCity());
        tvNow.setText(weather.getNow_text() + " " + weather.getNow_temp() + "℃  " + weather.getNow_wind_direction()
                + weather.getNow_wind_scale() + "级  湿度" + weather.getHumidity() + "%");
        tvAir.setText("空气质量：" + weather.getAir_quality() + "  PM2.5：" + weather.getAir_pm25());
        llFuture.removeAllViews();
        for (int i = 0; i < Weather.DAYS && weather.getTemp(i) != null; i++) {
            addLine(llFuture, weather.getDate(i) + " " + weather.getWeek(i) + "  " + weather.getMinTemp(i) + "~"
                    + weather.getTemp(i) + "℃  " + weather.getWind(i));
        }
        llAdvice.removeAllViews();
        for (int i = 0; i < ADVICE.length; i++) {
            if (weather.getAdviceBrief(i) != null) {
                addLine(llAdvice, ADVICE[i] + "：" + weather.getAdviceBrief(i) + "  " + weather.getAdviceDetails(i));
            }
        }
    }

    private void addLine(LinearLayout parent, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        parent.addView(line);
    }
}

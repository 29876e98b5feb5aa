/*
 * Runs a convenience-service screen: a three-column grid of content items under a header that
 * shows a banner image and the weather for the device's city. onCreate wires the views and then
 * starts two independent chains. The first goes from location to city name, then to a city code
 * lookup, then to today's weather, which fills the header. The second is a content request whose
 * page object is shared by refresh (reset to first page), load-more (next page) and errors (roll
 * back). Item clicks choose a target from the item's id and URL, using the cityCode left by the
 * weather chain.
 */
package com.torvevo.nmg.ui.conveninece;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.WeatherApi;
import com.torvevo.nmg.api.WeatherPaser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.Weather;
import com.torvevo.nmg.bean.WeatherCity;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.location.LocationService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.conveninece.adapter.ConveninceGalleryAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.weather.WeatherActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 便民服务
 */
@ContentView(R.layout.activity_conveninece)
public class ConvenineceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivback;
    @ViewInject(R.id.recyclerView)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging state shared by onRefresh, onLoadMore and the error callback of loadData; each
     * request sends its current value.
     */
    private PageOne page = new PageOne();
    /**
     * Category value sent with every content list request; nothing here changes it.
     */
    int type = 4;
    private SharedPreferences shared;
    private String localAddress = "";
    private RatioImageView imageViewTop;
    private ImageView imageWeather;
    private TextView tvWeatherTemp;
    private TextView tvWeatherState;
    private TextView tvWeatherReminder;
    private TextView tvWeatherAddress;
    private ConveninceGalleryAdapter adapter;
    private View viewTop;

    /**
     * Last parsed content response, holding the header image URL and the grid items.
     */
    private Content contentall;

    /**
     * City name from the most recent location fix; it may be empty when a fix carries no city.
     */
    private String city = "";
    /**
     * Empty until the city lookup returns a match; a weather-item click before that passes an
     * empty string.
     */
    private String cityCode = "";

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so returning to this screen also triggers it, not just the first
        // creation.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first: loadData's callbacks use adapter, imageViewTop and
        // swipeRefreshLayout, which init sets up.
        init();
        loadData();

    }

    private void init() {
        ivback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("便民服务");
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
        adapter = new ConveninceGalleryAdapter(context);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(onItemClickListener);
        // The header is inflated without a parent and handed to the list as its header view. Its
        // weather views are looked up once and kept in fields for the async weather callbacks.
        viewTop = getLayoutInflater().inflate(R.layout.conveninece_top_view, null);
        imageViewTop = (RatioImageView)viewTop.findViewById(R.id.iv_top_image);
        imageWeather = (ImageView)viewTop.findViewById(R.id.iv_weather_image);
        tvWeatherTemp = (TextView)viewTop.findViewById(R.id.tv_converninece_w);
        tvWeatherState = (TextView)viewTop.findViewById(R.id.tv_converninece_info);
        tvWeatherReminder = (TextView)viewTop.findViewById(R.id.tv_reminder);
        tvWeatherAddress = (TextView)viewTop.findViewById(R.id.tv_converninece_address);
        recyclerView.setHeaderView(viewTop);
        recyclerView.setAutoLoadMore(false);
        // Started last because locationing writes to tvWeatherAddress, which is assigned just
        // above.
        locationing();
    }

    private void locationing() {
        tvWeatherAddress.setText("正在定位...");
        // A fix with no city leaves the service running so a later fix can supply one. A fix with
        // a city stops it and starts the city code lookup.
        LocationService.getInstance(context).requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                city = bdLocation.getCity();
                if (!TextUtils.isEmpty(city)) {
                    LocationService.getInstance(context).stop();
                    // strip the administrative suffix (city/county/district) before the lookup
                    getCityCodeByName(city.replaceAll("(市|县|区)",
                            ""));
                }

            }
        });
    }

    private void loadData() {
        Api.get_other_contentlist(type, page, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // the failed page is asked for again by the next load-more
                page.rollBackPage();
                if (recyclerView != null) recyclerView.notifyMoreFinish(new ArrayList<Content>());
                showToast("加载失败");
            }

            @Override
            public void onSuccess(String result) {
                // A null parse skips the banner and grid update, but the load-more state is still
                // finished below.
                contentall = JsonParser.get_other_contentlistTop(result.toString());
                if (contentall != null) {
                    ImageLoaderInterface.imageLoader.displayImage(
                            contentall.getImgUrlTop(),
                            imageViewTop,
                            ImageLoaderInterface.optionsEmpty);
                    if (contentall.getContents() != null && contentall.getContents().size() > 1) {
                        adapter.setContents(contentall.getContents());
                        adapter.notifyDataSetChanged();
                    }
                }
                // Ends the list's loading state with an empty batch; the items themselves reach
                // the grid through adapter.setContents above.
                if (recyclerView != null) recyclerView.notifyMoreFinish(new ArrayList<Content>());


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the refresh spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Event(value = R.id.iv_base_back, type = View.OnClickListener.class)
    private void OnClickListen(View v) {
        // The handler is bound only to the back icon; the check keeps it from closing on any other
        // view.
        if (ivback == v) finish();
    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing the adapter before the request means the reply fills an
        // empty grid from the first page.
        page.setFirstPage();
        if (adapter != null) adapter.clear();
        loadData();
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Content content = adapter.getItem(position);
            if (content != null){
                // Routing example: id 0 opens the weather screen with cityCode. An item with no
                // URL and id 2274 opens EatPlayActivity with its title and type 6. Any other
                // URL-less item shows a toast, and an item with a URL opens it in the web handler.
                if(content.getId() == 0){
                    Intent intent = new Intent(context,WeatherActivity.class);
                    intent.putExtra("cityCode",cityCode);
                    startActivity(intent);
                } else if (TextUtils.isEmpty(content.getUrl())) {
                    if (content.getId() == 2274) {
                        Intent eatintent = new Intent(context, EatPlayActivity.class);
                        eatintent.putExtra("title", content.getTitle());
                        eatintent.putExtra("type", 6);
                        startActivity(eatintent);
                    } else
                        showToast(getResources().getString(R.string.not_open_link));
                } else  OpenHandler.openWeb(ConvenineceActivity.this, content.getUrl(), -1);
            }

        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            p("loadMore");
            // Load-more is ignored during a refresh, so the page set to first by onRefresh is not
            // advanced mid-request.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
        }
    };


    /**
     * Shows the name at once, then takes the code of the first matching city. A null or empty
     * result leaves cityCode unchanged and skips the weather request. A throwable from the call is
     * printed and otherwise ignored.
     */
    private void getCityCodeByName(final String city) {
        tvWeatherAddress.setText(city);
        try {
            WeatherApi.getCityAddByName(city, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    List<WeatherCity> cityList = WeatherPaser.parseCityData(result);
                    if (cityList != null && cityList.size() > 0) {
                        cityCode = cityList.get(0).getCityCode();
                        if (!TextUtils.isEmpty(cityCode)) {
                            getTodayWeather();
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** The city's weather now and today's range and advice, with the icon of today's weather code. */
    private void getTodayWeather() {
        try {
            WeatherApi.getCurrentWeatherByCityCode(cityCode, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Weather weather = WeatherPaser.parseWeatherData(result);
                    if (weather == null) return;
                    // Index 0 is today. For example, text "Cloudy", min 3 and getTemp 12 give the
                    // state line "Cloudy 3~12℃".
                    tvWeatherTemp.setText(weather.getNow_temp() + "℃");
                    tvWeatherState.setText(weather.getNow_text() + " " + weather.getMinTemp(0) + "~" + weather.getTemp(0) + "℃");
                    // Brief and detailed advice are joined by a full-width comma.
                    tvWeatherReminder.setText(weather.getAdviceBrief(0) + "，" + weather.getAdviceDetails(0));
                    setTodayWeatherIcon(weather.getCode1(0));
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Looks up the mipmap named "torvevo" plus the weather value. A missing resource gives id 0,
     * which clears the background.
     */
    private void setTodayWeatherIcon(String weather) {//设置今天的天气图标
        // For example, code "01" looks up the mipmap "torvevo01" in this app's package.
        imageWeather.setBackgroundResource(getResources().getIdentifier("torvevo" + weather,
                "mipmap", getPackageName()));
    }

    @Override
    protected void onDestroy() {
        // Location may still be running if no fix ever had a city, so it is stopped here before
        // the activity goes.
        LocationService.getInstance(context).stop();
        super.onDestroy();
    }

    /**
     * These BaseActivity hooks are left empty; all setup happens in onCreate through init and
     * loadData.
     */
    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}

/*
 * Search screen that lists past keywords from SearchHistoryDao and opens SearchAllResultActivity
 * for a new or tapped keyword. The type and item_id extras from the launching intent are passed on
 * with every search. handlerSearch hides the keyboard, opens results, saves the keyword with the
 * current time and clears the box. onResume reloads the history, so a keyword saved before leaving
 * appears on return.
 */
package com.torvevo.nmg.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.KeyWord;
import com.torvevo.nmg.db.SearchHistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.search.adapter.SearchHistoryListAdapter;
import com.torvevo.nmg.view.ItemDivider;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_all)
public class SearchAllActivity extends BaseActivity {
    @ViewInject(R.id.home_searche_content_edit)
    private EditText searcheEdit;// 搜索框
    @ViewInject(R.id.home_searche_cancle_btn)
    private TextView searchecancleBtn;// 取消按钮
    @ViewInject(R.id.history_listview)
    private RecyclerView listView;
    /**
     * Taken from the launching intent with a default of 0 and passed unchanged to the results
     * screen.
     */
    private int type,item_id;
    private String key_content;
    private SearchHistoryDao historyDao;
    private List<KeyWord> his_keywords;
    private SearchHistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // context is inherited from BaseActivity and is set here before the list and adapter use
        // it.
        this.context = this;
        key_content = getIntent().getStringExtra("key_content");
        type = getIntent().getIntExtra("type",0);
        item_id = getIntent().getIntExtra("item_id",0);
        historyDao = new SearchHistoryDao();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new SearchHistoryListAdapter(context);
        // The history adapter reports row taps to ListClickListener, which reads the KeyWord from
        // the row's tag.
        adapter.setOnClistener(new ListClickListener(), null);
        listView.setAdapter(adapter);
        getHistoryList();
        // Pressing the keyboard search action searches the trimmed text; other actions return
        // false so the default handling still happens.
        searcheEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        handlerSearch(searcheEdit.getText().toString().trim());
                        return true;
                }
                return false;
            }
        });

    }

    @Event(type = View.OnClickListener.class, value = {R.id.home_searche_cancle_btn, R.id.home_searche_content_edit})
    private void OnClick(View view) {
        if (view == searchecancleBtn) {
            finish();
        } else {
            if (view == searcheEdit) {
                // The cursor is hidden in onResume and shown again only when the user taps the
                // box.
                if (!searcheEdit.isCursorVisible()) {
                    searcheEdit.setCursorVisible(true);
                }
            }
        }
    }

    @Event(type = TextView.OnEditorActionListener.class,
            value = {R.id.home_searche_content_edit})
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Handles the send action or an Enter key; only ACTION_DOWN proceeds, so one key press
        // does not open results twice for its down and up events.
        if ((actionId == EditorInfo.IME_ACTION_SEND)
                || (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Unlike handlerSearch, this path does not trim the text or save it to history,
                // and it sends the text as key_content.
                key_content = searcheEdit.getText().toString();
                if (TextUtils.isEmpty(key_content)) {
                    showToast("请输入要搜索内容");
                } else {
                    // 跳转到搜索结果界面
                    Intent intent = new Intent(context, SearchAllResultActivity.class);
                    intent.putExtra("key_content", key_content);
                    intent.putExtra("type", type);
                    intent.putExtra("item_id",item_id);
                    context.startActivity(intent);
                }
                result = true;
            }
        }
        return result;
    }
    /**
     * Any failure while reading the database is printed and leaves the list as it was.
     */
    private void getHistoryList() {
        try {
            his_keywords = historyDao.getHistories();
            // The list is cleared before the new one is set, and notifyDataSetChanged then redraws
            // all rows.
            adapter.clearList();
            adapter.setKeyWordlist(his_keywords);
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void handlerSearch(String keyword) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    searcheEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searcheEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // An empty or all-space entry shows a toast and nothing is opened or saved.
            if (TextUtils.isEmpty(keyword)) {
                showToast("输入关键词不能为空");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SearchAllResultActivity.class);
                intent.putExtra("key_word", keyword);
                intent.putExtra("type", type);
                intent.putExtra("item_id",item_id);
                startActivity(intent);
                // Searching again for a word already in history still adds a new KeyWord with the
                // current time.
                KeyWord keyWordItem = new KeyWord();
                keyWordItem.setWord(keyword);
                keyWordItem.setTime(System.currentTimeMillis());
                historyDao.addKeyWord(keyWordItem);
                // Clearing the box after the search means the field is empty when the user comes
                // back.
                searcheEdit.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            KeyWord keyWord = (KeyWord) view.getTag();
            // Rows with no KeyWord tag are ignored.
            if(keyWord != null){
                handlerSearch(keyWord.getWord());
            }
        }
    }

    /**
     * Deletes every stored keyword and then empties the adapter, so the list is blank until new
     * searches are saved.
     */
    @Event(R.id.his_bottom_layout)
    private void onClearClick(View v){
        showToast("清除历史记录");
        try {
            historyDao.deteleAll();
            adapter.clearList();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // historyDao is set in init from onCreate, so on first start history is loaded here a
        // second time after init.
        if (null != historyDao) {
            searcheEdit.setCursorVisible(false);
            getHistoryList();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * These BaseActivity hooks are left empty; all setup runs in init from onCreate instead.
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

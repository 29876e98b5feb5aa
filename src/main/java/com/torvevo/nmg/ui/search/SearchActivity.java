/*
 * Search entry screen: shows hot-search tags fetched from the server and a history list read from
 * SearchHistoryDao. A typed, tapped or recalled keyword launches SearchResultActivity. Every
 * search path goes through handlerSearch, which hides the keyboard, rejects empty input, starts
 * the results screen and then records the keyword with the current time. onResume reloads the
 * history each time the screen comes back, so keywords saved here or on the results screen appear
 * on return.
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
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.KeyWord;
import com.torvevo.nmg.db.SearchHistoryDao;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.search.adapter.SearchHistoryListAdapter;
import com.torvevo.nmg.ui.search.adapter.TagAdapter;
import com.torvevo.nmg.view.ItemDivider;
import com.torvevo.nmg.view.flowtag.FlowTagLayout;
import com.torvevo.nmg.view.flowtag.OnTagClickListener;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search_key)
    private EditText searcheEdit;

    @ViewInject(R.id.size_flow_layout)
    private FlowTagLayout mTagLayout;
    private TagAdapter<String> mTagAdapter;

    @ViewInject(R.id.history_listview)
    private RecyclerView recyclerView;
    private SearchHistoryListAdapter adapter;
    private SearchHistoryDao historyDao;
    /**
     * Snapshot last loaded in getHistoryList; the delete listener edits it and rebinds the adapter
     * from it.
     */
    private List<KeyWord> his_keywords;
    private List<String> mListHot;

    @Override
    protected void setContentLayout() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTagAdapter = new TagAdapter<>(this);
        mTagLayout.setAdapter(mTagAdapter);

        historyDao = new SearchHistoryDao();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new SearchHistoryListAdapter(context);
        // The first listener handles a tap on a history row, the second its delete button; both
        // read the KeyWord from the tapped view's tag.
        adapter.setOnClistener(new ListClickListener(), new ListDeleteClickListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void obtainData() {
        Api.get_hotsearch_lists(new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Tags are added only when the parsed list is non-null and non-empty, so a failed
                // or empty response leaves the tag area as it was.
                mListHot = JsonParser.get_hotsearch_lists(s);
                if (mListHot != null && mListHot.size() > 0) {
                    mTagAdapter.onlyAddAll(mListHot);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    protected void initEvent() {
        mTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                Object item = parent.getAdapter().getItem(position);
                // A null or empty tag text skips the search, but the toast below is shown for
                // every tap.
                if (!TextUtils.isEmpty((String) item)) {
                    handlerSearch((String) item);
                }
                showToast((String) item);
            }
        });

        searcheEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so a keyword of only spaces counts as empty and is rejected.
                    handlerSearch(searcheEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void handlerSearch(String key_word) {
        try {
            // The keyboard is hidden before the empty check, so it closes even when the search is
            // rejected.
            InputMethodManager imm = (InputMethodManager) searcheEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searcheEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (TextUtils.isEmpty(key_word)) {
                showToast("输入关键词不能为空");
                return;
            }

            Intent intent = new Intent();
            // No "type" extra is passed, so the results screen opens on its default first page.
            intent.setClass(this, SearchResultActivity.class);
            intent.putExtra("key_word", key_word);
            startActivity(intent);

            // The history entry is saved after the results screen is launched. If saving throws,
            // the catch below only logs it: the search has already started, but the input is not
            // cleared.
            KeyWord historyword = new KeyWord();
            historyword.setWord(key_word);
            historyword.setTime(System.currentTimeMillis());
            historyDao.addKeyWord(historyword);
            searcheEdit.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Event(value = {R.id.tv_clear_history})
    private void onClearClick(View view) {
        showToast("清除历史记录");
        try {
            // Rows are deleted first; if that throws, the on-screen list is left untouched.
            historyDao.deteleAll();
            adapter.clearList();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.back_img})
    private void onBackClick(View view) {
        finish();
    }

    private void getHistoryList() {
        try {
            // Catches Throwable, so any failure while reading leaves the adapter showing its
            // previous list.
            his_keywords = historyDao.getHistories();
            adapter.clearList();
            adapter.setKeyWordlist(his_keywords);
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHistoryList();
    }

    private class ListDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The cast expects the delete view's tag to be a KeyWord; only DbException is
                // caught here.
                KeyWord historyword = (KeyWord) v.getTag();
                if (historyword != null) {
                    String keyWord = historyword.getWord();
                    // Stored rows are removed by word text. The in-memory list is matched through
                    // KeyWord equality and rebuilt only when it still contains the tagged object.
                    historyDao.deteleKeyWord(keyWord);
                    if (his_keywords.contains(historyword)) {
                        his_keywords.remove(historyword);
                        adapter.clearList();
                        adapter.setKeyWordlist(his_keywords);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private class ListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            KeyWord historyword = (KeyWord) v.getTag();
            if (historyword != null) {
                // Re-running the search also saves the word again with a new time.
                handlerSearch(historyword.getWord());
            }
        }
    }


}

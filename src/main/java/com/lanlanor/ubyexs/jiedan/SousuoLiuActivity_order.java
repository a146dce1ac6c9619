/*
 * Order search screen: the user types a keyword or taps a saved one, and either way the keyword
 * goes as the "phone" extra to OrderListActivity_sousuojieguo and this screen closes. Saved
 * keywords live in the "input" shared preferences as one comma-joined string, newest first.
 * initHistoryView loads them into mHistoryKeywords, and initFlowView with initData turns that list
 * into tappable labels in the FlowLayout. onCreate runs initHistoryView before initFlowView
 * because initData reads mHistoryKeywords. Clearing deletes the preference, empties the list and
 * rebuilds the labels.
 */
package com.lanlanor.ubyexs.jiedan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SousuoLiuActivity_order extends AppCompatActivity implements View.OnClickListener {

    /**
     * The keyword extra, when not empty, prefills the input field.
     */
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";

    private TextView tv_quexiao;
    private ImageView iv_qingchulishi;

    private FlowLayout mFlowLayout;
    private ArrayAdapter<String> mArrAdapter;

    /**
     * Key of the single preference string that holds all saved keywords.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private SharedPreferences mPref;
    private List<String> mHistoryKeywords;
    private LinearLayout mSearchHistoryLl;
    private String[] mVals = new String[]{};

    private EditText input,input1;
    private LayoutInflater mInflater;
    private String mType;

    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuoliu);

        tv_quexiao = (TextView) findViewById(R.id.tv_quexiao);
        iv_qingchulishi = (ImageView) findViewById(R.id.iv_qingchulishi);

        tv_quexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_qingchulishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistory();
            }
        });
        city = getIntent().getStringExtra("city");
        initHistoryView();
        initFlowView();
    }

    private void initFlowView() {
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);

        initData();
    }

    /**
     * Removes all labels and adds one per entry in mHistoryKeywords, so it must run after that
     * list is loaded and again after it changes.
     */
    private void initData(){
        mFlowLayout.removeAllViews();
        for (int i = 0; i < mHistoryKeywords.size(); i++){
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, mFlowLayout, false);
            tv.setText(mHistoryKeywords.get(i));

            // Copied into a final local so each label's listener keeps its own keyword.
            final String keyword = tv.getText().toString();

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SousuoLiuActivity_order.this,OrderListActivity_sousuojieguo.class);
                    intent.putExtra("phone",keyword);
                    startActivity(intent);
                    finish();
                }
            });

            mFlowLayout.addView(tv);
        }
    }

    private void initHistoryView() {
        input = (EditText) findViewById(R.id.et_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: // 处理搜索按钮
                        String keywords = input.getText().toString();
                        // Empty input shows a toast and stays on this screen; otherwise the
                        // keyword is saved before the result screen opens.
                        if (!TextUtils.isEmpty(keywords)) {
                            save();
                            Intent intent = new Intent(SousuoLiuActivity_order.this,OrderListActivity_sousuojieguo.class);
                            intent.putExtra("phone",keywords);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(SousuoLiuActivity_order.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                        }
                        initData();
                        break;
                    default:
                        // Returning false for other editor actions leaves them to the default
                        // handling.
                        handled = false;
                        break;
                }

                return handled;
            }
        });

        // mPref must be assigned before initSearchHistory reads it a few lines below.
        mPref = getSharedPreferences("input", MODE_PRIVATE);
        mType = getIntent().getStringExtra(EXTRA_KEY_TYPE);
        String keyword = getIntent().getStringExtra(EXTRA_KEY_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
        }

        // Starts empty, so the size check in initSearchHistory hides the history section when
        // nothing is saved.
        mHistoryKeywords = new ArrayList<>();
        input = (EditText) findViewById(R.id.et_input);
        initSearchHistory();
    }

    public void initSearchHistory() {
        mSearchHistoryLl = (LinearLayout) findViewById(R.id.search_history_ll);

        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(history)) {
            List<String> list = new ArrayList<>();
            // Java's split drops trailing empty strings, so a stored "b,a," gives the list ["b",
            // "a"].
            for (String item : history.split(",")) {
                list.add(item);
            }
            mHistoryKeywords = list;
        }

        if (mHistoryKeywords.size() > 0) {
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
        }
    }

    public void save() {
        String text = input.getText().toString();
        String oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");

        if (!TextUtils.isEmpty(text)) {
            // 已保存过的关键词不再保存
            if (!mHistoryKeywords.contains(text)) {
                SharedPreferences.Editor editor = mPref.edit();
                // Puts the new keyword in front with a trailing comma: the first save of "a"
                // stores "a,", and then saving "b" stores "b,a,"; add(0, text) keeps the list in
                // the same order.
                editor.putString(KEY_SEARCH_HISTORY_KEYWORD, text + "," + oldText);
                editor.commit();

                mHistoryKeywords.add(0, text);
            }
        }
    }

    public void cleanHistory() {
        mPref = getSharedPreferences("input", MODE_PRIVATE);
        // commit writes synchronously, so the key is gone before the list and labels are cleared.
        mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();

        mHistoryKeywords.clear();
        mSearchHistoryLl.setVisibility(View.GONE);

        // Finds the layout again and calls initData, which now finds an empty list and adds no
        // labels.
        initFlowView();
        Toast.makeText(SousuoLiuActivity_order.this, "清除搜索历史成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}

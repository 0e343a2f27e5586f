/*
 * Lets the user choose the app language from a list built from a string array. The stored index
 * under AppConfig.LOCALE_KEY, which defaults to 0, decides which row starts checked. Taps only
 * move the in-screen selection held in currentLanguage, and nothing is saved until the confirm
 * button calls onClick. No presenter is created, so the screen makes no requests.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.LanguageAdapter;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.event.LanguageChangedEvent;
import com.renrelix.flashshare.mvp.model.LanguageBean;
import com.renrelix.flashshare.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LanguageAdapter languageAdapter;
    private List<LanguageBean> languageList = new ArrayList<>();
    /**
     * The index of the selected row in the language string array, matching the stored preference's
     * numbering; it differs from the stored value only after the user taps another row.
     */
    private int currentLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // Returning null leaves the screen without a presenter, which is fine because it makes no
        // requests.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(LanguageActivity.this));
        initLanguages();
        languageAdapter = new LanguageAdapter(this, R.layout.item_language, languageList);
        recyclerView.setAdapter(languageAdapter);
        setListeners();
    }

    private void initLanguages() {
        // The string array's order defines the numbering, so reordering that array changes which
        // language a stored index means.
        currentLanguage = (int) PrefsHelper.getInstance(Context.MODE_PRIVATE).get(AppConfig.LOCALE_KEY, 0);
        String[] languages = getResources().getStringArray(R.array.language);

        for (int i = 0; i < languages.length; i++) {
            LanguageBean bean = new LanguageBean();
            bean.setName(languages[i]);
            // Exactly one row starts checked when the stored index is within the array; otherwise
            // no row starts checked.
            if (currentLanguage == i) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            languageList.add(bean);
        }
    }

    private void setListeners() {
        languageAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0) {
                    // A tap on the current row does nothing. Any other tap clears every flag and
                    // checks the new row, keeping a single selection.
                    if (position != currentLanguage) {
                        currentLanguage = position;
                        for (int i = 0; i < languageList.size(); i++) {
                            languageList.get(i).setChoose(false);
                        }
                        languageList.get(currentLanguage).setChoose(true);
                        languageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick
    public void onClick() {
        // If the stored index is unchanged, the screen just closes. Otherwise the new index is
        // saved first, then the locale is applied, the activity stack is closed and a LanguageChangedEvent
        // event is posted.
        if (currentLanguage != (int) PrefsHelper.getInstance(Context.MODE_PRIVATE).get(AppConfig.LOCALE_KEY, 0)) {
            showLoadingDialogNoCancel();
            // Saved before applyLocale runs, presumably because the locale is read from this
            // preference.
            PrefsHelper.getInstance(Context.MODE_PRIVATE).put(AppConfig.LOCALE_KEY, currentLanguage);
            LocaleManager.applyLocale(MyApplication.getAppContext(), true);


            ActivityStack.getInstance().finishActivities();
            EventBus.getDefault().post(new LanguageChangedEvent());

        } else {
            finish();
        }
    }
}

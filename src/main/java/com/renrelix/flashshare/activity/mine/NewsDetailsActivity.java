/*
 * Shows one message or notification in detail. initData reads an id and a type, either from an
 * "ad_link" extra or from plain "id" and "type" extras, then shows a non-cancellable loading
 * dialog and asks the presenter for the matching detail. Type "0" fetches a message and type "1" a
 * notification; any other type sends nothing and closes the dialog at once. The reply comes back
 * through onSuccess or onFailure. onSuccess reads newsType again to choose which bean to parse, so
 * the type must stay the same between the request and the reply.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.ProfileRequests;
import com.renrelix.flashshare.mvp.model.MessageBean;
import com.renrelix.flashshare.mvp.model.NotificationBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;

import java.util.Map;

@Route("flash://app/notice")
public class NewsDetailsActivity extends BaseActivity<ProfileRequests> implements RequestCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Stays "-1" when no type could be read, which makes requestNewsDetails send no request.
     */
    private String newsType = "-1";//0为消息，1为通知，其他不请求
    private String newsId = "";

    private void requestNewsDetails() {
        // Both requests send the same map, which holds only the id under "id".
        Map<String, Object> properties = SharedMapHolder.obtainMap();
        properties.put("id", newsId);
        //0为消息，1为通知
        if ("0".equals(newsType)) {
            presenter.fetchNoticeDetail(properties);
        } else if ("1".equals(newsType)) {
            presenter.fetchNotificationDetail(properties);
        } else {
            dismissLoadingDialog();
        }
    }


    private void applyFonts() {
        FontManager.getInstance().applyRegular(tvTime, tvContent);
        FontManager.getInstance().applySemiBold(tvTitle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();

        //广告那边推送过来的数据
        Bundle bundle = getIntent().getExtras();

        try {
            // The ad link is split on "&" and then on "=", and the values are kept by position:
            // "id=42&type=1" gives newsId "42" and newsType "1", so the id must come first. A link
            // without "&" or "=" throws inside the try; if that happens before the type is set,
            // newsType keeps "-1".
            if (bundle.containsKey("ad_link")) {
                String ad_str = getIntent().getStringExtra("ad_link");
                String[] result1 = ad_str.split("&");
                newsId = result1[0].split("=")[1];
                newsType = result1[1].split("=")[1];
            } else {
                // Here both values come straight from the extras. A missing "type" key makes
                // newsType null, which matches neither "0" nor "1", so no request is sent.
                newsType = getIntent().getExtras().getString("type");
                newsId = getIntent().getExtras().getString("id");
            }
        } catch (Exception e) {
        }

        // The dialog cannot be cancelled. It is dismissed in the FIRSTGETHTTP branches of the
        // two callbacks, or at once when no request is sent.
        showLoadingDialogNoCancel();
        requestNewsDetails();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected ProfileRequests createPresenter() {
        return new ProfileRequests(this, this);
    }

    @Override
    public void onSuccess(Object object, Constants.HTTPSTATUS what, Object tag) {
        switch (what) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                //0为消息，1为通知
                if (newsType.equals("0")) {
                    // A message has a single title and content, which are shown as they are; the
                    // creation time is rendered in the given pattern.
                    MessageBean messageBean = JsonConverter.parseObject(object, MessageBean.class);
                    tvTime.setText(AppUtils.formatEncodedTimestamp(messageBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                    tvTitle.setText(messageBean.getTitle());
                    tvContent.setText(messageBean.getContent());
                } else if (newsType.equals("1")) {
                    NotificationBean notificationBean = JsonConverter.parseObject(object, NotificationBean.class);
                    tvTime.setText(AppUtils.formatEncodedTimestamp(notificationBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                    String title = "";
                    String content = "";
                    // A notification holds one title and content per language, picked by the
                    // current language code. For any code other than "zh", "en" or "es", both stay
                    // empty and the views show blank text.
                    if (LocaleManager.languageCode.equals("zh")) {
                        title = notificationBean.getContent().getZh().getTitle();
                        content = notificationBean.getContent().getZh().getContent();
                    } else if (LocaleManager.languageCode.equals("en")) {
                        title = notificationBean.getContent().getEn().getTitle();
                        content = notificationBean.getContent().getEn().getContent();
                    } else if (LocaleManager.languageCode.equals("es")) {
                        title = notificationBean.getContent().getEs().getTitle();
                        content = notificationBean.getContent().getEs().getContent();
                    }
                    tvTitle.setText(title);
                    tvContent.setText(content);


                }
                break;
        }
    }

    @Override
    public void onFailure(String string, Constants.HTTPSTATUS what, Object tag) {
        switch (what) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}

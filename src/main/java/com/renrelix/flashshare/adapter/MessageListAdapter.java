/*
 * Binds message-list rows in one of two modes chosen by messageType. In mode "0" each item is a
 * MessageBean with an unread dot; in mode "1" each item is a NotificationBean whose text is picked
 * by the app language. convert does the full bind. onBindViewHolder with payloads repeats the same
 * bind but reads the row from the stored list. Both paths apply the same fonts and set the title,
 * the content and a formatted creation time.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.mvp.model.MessageBean;
import com.renrelix.flashshare.mvp.model.NotificationBean;
import com.renrelix.flashshare.utils.AppUtils;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseItemAdapter{

    private Drawable dotDrawable;
    /**
     * Fixed at construction. Only "0" and "1" set any text; any other value leaves the row with
     * fonts applied and nothing else.
     */
    private String messageType;

    /**
     * The same list object the base adapter receives, so positions here match the base adapter's
     * data.
     */
    private List<Object> items;

    public MessageListAdapter(Context context, int layoutId, List datas, String messageType) {
        super(context, layoutId, datas);
        this.messageType = messageType;
        this.items = datas;
        dotDrawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_ff9119_18px);
        // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set once
        // here to the dot's minimum size.
        dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(), dotDrawable.getMinimumHeight());
    }

    @Override
    protected void convert(ViewHolder holder, Object entity, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvTime = holder.getView(R.id.tv_time);
        FontManager.getInstance().applyMedium(tvTitle);
        FontManager.getInstance().applyRegular(tvContent, tvTime);
        if(messageType.equals("0")){
            MessageBean messageBean = (MessageBean) entity;
            tvTime.setText(AppUtils.formatEncodedTimestamp(messageBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            // Only the exact string "1" hides the dot; "0" and any other value show it at the
            // right end of the title.
            if(messageBean.getUnread().equals("1")) //0未读，1已读
                tvTitle.setCompoundDrawables(null, null, null, null);
            else
                tvTitle.setCompoundDrawables(null, null, dotDrawable, null);
            tvTitle.setText(messageBean.getTitle());
            tvContent.setText(messageBean.getContent());
        }else if(messageType.equals("1")){
            NotificationBean notificationBean = (NotificationBean) entity;
            tvTime.setText(AppUtils.formatEncodedTimestamp(notificationBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            // Notifications never show the unread dot.
            tvTitle.setCompoundDrawables(null, null, null, null);
            // Both stay empty when the language is not zh, en or es, or when the content or the
            // matching translation is null; no other language is used instead. Example: with
            // languageCode "en" and getEn() null, the title and body are blank.
            String title = "";
            String content = "";
            if(LocaleManager.languageCode.equals("zh") && notificationBean.getContent() != null && notificationBean.getContent().getZh() != null){
                title = notificationBean.getContent().getZh().getTitle();
                content = notificationBean.getContent().getZh().getContent();
            }else if(LocaleManager.languageCode.equals("en") && notificationBean.getContent() != null && notificationBean.getContent().getEn() != null){
                title = notificationBean.getContent().getEn().getTitle();
                content = notificationBean.getContent().getEn().getContent();
            }else if(LocaleManager.languageCode.equals("es") && notificationBean.getContent() != null && notificationBean.getContent().getEs() != null){
                title = notificationBean.getContent().getEs().getTitle();
                content = notificationBean.getContent().getEs().getContent();
            }
            tvTitle.setText(title);
            tvContent.setText(content);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // Empty payloads mean a full rebind, passed to the two-argument onBindViewHolder. Any
        // non-empty payload takes the branch below, which ignores what the payload holds and sets
        // every field again.
        if (payloads.isEmpty()) {
            onBindViewHolder((ViewHolder)viewHolder, position);
        } else {
            ViewHolder holder = (ViewHolder) viewHolder;
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvContent = holder.getView(R.id.tv_content);
            TextView tvTime = holder.getView(R.id.tv_time);
            FontManager.getInstance().applyMedium(tvTitle);
            FontManager.getInstance().applyRegular(tvContent, tvTime);
            if(messageType.equals("0")){
                // Reads the row from items by position, because this path is not given the entity.
                MessageBean messageBean = (MessageBean) items.get(position);
                tvTime.setText(AppUtils.formatEncodedTimestamp(messageBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                if(messageBean.getUnread().equals("1")) //0未读，1已读
                    tvTitle.setCompoundDrawables(null, null, null, null);
                else
                    tvTitle.setCompoundDrawables(null, null, dotDrawable, null);
                tvTitle.setText(messageBean.getTitle());
                tvContent.setText(messageBean.getContent());
            }else if(messageType.equals("1")){
                NotificationBean notificationBean = (NotificationBean) items.get(position);
                tvTime.setText(AppUtils.formatEncodedTimestamp(notificationBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                tvTitle.setCompoundDrawables(null, null, null, null);
                String title = "";
                String content = "";
                if(LocaleManager.languageCode.equals("zh") && notificationBean.getContent() != null && notificationBean.getContent().getZh() != null){
                    title = notificationBean.getContent().getZh().getTitle();
                    content = notificationBean.getContent().getZh().getContent();
                }else if(LocaleManager.languageCode.equals("en") && notificationBean.getContent() != null && notificationBean.getContent().getEn() != null){
                    title = notificationBean.getContent().getEn().getTitle();
                    content = notificationBean.getContent().getEn().getContent();
                }else if(LocaleManager.languageCode.equals("es") && notificationBean.getContent() != null && notificationBean.getContent().getEs() != null){
                    title = notificationBean.getContent().getEs().getTitle();
                    content = notificationBean.getContent().getEs().getContent();
                }
                tvTitle.setText(title);
                tvContent.setText(content);
            }
        }
    }
}

/*
 * Reads every phone number in the contacts provider, tags each one with the user's stored area
 * code, and sends the list through TransferRequests.findAddressBook. The FIRSTGETHTTP reply names
 * registered users and members. onSuccess rebuilds items as one header row followed by the
 * registered users, then a second header row followed by every contact that matched neither list.
 * The MultiItemTypeAdapter chooses each row's layout through its two delegates, and a row's invite
 * reaches onPhoneSelected.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.entity.MyContacts;
import com.renrelix.flashshare.item.PhoneShareItem;
import com.renrelix.flashshare.item.PhoneShareTitleItem;
import com.renrelix.flashshare.mvp.model.PhoneDataBean;
import com.renrelix.flashshare.mvp.model.VipPhoneBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.TransferRequests;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.UserSession;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Invites the phone's contacts. The contacts are sent to the server, which answers which of them
 * already use the app: members are left out, users who are not members come first, and contacts
 * who do not use the app follow. Each row's invite button opens an SMS with the invite link.
 */
public class SharePhoneActivity extends BaseActivity<TransferRequests> implements RequestCallback, PhoneShareItem.OnPhoneSelectListener {

    private RecyclerView recyclerView;
    private MultiItemTypeAdapter<PhoneDataBean> adapter;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place and never replaced.
     */
    private List<PhoneDataBean> items = new ArrayList<>();
    /**
     * Kept after the request so the reply can be matched against these same cleaned numbers.
     */
    private List<MyContacts> contacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_phone;
    }

    @Override
    protected TransferRequests createPresenter() {
        return new TransferRequests(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiItemTypeAdapter<>(this, items);
        adapter.addItemViewDelegate(new PhoneShareTitleItem());
        adapter.addItemViewDelegate(new PhoneShareItem(this));
        recyclerView.setAdapter(adapter);

        readContacts();
        // With no readable numbers, no request is made and the list stays empty, with no dialog
        // shown.
        if (contacts.size() == 0) return;
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("contacts", contacts);
        presenter.findAddressBook(params);
    }

    /**
     * 读取通讯录
     */
    private void readContacts() {
        // The concatenation turns whatever type the preference holds into a String.
        String areaCode = "" + PrefsHelper.getInstance(1).get("areaCode", "");
        // The projection fixes the column indexes used below: 0 is the name and 1 the number. With
        // no selection, every phone row is read, so a contact with two numbers gives two entries.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String tel = cursor.getString(1);
                // Rows without a number are skipped.
                if (TextUtils.isEmpty(tel)) continue;
                MyContacts contact = new MyContacts();
                contact.setName(cursor.getString(0));
                // Keeps only digits and '+', so "+1 (555) 010-0199" becomes "+15550100199"; this
                // form is both sent and matched against the reply.
                contact.setTel(tel.replaceAll("[^0-9+]", ""));
                contact.setArea_code(areaCode);
                contacts.add(contact);
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void onPhoneSelected(String num) {
        // The smsto: scheme limits the handlers to messaging apps; the body is the share hint
        // followed by the invite URL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
        intent.putExtra("sms_body", getString(R.string.hint_message_to_share) + UserSession.getInviteUrl());
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object tag) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                VipPhoneBean bean = JsonConverter.parseObject(data, VipPhoneBean.class);
                // Holds the numbers from both server lists, so those contacts are left out of the
                // lower section.
                Set<String> users = new HashSet<>();
                items.clear();
                // A header item (phone false, noVip true) heads the registered users and is added
                // only if there is at least one.
                if (bean.getRegister() != null && bean.getRegister().size() > 0) {
                    PhoneDataBean title = new PhoneDataBean();
                    title.setPhone(false);
                    title.setNoVip(true);
                    items.add(title);
                    for (PhoneDataBean user : bean.getRegister()) {
                        users.add(user.getTel());
                        items.add(user);
                    }
                }
                // Members are only added to the set and get no rows.
                if (bean.getVip() != null) {
                    for (PhoneDataBean user : bean.getVip()) users.add(user.getTel());
                }
                List<PhoneDataBean> others = new ArrayList<>();
                for (MyContacts contact : contacts) {
                    // Matching is by exact string, so a contact stays in this section unless its
                    // cleaned number equals the server's tel.
                    if (users.contains(contact.getTel())) continue;
                    PhoneDataBean other = new PhoneDataBean();
                    other.setName(contact.getName());
                    other.setTel(contact.getTel());
                    others.add(other);
                }
                // The second header (noFlash) appears only when at least one contact is left.
                if (others.size() > 0) {
                    PhoneDataBean title = new PhoneDataBean();
                    title.setPhone(false);
                    title.setNoFlash(true);
                    items.add(title);
                    items.addAll(others);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS status, Object tag) {
        // On failure the dialog closes and the list stays as it was.
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}

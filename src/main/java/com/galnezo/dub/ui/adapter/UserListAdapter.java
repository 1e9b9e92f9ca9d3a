/*
 * Binds each member of an account group into a row. The row shows an avatar, a name, a role label
 * and an icon, plus a tappable control that is shown only when the current account is the primary
 * master and the row is someone else. BaseListAdapter inflates the row layout and calls convert
 * for each item. All account checks go through AccountHelper, and a tap on the control hands the
 * member and its index to the ItemClickListener.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.MemberListBean;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.WidgetViewHolder;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<MemberListBean.Data> {

    private ItemClickListener listener;
    private List<MemberListBean.Data> users;

    public UserListAdapter(Context context, List<MemberListBean.Data> users) {
        super(context, R.layout.memoperformprss, users);
        this.users = users;
    }

    @Override
    public void convert(WidgetViewHolder widgetViewHolder, MemberListBean.Data data, int i) {
        ImageView imageView = (ImageView) widgetViewHolder.findView(R.id.ll_aiF1);
        BitmapLoader.loadUrlNoFade(context, imageView, data.getFace(), R.drawable.wordoperatehyphn);

        TextView textView1 = (TextView) widgetViewHolder.findView(R.id.fl_aJm7);
        TextView textView2 = (TextView) widgetViewHolder.findView(R.id.rl_agL5);
        MyImageView icon = (MyImageView) widgetViewHolder.findView(R.id.btn_adm6);
        ImageView imageView2 = (ImageView) widgetViewHolder.findView(R.id.sa_abo1);
        // A master value of "1" selects the role text at index 831 and an icon that depends on VIP
        // status. Any other value selects the text at index 834 and hides the icon.
        if (TextUtils.equals(data.getMaster(), "1")) {
            textView2.setText(StringUtils.getInstance().getStringByIndex(831));
            if (AccountHelper.isVipAccount()) {
                icon.setMyImageDrawable(103);
            } else {
                icon.setMyImageDrawable(65);
            }
        } else {
            textView2.setText(StringUtils.getInstance().getStringByIndex(834));
            icon.setVisibility(View.GONE);
        }

        // When the member's uid matches the logged-in account, the string from
        // StringUtils.decryptAesEcb is added to the name.
        textView1.setText(data.getName() + (TextUtils.equals(data.getUid(), AccountHelper.getCurrentAccount().uid) ? StringUtils.decryptAesEcb("", "") : ""));
        // The control is visible only when the current account is the primary master and the row
        // is not their own. Every other case hides it.
        if (AccountHelper.isPrimaryMaster()) {
            if (TextUtils.equals(data.getUid(), AccountHelper.getCurrentAccount().uid)) {
                imageView2.setVisibility(View.GONE);
            } else {
                imageView2.setVisibility(View.VISIBLE);
            }
        } else {
            imageView2.setVisibility(View.GONE);
        }
        // The listener is read when the tap happens, so calling setListener after binding still
        // takes effect.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data, i);
                }
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(MemberListBean.Data data, int position);
    }
}

/*
 * Shows a purchase screen whose image is loaded from the keyword argument. Tapping the image tries
 * to buy the stored trial price, and the other button closes the host activity. newInstance packs
 * sourceId and keyword into arguments that onViewCreated reads back. A restore request through
 * GuideActionHandler fills the trail field, and purchase reaches verifyPurchase only once trail is
 * set. Events carrying sourceId are reported on view creation and whenever the page becomes
 * visible.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

public class PurchaseFragment extends BaseFragment {
    /**
     * Kept at 1 when no arguments are present.
     */
    private int sourceId = 1;
    private String keyword;
    /**
     * Set only by the restorePurchases callback, and null until that callback delivers an
     * OyunBean.
     */
    private ConfigResponseBean.PriceData trail;
    private ImageView imageView;

    /**
     * With no price yet, it requests a restore again and shows a toast, so a later tap can go
     * through once the callback has filled trail.
     */
    private void purchase(Object object) {
        if (object == null) {
            registerListener();
            ToastUtils.show(ConfigHelper.decryptAesEcb("",
                    ""));
            return;
        }
        GuideActionHandler.getInstance().verifyPurchase(this.getActivity(),
                AdBrandManager.getInstance().purchaseConfig, object, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(Object data) {
                    }
                });
    }

    private void registerListener() {
        GuideActionHandler.getInstance().restorePurchases(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof ConfigResponseBean.OyunBean) {
                    saveTrail((ConfigResponseBean.OyunBean) data);
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * Starts the restore request, then loads the keyword as the image URL.
     */
    private void loadImage() {
        registerListener();
        BitmapLoader.loadUrlNoFade(this.getActivity(), this.imageView, this.keyword, 0);
    }

    public static PurchaseFragment newInstance(int sourceId, String keyword) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated; both come from the same
        // ConfigHelper.decryptAesEcb calls.
        args.putInt(ConfigHelper.decryptAesEcb("",
                ""), sourceId);
        args.putString(ConfigHelper.decryptAesEcb("",
                ""), keyword);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveTrail(ConfigResponseBean.OyunBean bean) {
        trail = bean.getTrail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cropfamiliartrck;
    }

    @Override
    protected void initData(View view) {
        view.findViewById(R.id.fl_alI5).setOnClickListener(v -> handleClick(v));
        view.findViewById(R.id.btn_aLu7).setOnClickListener(v -> handleClick(v));
    }

    @Override
    protected void initView(View view) {
        this.imageView = view.findViewById(R.id.fl_alI5);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initListeners() {
    }

    /**
     * An image tap reports an event and calls purchase. The close button finishes the activity
     * only when one is attached.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.fl_alI5) {
            EventReporter.reportState(9,
                    this.sourceId, 2, "1");
            purchase(this.trail);
        } else if (view.getId() == R.id.btn_aLu7 && this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, sourceId stays 1 and keyword stays null.
        if (this.getArguments() != null) {
            this.sourceId = this.getArguments().getInt(ConfigHelper.decryptAesEcb("",
                    ""));
            this.keyword = this.getArguments().getString(ConfigHelper.decryptAesEcb("",
                    ""));
        }
        this.loadImage();
        EventReporter.reportSourceType(this.sourceId, 2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports again each time the page is flagged visible, for example when it is paged into
        // view.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventReporter.reportSourceType(this.sourceId, 2);
        }
    }
}

/*
 * Binds a RecyclerView whose rows each pair a header section and a footer section. The header is
 * filled from leftItems and leftBean under leftStyle, and the footer from rightItems and rightBean
 * under rightStyle. Style 1 puts one item in a row, and styles 2 to 4 put two items in a row, at
 * indexes 2p and 2p+1 for layout position p. The row count is the smaller of the two sections'
 * counts, which keeps every index in range for both sections. A click on an image puts the
 * category type at the front of a stored JSON history list, opens a LinkBreakDialog for the item
 * and reports a click event.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.ListResponseBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.ui.dialogs.LinkBreakDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ResultCallback;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeCardAdapter extends RecyclerView.Adapter<HomeCardAdapter.CardViewHolder> {

    /**
     * Items for the header section, read through leftStyle's mapping from row position to list
     * index.
     */
    private List<HashBean> leftItems;
    private List<HashBean> rightItems;
    /**
     * Supplies the header logo, name and description, plus the cadata and cldata that the dialogs
     * use.
     */
    private TabConfigBean leftBean;
    private TabConfigBean rightBean;
    private Context context;
    /**
     * Style code from 1 to 4 for the header: it picks which views are visible, which image views
     * get covers and how many items a row uses.
     */
    private int leftStyle;
    private int rightStyle;

    public HomeCardAdapter(Context context, int leftStyle, int rightStyle, List<HashBean> leftItems, List<HashBean> rightItems, TabConfigBean leftBean, TabConfigBean rightBean) {
        this.leftItems = leftItems;
        this.rightItems = rightItems;
        this.leftBean = leftBean;
        this.rightBean = rightBean;
        this.context = context;
        this.leftStyle = leftStyle;
        this.rightStyle = rightStyle;
    }

    /**
     * Loads covers into the footer image views for this row, using the same index mapping as
     * countItems: style 1 reads index p, and styles 2 to 4 read indexes 2p and 2p+1. It relies on
     * getItemCount capping rows so both reads stay in bounds. A null list or an unknown style
     * loads nothing, so the views keep whatever they held before.
     */
    private void bindFooterImages(CardViewHolder holder, int style, List<HashBean> items) {
        if (items == null) return;

        if (style == 1) {
            HashBean item =items.get(holder.getLayoutPosition());
            BitmapLoader.loadUrlNoFade(context, holder.footerImage2, item.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 2) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem = items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.footerImage1, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.footerImage2, rightItem.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 3) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem = items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.footerImage3, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.footerImage4, rightItem.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 4) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem = items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.footerImage1, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.footerImage2, rightItem.getCover(), R.mipmap.gainrefreshpln);
        }
    }

    /**
     * Header twin of bindFooterImages. Style 1 fills only secondImage, styles 2 and 4 fill
     * firstImage and secondImage, and style 3 fills thirdImage and fourthImage.
     */
    private void bindHeaderImages(CardViewHolder holder, int style, List<HashBean> items) {
        if (items == null) return;

        if (style == 1) {
            HashBean item = items.get(holder.getLayoutPosition());
            BitmapLoader.loadUrlNoFade(context, holder.secondImage, item.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 2) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem = items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.firstImage, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.secondImage, rightItem.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 3) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem = items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.thirdImage, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.fourthImage, rightItem.getCover(), R.mipmap.gainrefreshpln);
        } else if (style == 4) {
            int firstIdx = holder.getLayoutPosition() * 2;
            HashBean leftItem = items.get(firstIdx);
            HashBean rightItem =  items.get(firstIdx + 1);

            BitmapLoader.loadUrlNoFade(context, holder.firstImage, leftItem.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.secondImage, rightItem.getCover(), R.mipmap.gainrefreshpln);
        }
    }

    /**
     * Chooses the dialog from the style: style 1 goes to showDetailDialog, and every other style
     * goes to showCarouselDialog with a copy of the section's items.
     */
    private void openItemDialog(int style, List<HashBean> items, HashBean item, TabConfigBean categoryBean) {
        if (style == 1 || style == 1 ) {
            showDetailDialog(style, item, categoryBean);
        } else {
            // A null cadata becomes an empty list here, and showCarouselDialog then returns
            // without showing anything.
            List<PromoBean> cadata = categoryBean.cadata;
            if (cadata == null) {
                cadata = new ArrayList<>();
            }
            showCarouselDialog(new ArrayList<>(items), item, style, categoryBean, cadata);
        }
    }

    /**
     * Shows a LinkBreakDialog that starts with an empty list, then fills that same list object
     * from an async request for the item's id. Nothing is shown when the category has no cadata.
     */
    private void showDetailDialog(int style, HashBean item, TabConfigBean categoryBean) {
        if (categoryBean == null || categoryBean.cadata == null || categoryBean.cadata.isEmpty()) {
            return;
        }

        Random random = new Random();
        // nextInt(2) yields 0 or 1. With only one cadata entry, index 1 is out of range and the
        // fallback picks entry 0. With two or more entries, either of the first two may be chosen.
        int randomValue = random.nextInt(2);

        // Style 3 maps to layout type 1, style 4 to layout type 2, and any other style to layout
        // type 0.
        int layoutType = 0;
        if (style == 3) {
            layoutType = 1;
        } else if (style == 4) {
            layoutType = 2;
        }

        // This raw list is passed to the dialog before it has any contents, and it is filled later
        // in onSuccess.
        List secondaryItems = new ArrayList<>();

        PromoBean selectCada;
        if (randomValue >= 0 && randomValue < categoryBean.cadata.size()) {
            selectCada = categoryBean.cadata.get(randomValue);
        } else {
            selectCada = categoryBean.cadata.get(0);
        }

        LinkBreakDialog dialog = new LinkBreakDialog(context, "4", secondaryItems, item, categoryBean.cldata, selectCada, "", layoutType, style, new LinkBreakDialog.ActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onActionSelected(HashBean hashBean, PromoBean promoBean, int index) {
                if (promoBean == null || promoBean.getList() == null || promoBean.getList().isEmpty()) {
                    return;
                }
                // Only the first entry of the chosen promo's list is opened in a LinkDialog,
                // tagged "8" together with the selected index.
                HashBean targetItem = (HashBean) promoBean.getList().get(0);
                new LinkDialog(context, "8", targetItem, promoBean, index).show();
            }
        });
        dialog.setShowList(true);
        dialog.show();

        // The request is started after show(), so the dialog is already visible with an empty list
        // when results arrive.
        AppUtils.requestSecondaryList(item.getId(), new ResultCallback() {
            @Override
            public void onError(Object o) {
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    ListResponseBean responseBean = (ListResponseBean) response;
                    // Empty or incomplete responses leave the dialog as it is. Otherwise the
                    // results are appended to the list the dialog was given, and refreshAdapter
                    // redraws it.
                    if (responseBean != null && responseBean.getData() != null &&
                        responseBean.getData().getList() != null && !responseBean.getData().getList().isEmpty()) {
                        secondaryItems.addAll(responseBean.getData().getList());
                        dialog.refreshAdapter();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Number of rows one section can fill: the list size for style 1, and the size halved with
     * integer division for styles 2 to 4. For example, 5 items under style 2 give 2 rows, so the
     * item at index 4 is never shown. A null list or an unknown style gives 0.
     */
    private int countItems(int style, List<HashBean> items) {
        if (items == null) return 0;

        if (style == 1) {
            return items.size();
        } else if (style == 2) {
            return items.size() / 2;
        } else if (style == 3) {
            return items.size() / 2;
        } else if (style == 4) {
            return items.size() / 2;
        }

        return 0;
    }

    /**
     * Moves text to the front of a JSON string array stored through ChannelHelper, so recent
     * entries come first and each entry appears once. For example, the list ["a","b","c"] with
     * text "b" becomes ["b","a","c"], and a new text "d" gives ["d","a","b","c"]. Empty text is
     * ignored.
     */
    private void saveSearchHistory(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Text equal to the value from ConfigHelper.decryptAesEcb is stored as
        // CategorySectionView.typeLabel(1) instead.
        if (ConfigHelper.decryptAesEcb("", "").equals(text)) {
            text = CategorySectionView.typeLabel(1);
        }

        // A missing entry defaults to "[]". Unparseable JSON is caught below and treated as an
        // empty list.
        String json = ChannelHelper.getString2(StringConstants.encodedText211, "[]");
        ArrayList<String> list = null;

        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // Only the first matching entry is removed before the text is inserted at index 0.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (text.equals(list.get(i))) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            list.remove(pos);
        }

        list.add(0, text);
        ChannelHelper.putString2(StringConstants.encodedText211, JsonUtils.toJson(list));
    }

    /**
     * Sends a three-field event with fixed first fields "6" and "6" and the given action code.
     */
    private void reportClick(String action) {
        EventReporter.reportThreeFields("6", "6", action);
    }

    /**
     * Shows a LinkBreakDialog over the whole section's item list, with a promo chosen as in
     * showDetailDialog. It returns early when cadata is null or empty.
     */
    private void showCarouselDialog(List<HashBean> items, HashBean item, int style, TabConfigBean categoryBean, List<PromoBean> cadata) {
        if (cadata == null || cadata.isEmpty()) {
            return;
        }

        int layoutType = 0;
        if (style == 1 || style == 2) {
            layoutType = 0;
        } else if (style == 3) {
            layoutType = 1;
        } else if (style == 4) {
            layoutType = 2;
        }

        Random random = new Random();
        int randomValue = random.nextInt(2);

        PromoBean selectCada;
        // This range check reads categoryBean.cadata and not the cadata parameter. openItemDialog
        // passes categoryBean.cadata whenever it is not null.
        if (randomValue >= 0 && randomValue < categoryBean.cadata.size()) {
            selectCada = categoryBean.cadata.get(randomValue);
        } else {
            selectCada = categoryBean.cadata.get(0);
        }

        new LinkBreakDialog(context, "4", items, item, categoryBean.cldata, selectCada, "", layoutType, style, new LinkBreakDialog.ActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onActionSelected(HashBean hashBean, PromoBean promoBean, int index) {
                if (promoBean == null || promoBean.getList() == null || promoBean.getList().isEmpty()) {
                    return;
                }
                HashBean targetItem = (HashBean) promoBean.getList().get(0);
                new LinkDialog(context, "8", targetItem, promoBean, index).show();
            }
        }).show();
    }

    /**
     * Taking the minimum makes every row index valid for both sections. For example, a left style
     * 1 section with 3 items and a right style 2 section with 8 items give min(3, 4) = 3 rows.
     */
    public int countVisibleItems() {
        int leftCount = countItems(leftStyle, leftItems);
        int rightCount = countItems(rightStyle, rightItems);
        return Math.min(leftCount, rightCount);
    }

    /**
     * Style 1 shows headerContainer without headerCard, styles 2 and 4 show both, and style 3
     * shows only headerLayout. An unknown style changes nothing, so a recycled holder keeps the
     * visibility from its previous bind.
     */
    private void applyHeaderVisibility(CardViewHolder holder, int style) {
        if (style == 1) {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerCard.setVisibility(View.GONE);
        } else if (style == 2) {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerCard.setVisibility(View.VISIBLE);
        } else if (style == 3) {
            holder.headerContainer.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerCard.setVisibility(View.GONE);
        } else if (style == 4) {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer counterpart of applyHeaderVisibility, with the same style-to-visibility table applied
     * to the footer views.
     */
    private void applyFooterVisibility(CardViewHolder holder, int style) {
        if (style == 1) {
            holder.footerContainer.setVisibility(View.VISIBLE);
            holder.footerLayout.setVisibility(View.GONE);
            holder.footerCard.setVisibility(View.GONE);
        } else if (style == 2) {
            holder.footerContainer.setVisibility(View.VISIBLE);
            holder.footerLayout.setVisibility(View.GONE);
            holder.footerCard.setVisibility(View.VISIBLE);
        } else if (style == 3) {
            holder.footerContainer.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.footerCard.setVisibility(View.GONE);
        } else if (style == 4) {
            holder.footerContainer.setVisibility(View.VISIBLE);
            holder.footerLayout.setVisibility(View.GONE);
            holder.footerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets click handlers on every header view at each bind, replacing the handlers from any
     * earlier bind. Each handler reads getLayoutPosition when the click happens, so the index
     * follows the row's current place in the layout. thirdImage, fourthImage and headerLayout
     * report action "2". firstImage and secondImage report "3" when the category type matches
     * ConfigHelper's value, and "1" otherwise.
     */
    private void bindLeftClickListeners(CardViewHolder holder, int style, List<HashBean> items, TabConfigBean categoryBean) {
        holder.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left item of the pair: index 2p. For example, row 3 opens items[6].
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });

        holder.fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition() * 2 + 1;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });

        holder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);

                if (TextUtils.equals(categoryBean.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick("3");
                } else {
                    reportClick("1");
                }
            }
        });

        holder.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // secondImage holds the single item under style 1, so the index is p. For other
                // styles it is the right item of the pair, at index 2p+1.
                int pos;
                if (style == 1) {
                    pos = holder.getLayoutPosition();
                } else {
                    pos = holder.getLayoutPosition() * 2 + 1;
                }
                saveSearchHistory(categoryBean.type);
                HashBean item = items.get(pos);
                openItemDialog(style, items, item, categoryBean);
                if (TextUtils.equals(categoryBean.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick("3");
                } else {
                    reportClick("1");
                }
            }
        });

        // headerLayout is visible only for style 3, and a tap on it opens the left item of the
        // pair.
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });
    }

    /**
     * Footer counterpart of bindLeftClickListeners, working on rightItems and rightBean.
     * footerImage3, footerImage4 and footerLayout report action "2".
     */
    private void bindRightClickListeners(CardViewHolder holder, int style, List<HashBean> items, TabConfigBean categoryBean) {
        holder.footerImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });

        holder.footerImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition() * 2 + 1;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });

        holder.footerImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);

                if (TextUtils.equals(categoryBean.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick("3");
                } else {
                    reportClick("1");
                }
            }
        });

        holder.footerImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos;
                if (style == 1) {
                    pos = holder.getLayoutPosition();
                } else {
                    pos = holder.getLayoutPosition() * 2 + 1;
                }
                saveSearchHistory(categoryBean.type);
                HashBean item = items.get(pos);
                openItemDialog(style, items, item, categoryBean);
                // A click on footerImage2 reports action "1" here and then reports again through
                // the type check below, which sends "3" or "1".
                reportClick("1");
                if (TextUtils.equals(categoryBean.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick("3");
                } else {
                    reportClick("1");
                }
            }
        });

        holder.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition() * 2;
                HashBean item = items.get(pos);
                saveSearchHistory(categoryBean.type);
                openItemDialog(style, items, item, categoryBean);
                reportClick("2");
            }
        });
    }

    @Override
    public int getItemCount() {
        return countVisibleItems();
    }

    /**
     * Applies both sections' visibility, covers, logos and titles for this row, then attaches the
     * click handlers. The position parameter is not read: the bind methods use
     * holder.getLayoutPosition(). leftBean and rightBean are dereferenced directly, so both must
     * be non-null.
     */
    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        applyHeaderVisibility(holder, leftStyle);
        applyFooterVisibility(holder, rightStyle);

        bindHeaderImages(holder, leftStyle, leftItems);

        // An empty logo is passed on as "", and BitmapLoader receives the gainrefreshpln
        // placeholder with it.
        String logo = TextUtils.isEmpty(leftBean.logo) ? "" : leftBean.logo;
        BitmapLoader.loadUrlNoFade(context, holder.logoImage, logo, R.mipmap.gainrefreshpln);

        // The title is name and desc joined by "-". Empty parts become "", so a name "News" with
        // no desc shows "News-".
        String name = TextUtils.isEmpty(leftBean.name) ? "" : leftBean.name;
        String desc = TextUtils.isEmpty(leftBean.desc) ? "" : leftBean.desc;
        holder.titleText.setText(name + "-" + desc);

        bindFooterImages(holder, rightStyle, rightItems);

        String footerLogo = TextUtils.isEmpty(rightBean.logo) ? "" : rightBean.logo;
        BitmapLoader.loadUrlNoFade(context, holder.footerLogo, footerLogo, R.mipmap.gainrefreshpln);

        String footerName = TextUtils.isEmpty(rightBean.name) ? "" : rightBean.name;
        String footerDesc = TextUtils.isEmpty(rightBean.desc) ? "" : rightBean.desc;
        holder.footerText.setText(footerName + "-" + footerDesc);

        bindLeftClickListeners(holder, leftStyle, leftItems, leftBean);
        bindRightClickListeners(holder, rightStyle, rightItems, rightBean);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.copyasterisksplt, parent, false);
        return new CardViewHolder(itemView);
    }

    /**
     * Holds the views looked up once per inflated row. The header and footer each have a
     * container, a card, a layout and four image slots, and the holder also keeps the logos and
     * titles.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        CardView headerCard;
        CardView footerCard;
        ConstraintLayout headerLayout;
        ConstraintLayout footerLayout;
        LinearLayout headerContainer;
        LinearLayout footerContainer;
        TextView titleText;
        TextView footerText;
        ImageView firstImage;
        ImageView secondImage;
        ImageView logoImage;
        ImageView thirdImage;
        ImageView fourthImage;
        ImageView footerImage1;
        ImageView footerImage2;
        ImageView footerImage3;
        ImageView footerImage4;
        ImageView footerLogo;
        MyImageView cardImage1;
        MyImageView cardImage2;
        MyImageView cardImage3;
        MyImageView cardImage4;
        LinearLayout leftBar;
        LinearLayout rightBar;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(R.id.ll_aAr4);
            headerContainer = itemView.findViewById(R.id.rl_acP6);
            footerLayout = itemView.findViewById(R.id.rv_acn6);
            footerContainer = itemView.findViewById(R.id.btn_acR8);

            headerCard = itemView.findViewById(R.id.rl_aCq6);
            footerCard = itemView.findViewById(R.id.sa_abN2);

            footerText = itemView.findViewById(R.id.rl_acU3);
            footerImage1 = itemView.findViewById(R.id.iv_acQ6);
            footerImage2 = itemView.findViewById(R.id.fl_aCL9);
            footerImage3 = itemView.findViewById(R.id.sp_aCs3);
            footerImage4 = itemView.findViewById(R.id.iv_aCS2);
            footerLogo = itemView.findViewById(R.id.iv_aBH1);

            titleText = itemView.findViewById(R.id.btn_aHi8);
            firstImage = itemView.findViewById(R.id.btn_aay8);
            secondImage = itemView.findViewById(R.id.sp_aCi5);
            logoImage = itemView.findViewById(R.id.sp_acH8);
            thirdImage = itemView.findViewById(R.id.fl_abg7);
            fourthImage = itemView.findViewById(R.id.ll_aAz9);

            cardImage1 = itemView.findViewById(R.id.sa_aCC9);
            cardImage2 = itemView.findViewById(R.id.fl_aCc6);
            cardImage3 = itemView.findViewById(R.id.fl_aCi0);
            cardImage4 = itemView.findViewById(R.id.rv_aCI6);

            leftBar = itemView.findViewById(R.id.fl_aBi6);
            rightBar = itemView.findViewById(R.id.fl_aBb9);

            // All four cardImage views are given the same setMyImageDrawable argument when the
            // holder is created.
            cardImage1.setMyImageDrawable(421);
            cardImage2.setMyImageDrawable(421);
            cardImage3.setMyImageDrawable(421);
            cardImage4.setMyImageDrawable(421);
        }
    }
}

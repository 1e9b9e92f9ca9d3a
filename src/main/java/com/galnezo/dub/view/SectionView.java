/*
 * Builds a section made of a paging pager and an auto-scrolling banner, each paired with a
 * DotIndicator. loadData reads a saved order of three section types and a stored flag, then maps
 * each slot to one of four TabConfigBean inputs. From the chosen lists it builds the adapters and
 * the dot counts. Page-selection listeners keep each indicator's highlighted dot in step with its
 * pager. Tapping the title sets the flag and runs loadData again with the same beans, which
 * switches type-one slots over to the first bean.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SectionView extends FrameLayout {
    /**
     * These codes pick which bean feeds a slot and how its item count turns into pages. TYPE_TWO
     * never comes from the saved order; loadData only assigns it in place of TYPE_ONE when the
     * first bean is shown.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * Filled by bindViews in every constructor. loadData uses all of them without null checks, so
     * each id must exist in the inflated layout.
     */
    public ScrollPagerView primaryPager;
    public DotIndicator primaryIndicator;
    public AutoScrollBanner secondaryPager;
    public DotIndicator secondaryIndicator;
    public TextView titleText;
    public ImageView logoView;
    public TextView nameText;
    public TextView descText;

    public SectionView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout under this frame, so bindViews searches
        // the whole inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.loophppn, this, true);
        bindViews(view);
    }

    public SectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.loophppn, this, true);
        bindViews(view);
    }

    public SectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.loophppn, this, true);
        bindViews(view);
    }

    /**
     * Falls back only when the bean itself is null. A non-null bean with a null type puts null
     * into the saved order.
     */
    private String typeOrDefault(TabConfigBean bean, String defaultType) {
        if (bean == null) {
            return defaultType;
        }
        return bean.type;
    }

    /**
     * Turns a type code into the string kept in the saved order, using ConfigHelper.decryptAesEcb.
     * TYPE_ONE and TYPE_TWO share one call; any other code gives an empty string.
     */
    public static String typeLabel(int type) {
        if (type == TYPE_ONE || type == TYPE_TWO) {
            return ConfigHelper.decryptAesEcb("", "");
        }
        if (type == TYPE_THREE) {
            return ConfigHelper.decryptAesEcb("", "");
        }
        if (type == TYPE_FOUR) {
            return ConfigHelper.decryptAesEcb("", "");
        }
        return "";
    }

    /**
     * Every child therefore gets the frame's full constraints, so a child with margins can measure
     * larger than the space left to it.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Measure children with the parent's specs, ignoring margins and used space.
        child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private void bindViews(View view) {
        primaryPager = view.findViewById(R.id.sa_aBQ7);
        primaryIndicator = view.findViewById(R.id.sp_aCN3);
        secondaryPager = view.findViewById(R.id.ll_aBO7);
        secondaryIndicator = view.findViewById(R.id.rl_aCO1);
        titleText = view.findViewById(R.id.iv_ajo7);
        logoView = view.findViewById(R.id.rv_act1);
        nameText = view.findViewById(R.id.ll_aBh7);
        descText = view.findViewById(R.id.rv_aca8);
    }

    /**
     * Reports category "6" with the given id and a count of 1; the title click passes 14.
     */
    public void trackClick(int eventId) {
        EventReporter.reportThreeFields("6", String.valueOf(eventId), String.valueOf(1));
    }

    /**
     * Can be called repeatedly. Each call re-reads the flag and saved order, then replaces both
     * adapters, both dot sets and all listeners. The second bean is used only as the alternative
     * content of a type-one slot while the flag is off.
     */
    public void loadData(TabConfigBean firstBean, TabConfigBean secondBean, TabConfigBean thirdBean, TabConfigBean fourthBean) {
        int primaryType;
        TabConfigBean primaryInfo;
        List<HashBean> primaryItems;
        int secondaryFirstType;
        TabConfigBean secondaryFirstInfo;
        List<HashBean> secondaryFirstItems;
        int secondarySecondType;
        TabConfigBean secondarySecondInfo;
        List<HashBean> secondarySecondItems;

        // When true, a type-one slot shows firstBean as TYPE_TWO; when false it shows secondBean.
        // The title click stores true here.
        boolean showSecondary = ChannelHelper.getBoolean2(StringConstants.encodedText212, false);
        // Saved order of the three section types; rebuilt from defaults when missing or malformed.
        String savedOrderJson = ChannelHelper.getString2(StringConstants.encodedText211, "[]");
        List<String> orderTypes = null;
        try {
            // Malformed JSON leaves orderTypes null through the swallowed exception. The "[]"
            // default parses to an empty list.
            orderTypes = new Gson().fromJson(savedOrderJson, new TypeToken<List<String>>() {}.getType());
        } catch (Exception ignored) {
        }
        // Only an order of exactly three entries is kept. Four or more entries are cleared to
        // empty, and null or zero to two entries fall into the rebuild branch below. A saved list
        // of four types is therefore replaced by the default order.
        if (orderTypes != null && orderTypes.size() > 3) {
            orderTypes.clear();
        }

        if (orderTypes == null || orderTypes.size() <= 2) {
            List<String> newOrder = new ArrayList<>();
            newOrder.add(typeOrDefault(firstBean, typeLabel(TYPE_ONE)));
            newOrder.add(typeOrDefault(thirdBean, typeLabel(TYPE_THREE)));
            newOrder.add(typeOrDefault(fourthBean, typeLabel(TYPE_FOUR)));
            // Saves the rebuilt order for later calls. The slot types in this call are fixed at
            // ONE, THREE and FOUR, whatever strings went into the list.
            ChannelHelper.putString2(StringConstants.encodedText211, JsonUtils.toJson(newOrder));
            secondarySecondType = TYPE_FOUR;
            secondaryFirstType = TYPE_THREE;
            primaryType = TYPE_ONE;
        } else {
            String firstType = orderTypes.get(0);
            String secondType = orderTypes.get(1);
            String thirdType = orderTypes.get(2);
            // Each saved entry is compared with labels from ConfigHelper. An entry that matches
            // none falls back to its slot's default: ONE for the primary slot, then THREE, then
            // FOUR.
            primaryType = TextUtils.equals(firstType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_ONE :
                    (TextUtils.equals(firstType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_THREE :
                            (TextUtils.equals(firstType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_FOUR : TYPE_ONE));
            secondaryFirstType = TextUtils.equals(secondType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_ONE :
                    (TextUtils.equals(secondType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_THREE :
                            (TextUtils.equals(secondType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_FOUR : TYPE_THREE));
            secondarySecondType = TextUtils.equals(thirdType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_ONE :
                    (TextUtils.equals(thirdType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_THREE :
                            (TextUtils.equals(thirdType, ConfigHelper.decryptAesEcb("", "")) ? TYPE_FOUR : TYPE_FOUR));
        }

        // Hidden by default. It is made visible only in the primary TYPE_ONE case, when secondBean
        // has a list and the flag is off.
        titleText.setVisibility(View.GONE);
        switch (primaryType) {
            case TYPE_FOUR: {
                primaryInfo = fourthBean;
                primaryItems = fourthBean != null ? fourthBean.list : null;
                break;
            }
            case TYPE_THREE: {
                primaryInfo = thirdBean;
                primaryItems = thirdBean != null ? thirdBean.list : null;
                break;
            }
            // If secondBean or its list is null, the slot becomes TYPE_TWO with firstBean whatever
            // the flag says. Otherwise the flag chooses between firstBean as TYPE_TWO and
            // secondBean kept as TYPE_ONE.
            case TYPE_ONE: {
                if (secondBean != null && secondBean.list != null) {
                    if (showSecondary) {
                        primaryType = TYPE_TWO;
                        primaryInfo = firstBean;
                        primaryItems = firstBean != null ? firstBean.list : null;
                        titleText.setVisibility(View.GONE);
                        break;
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        primaryInfo = secondBean;
                        primaryItems = secondBean.list;
                        break;
                    }
                } else {
                    primaryType = TYPE_TWO;
                    primaryInfo = firstBean;
                    primaryItems = firstBean != null ? firstBean.list : null;
                    titleText.setVisibility(View.GONE);
                    break;
                }
            }
            default:
                primaryInfo = null;
                primaryItems = null;
                break;
        }

        switch (secondaryFirstType) {
            case TYPE_FOUR: {
                secondaryFirstInfo = fourthBean;
                secondaryFirstItems = fourthBean != null ? fourthBean.list : null;
                break;
            }
            case TYPE_THREE: {
                secondaryFirstInfo = thirdBean;
                secondaryFirstItems = thirdBean != null ? thirdBean.list : null;
                break;
            }
            // Unlike the primary slot, this does not check secondBean's list. With the flag off, a
            // null secondBean leaves the info and items null.
            case TYPE_ONE: {
                if (showSecondary) {
                    secondaryFirstType = TYPE_TWO;
                    secondaryFirstInfo = firstBean;
                    secondaryFirstItems = firstBean != null ? firstBean.list : null;
                    break;
                } else {
                    secondaryFirstInfo = secondBean;
                    secondaryFirstItems = secondBean != null ? secondBean.list : null;
                    break;
                }
            }
            default:
                secondaryFirstInfo = null;
                secondaryFirstItems = null;
                break;
        }

        switch (secondarySecondType) {
            case TYPE_FOUR:
                secondarySecondInfo = fourthBean;
                secondarySecondItems = fourthBean != null ? fourthBean.list : null;
                break;
            case TYPE_THREE:
                secondarySecondInfo = thirdBean;
                secondarySecondItems = thirdBean != null ? thirdBean.list : null;
                break;
            // Same flag rule as the first secondary slot, with the same lack of a list check on
            // secondBean.
            case TYPE_ONE: {
                if (showSecondary) {
                    secondarySecondType = TYPE_TWO;
                    secondarySecondInfo = firstBean;
                    secondarySecondItems = firstBean != null ? firstBean.list : null;
                    break;
                } else {
                    secondarySecondInfo = secondBean;
                    secondarySecondItems = secondBean != null ? secondBean.list : null;
                    break;
                }
            }
            default:
                secondarySecondInfo = null;
                secondarySecondItems = null;
                break;
        }

        // Text comes from ConfigHelper string index 194 and is set even while the title is hidden.
        titleText.setText(ConfigHelper.getInstance().getStringByIndex(194));
        // The adapter receives the final type, so a TYPE_ONE slot replaced by TYPE_TWO is drawn as
        // TYPE_TWO.
        CoverGridAdapter2 primaryAdapter = new CoverGridAdapter2(getContext(), primaryType, primaryItems, primaryInfo);
        primaryPager.setBackgroundResource(R.drawable.stepinitiategr);
        primaryPager.setAdapter(primaryAdapter);
        // For example, TYPE_THREE with 9 items gives 9 / 4 = 2 dots.
        int primaryPageCount = itemCount(primaryType, primaryItems);
        primaryIndicator.populateDots(primaryPageCount, R.drawable.hugeconnectrch, R.drawable.workoptimizestrm);

        // With null info, the name, description and logo keep whatever an earlier call set.
        if (primaryInfo != null) {
            String name = TextUtils.isEmpty(primaryInfo.name) ? "" : primaryInfo.name;
            nameText.setText(name);
            String desc = TextUtils.isEmpty(primaryInfo.desc) ? "" : primaryInfo.desc;
            descText.setText(desc);
            String logo = TextUtils.isEmpty(primaryInfo.logo) ? "" : primaryInfo.logo;
            // Null or empty fields become empty strings; the mipmap is the image shown while the
            // logo loads.
            BitmapLoader.loadUrlNoFade(getContext(), logoView, logo, R.mipmap.gainrefreshpln);
        }

        HomeCardAdapter secondaryAdapter = new HomeCardAdapter(getContext(), secondaryFirstType, secondarySecondType, secondaryFirstItems, secondarySecondItems, secondaryFirstInfo, secondarySecondInfo);
        secondaryPager.setAdapter(secondaryAdapter);
        // The banner pages through both lists together, so its dot count is the smaller of the two
        // page counts. It is 0 when either list is null.
        int secondaryPageCount = visibleItemCount(secondaryFirstType, secondaryFirstItems, secondarySecondType, secondarySecondItems);
        secondaryIndicator.populateDots(secondaryPageCount, R.drawable.hugeconnectrch, R.drawable.workoptimizestrm);

        // selectDot indexes the dot list directly, so these pagers are expected to report only
        // indexes below the dot counts computed above.
        primaryPager.setScrollItemLister(new ScrollPagerView.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int index) {
                primaryIndicator.selectDot(index);
            }
        });
        secondaryPager.setScrollItemLister(new AutoScrollBanner.OnScrollItemListener() {
            @Override
            public void onPageSelected(int index) {
                secondaryIndicator.selectDot(index);
            }
        });

        // Stores the flag as true and rebuilds from the captured beans. On the rerun the primary
        // type-one slot becomes TYPE_TWO with firstBean, and the title is hidden again.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick(14);
                ChannelHelper.putBoolean2(StringConstants.encodedText212, true);
                loadData(firstBean, secondBean, thirdBean, fourthBean);
            }
        });
    }

    /**
     * Page count for the primary pager: TYPE_ONE holds two items per page, TYPE_THREE four, and
     * TYPE_TWO and TYPE_FOUR one each. A partial page is dropped, so 7 TYPE_ONE items give 3
     * pages.
     */
    private int itemCount(int type, List<HashBean> items) {
        if (items == null) {
            return 0;
        }
        if (type == TYPE_ONE) {
            return items.size() / 2;
        }
        if (type == TYPE_TWO) {
            return items.size();
        }
        if (type == TYPE_THREE) {
            return items.size() / 4;
        }
        if (type == TYPE_FOUR) {
            return items.size();
        }
        return 0;
    }

    /**
     * Here TYPE_ONE holds one item per page and every other type two. For example, a left
     * TYPE_THREE list of 5 gives 2, a right TYPE_FOUR list of 7 gives 3, and the result is min(2,
     * 3) = 2.
     */
    private int visibleItemCount(int leftType, List<HashBean> leftItems, int rightType, List<HashBean> rightItems) {
        if (leftItems == null || rightItems == null) {
            return 0;
        }

        int leftCount = 0;
        if (leftType == TYPE_ONE) {
            leftCount = leftItems.size();
        } else if (leftType == TYPE_TWO) {
            leftCount = leftItems.size() / 2;
        } else if (leftType == TYPE_THREE) {
            leftCount = leftItems.size() / 2;
        } else if (leftType == TYPE_FOUR) {
            leftCount = leftItems.size() / 2;
        }

        int rightCount = 0;
        if (rightType == TYPE_ONE) {
            rightCount = rightItems.size();
        } else if (rightType == TYPE_TWO) {
            rightCount = rightItems.size() / 2;
        } else if (rightType == TYPE_THREE) {
            rightCount = rightItems.size() / 2;
        } else if (rightType == TYPE_FOUR) {
            rightCount = rightItems.size() / 2;
        }
        return Math.min(leftCount, rightCount);
    }
}

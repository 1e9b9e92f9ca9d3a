/*
 * Shows the detail page for one title and the list of its album channels under it. onViewCreated
 * reads a serialized DetailResponseBean from the arguments, and fillDetailViews inflates a header
 * view, fills it from that bean and from configured strings, and puts it at the top of a
 * TitledCoverAdapter in a vertical RecyclerView. The favorite button writes a play-history record
 * with videofrom 3 through MovieRecordManager, then reads the stored state back to choose the icon
 * and text. Label clicks post a MovieSelectEvent on RxBus, and card, label and favorite clicks all
 * pass a number to the host activity through notifyHost.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.TitledCoverAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.view.ExpandableTextView;
import com.galnezo.dub.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.MovieSelectEvent;

public class FilmDetailFragment extends BaseFragment {

	/**
	 * Must be non-null before fillDetailViews runs, because every fill step reads detailBean.data
	 * without a check.
	 */
	private DetailResponseBean detailBean;
	private RecyclerView recyclerView;
	private TextView titleView;
	private MyImageView backButton;
	/**
	 * Inflated in fillDetailViews and handed to the adapter as its header; the favorite views
	 * below are found inside it, not in the root layout.
	 */
	private View contentView;
	TitledCoverAdapter adapter;

	private RelativeLayout favoriteButton;
	private MyImageView favoriteIcon;
	private TextView favoriteText;

	/**
	 * Called last in fillDetailViews, because favoriteButton only exists once the header has been
	 * inflated, and backButton must already have been found in initView.
	 */
	private void bindClicks() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The host is told first, then the record is toggled; both calls carry the same
				// fixed code 164.
				notifyHost(164);
				toggleFavorite(164);
			}
		});
	}

	/**
	 * Depends on initView having set recyclerView, and on detailBean having been read in
	 * onViewCreated.
	 */
	private void fillDetailViews() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.blueexplainslct, null);
		MyImageView coverImage = contentView.findViewById(R.id.fl_aBJ2);
		TextView titleText = contentView.findViewById(R.id.btn_aKa1);
		TextView ageTagTextPlaceholder = contentView.findViewById(R.id.btn_aKp0);
		ExpandableTextView descriptionView = contentView.findViewById(R.id.fl_aFT9);
		RatingBar ratingBar = contentView.findViewById(R.id.fl_alU8);
		TextView ratingText = contentView.findViewById(R.id.rv_alq6);
		favoriteButton = contentView.findViewById(R.id.sa_afM8);
		favoriteIcon = contentView.findViewById(R.id.rv_aDN3);
		favoriteText = contentView.findViewById(R.id.sp_aiG7);

		TextView ageTagText = contentView.findViewById(R.id.btn_aLN9);
		TextView tagCText = contentView.findViewById(R.id.sp_abC9);
		TextView tagDText = contentView.findViewById(R.id.rv_ana1);

		MyImageView badgeImage1 = contentView.findViewById(R.id.sp_ahg7);
		MyImageView badgeImage2 = contentView.findViewById(R.id.rv_acZ8);
		TextView typeText = contentView.findViewById(R.id.iv_aiM7);
		TextView durationText = contentView.findViewById(R.id.rl_abJ1);

		LinearLayout ageTagContainer = contentView.findViewById(R.id.rl_aJd4);
		LinearLayout tagCContainer = contentView.findViewById(R.id.rl_abN4);
		LinearLayout tagDContainer = contentView.findViewById(R.id.ll_aDx7);

		LabelsView labelsView = contentView.findViewById(R.id.iv_aEk1);

		BitmapLoader.loadUrlWithFallback(coverImage, detailBean.data.cover,R.drawable.gainrefreshpln);
		titleText.setText(detailBean.data.title);
		// Only a non-empty rate is applied, and one that is not numeric throws here, outside any
		// catch; for example "8.4" fills 4.2 stars and shows "8.4" as text.
		if (!TextUtils.isEmpty(detailBean.data.rate)) {
			// The bar shows half of the rate value
			ratingBar.setRating(Float.parseFloat(detailBean.data.rate) / 2.0f);
			ratingText.setText(detailBean.data.rate);
		}
		// A container is hidden only for the exact string "0"; a null or empty tag leaves it
		// visible, and its text is still set just below.
		if (TextUtils.equals(detailBean.data.age_tag, "0")) {
			ageTagContainer.setVisibility(View.GONE);
		}
		if (TextUtils.equals(detailBean.data.c, "0")) {
			tagCContainer.setVisibility(View.GONE);
		}
		if (TextUtils.equals(detailBean.data.d, "0")) {
			tagDContainer.setVisibility(View.GONE);
		}
		ageTagText.setText(detailBean.data.age_tag);
		tagCText.setText(detailBean.data.c);
		tagDText.setText(detailBean.data.d);
		descriptionView.setText(detailBean.data.description);
		badgeImage1.setMyImageDrawable(386);
		badgeImage2.setMyImageDrawable(385);
		typeText.setText(detailBean.data.z_type);
		durationText.setText(detailBean.data.duration);
		TextView subtitleText = contentView.findViewById(R.id.sa_aJi0);
		subtitleText.setText(detailBean.data.title_3);
		TextView originalTitleText = contentView.findViewById(R.id.fl_aJH6);
		originalTitleText.setText(detailBean.data.title_2);

		TextView releaseDateText = contentView.findViewById(R.id.sp_aJi9);
		releaseDateText.setText(detailBean.data.pub_date1);
		TextView premiereText = contentView.findViewById(R.id.sa_aGr6);
		premiereText.setText(detailBean.data.premier);

		TextView durationText2 = contentView.findViewById(R.id.sp_aJJ2);
		durationText2.setText(detailBean.data.duration);
		TextView creatorText = contentView.findViewById(R.id.sp_aJI9);
		creatorText.setText(detailBean.data.crtla);

		TextView infoText27 = contentView.findViewById(R.id.btn_agW8);
		infoText27.setText(ConfigHelper.getInstance().getStringByIndex(1953));

		// Any exception, such as a null gs1 list, is swallowed: the labels stay unset and the rest
		// of the header is still filled.
		try {
			ArrayList<String> labelTexts = new ArrayList<>();
			for (DetailResponseBean.SectionBean movieTag : detailBean.data.gs1) {
				labelTexts.add(movieTag.title);
			}
			labelsView.setLabels(labelTexts);
			labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
				@Override
				public void onLabelClick(TextView textView, Object data, int position) {
					notifyHost(165);
					// The click position indexes gs1 directly, which works because the labels were
					// built from gs1 in the same order.
					DetailResponseBean.SectionBean movie12 = detailBean.data.gs1.get(position);
					RxBus.getInstance().post(new MovieSelectEvent(movie12.id, movie12.title));
				}
			});
		} catch (Exception e) {
		}

		TextView studiosText = contentView.findViewById(R.id.ll_afx2);
		studiosText.setText(detailBean.data.studios);
		TextView producersText = contentView.findViewById(R.id.fl_aLo7);
		producersText.setText(detailBean.data.producers);

		TextView albumChannelsLabel = contentView.findViewById(R.id.rv_ani5);
		albumChannelsLabel.setText(ConfigHelper.getInstance().getStringByIndex(1964));

		ageTagTextPlaceholder.setText(ConfigHelper.getInstance().getStringByIndex(1959));
		TextView infoText15 = contentView.findViewById(R.id.ll_agU8);
		infoText15.setText(ConfigHelper.getInstance().getStringByIndex(1967));

		TextView infoText16 = contentView.findViewById(R.id.sp_agW1);
		infoText16.setText(ConfigHelper.getInstance().getStringByIndex(1956));
		TextView infoText17 = contentView.findViewById(R.id.iv_agw4);
		infoText17.setText(ConfigHelper.getInstance().getStringByIndex(1952));
		TextView infoText18 = contentView.findViewById(R.id.fl_akl9);
		infoText18.setText(ConfigHelper.getInstance().getStringByIndex(1961));
		TextView infoText19 = contentView.findViewById(R.id.rv_agW2);

		infoText19.setText(ConfigHelper.getInstance().getStringByIndex(1962));
		TextView infoText20 = contentView.findViewById(R.id.rl_agx1);
		infoText20.setText(ConfigHelper.getInstance().getStringByIndex(1966));
		TextView infoText29 = contentView.findViewById(R.id.iv_aft3);
		infoText29.setText(ConfigHelper.getInstance().getStringByIndex(1968));
		TextView infoText30 = contentView.findViewById(R.id.sa_aFl0);
		infoText30.setText(ConfigHelper.getInstance().getStringByIndex(1963));
		// The lookup key is built the same way as movieId in toggleFavorite with videofrom 3, so
		// both address the same stored record.
		if (MovieRecordManager.getInstance().hasHistoryRecord(detailBean.data.id + ConfigHelper.decryptAesEcb("", "") + "3")) {
			favoriteIcon.setMyImageDrawable(249);
			favoriteText.setText(ConfigHelper.getInstance().getStringByIndex(1949));
		} else {
			favoriteIcon.setMyImageDrawable(248);
			favoriteText.setText(ConfigHelper.getInstance().getStringByIndex(805));
		}
		// The channel heading shows only when there is at least one album channel; an empty or
		// null list hides it.
		List<DetailResponseBean.AlbumChannelBean> albumfcs = detailBean.data.ac;
		if (albumfcs != null && albumfcs.size() > 0) {
			albumChannelsLabel.setVisibility(View.VISIBLE);
		} else {
			albumChannelsLabel.setVisibility(View.GONE);
		}
		// The header is added before the data, and setData receives ac even when it is null.
		adapter = new TitledCoverAdapter(getContext());
		adapter.addHeaderView(contentView);
		adapter.setData(detailBean.data.ac);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		adapter.setOnCardClickListener(new TitledCoverAdapter.OnCardClickListener() {
			@Override
			public void onCardClick(int position) {
				// The raw card position is forwarded, so positions share one reporting channel
				// with the fixed codes 164 and 165.
				notifyHost(position);
			}
		});
		recyclerView.setAdapter(adapter);
		// An empty hook, called after the adapter is attached and before the clicks are bound.
		onFillComplete();
		bindClicks();
	}

	/**
	 * The bean is stored under the key returned by decryptAesEcb, and onViewCreated reads it back
	 * with the same call, so both use the same key.
	 */
	public static FilmDetailFragment newInstance(DetailResponseBean data) {
		Bundle args = new Bundle();
		FilmDetailFragment fragment = new FilmDetailFragment();
		args.putSerializable(ConfigHelper.decryptAesEcb("", ""), data);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Saves a favorite record, then calls hasHistoryRecord and sets the icon from that stored
	 * state instead of a local flag. Any exception, including one from the save, is swallowed and
	 * leaves the icon and text as they were.
	 */
	private void toggleFavorite(int eventId) {
		try {
			PlayHistoryBean record = new PlayHistoryBean();
			record.videofrom = 3;
			// The id joins the title id, the decrypted string and videofrom, for example id 42
			// becomes 42, that string, then 3, which matches the check in fillDetailViews.
			record.movieId = detailBean.data.id + ConfigHelper.decryptAesEcb("", "") + record.videofrom;
			DetailResponseBean.DetailBean item = detailBean.data;
			record.postUrl = item.cover;
			record.title = item.title;
			record.dub = item.dub;
			MovieRecordManager.getInstance().saveWatchHistory(record, true, false);
			boolean alert = MovieRecordManager.getInstance().hasHistoryRecord(record.movieId);
			// Only when the record exists after the save are both preference flags set to true and
			// the change broadcast on RxBus.
			if (alert) {
				ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText29, true);
				ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText30, true);
				RxBus.getInstance().post(StringConstants.encodedText38);
			}
			if (alert) {
				favoriteIcon.setMyImageDrawable(249);
				favoriteText.setText(ConfigHelper.getInstance().getStringByIndex(1949));
			} else {
				favoriteIcon.setMyImageDrawable(248);
				favoriteText.setText(ConfigHelper.getInstance().getStringByIndex(805));
				// Runs only in the branch where alert is false, so the toast always receives
				// false.
				ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1403), alert);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.warncircuitnpt;
	}

	@Override
	protected void initData(View rootView) {

	}

	@Override
	protected void initView(View rootView) {
		// The views are looked up in the root layout, and fillDetailViews and bindClicks use them
		// later.
		recyclerView = rootView.findViewById(R.id.iv_aHm1);
		titleView = rootView.findViewById(R.id.iv_aHC0);
		backButton = rootView.findViewById(R.id.btn_aLu7);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initListeners() {
		titleView.setText(ConfigHelper.getInstance().getStringByIndex(1960));
	}

	public void onFillComplete() {
	}

	/**
	 * Does nothing when the fragment is detached or the host is another activity type, because
	 * instanceof is false for null.
	 */
	public void notifyHost(int position) {
		if (getActivity() instanceof I3n1Activity) {
			((I3n1Activity) getActivity()).reportProgress(position);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments, detailBean stays null and the next call fails.
		if (getArguments() != null) {
			detailBean = (DetailResponseBean) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", ""));
		}
		fillDetailViews();
	}

	public interface ItemCallback {
		void onItemSelected(int i);
	}

	public interface ClickCallback {
		void onClick();
	}
}

/*
 * Runs a search screen whose body is one child container that is swapped between history, live
 * suggestions and tabbed results; the input field, hint trigger, submit and back buttons belong to
 * the host activity and are looked up through it. Typing shows suggestions and clearing shows
 * history. Editor search, submit, tag taps and keyword picks all go through search(), which fills
 * the field, records the keyword, shows SearchTabsFragment and prepends the keyword to a stored
 * history of at most ten. Two RxBus subscriptions let other code reopen the input or the history,
 * and onViewCreated picks the first view from the launch source and the arguments.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.GossipResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.activity.FccaActivity;
import com.galnezo.dub.ui.adapter.FlexSelectListener;
import com.galnezo.dub.ui.adapter.TagFlowAdapter;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.ToastUtils;

import java.util.List;

import com.galnezo.dub.data.event.BusEventCode;

import com.galnezo.dub.ui.fragment.SharedPrefsStore;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchFragment2 extends SubscriptionFragment implements TextView.OnEditorActionListener, TagFlowAdapter.OnTagClickListener,
        MyClearEditText.CancelClickListener,
        FlexSelectListener<GossipResponseBean.GossipBean. ResultsBean>, SearchHomeFragment.KeywordSelectListener
{

    /**
     * Argument key under which newInstance stores the starting keyword and onViewCreated reads it
     * back; it is produced once, when the class loads, by ConfigHelper.decryptAesEcb.
     */
    public static final String queryArgKey = ConfigHelper.decryptAesEcb("","");

    private SearchTagsFragment placeholder;

    private String initialKeyword;

    /**
     * Launch source read from the host intent's "source" extra, 0 when absent; it decides the
     * first view in onViewCreated and is sent with each word report.
     */
    private int sourceType;

    /**
     * Static, so the last value is shared by every instance: 1 for a typed or picked keyword, 3
     * for a tag click, 4 when the hint is searched because the field was empty.
     */
    public static int searchMode;

    private Activity hostActivity;

    MyClearEditText searchInput;

    /**
     * Suggestion list shown while the field has text; onViewCreated also makes it the field's
     * listener.
     */
    SearchFragment suggestionFragment;

    /**
     * Recreated on every call to search().
     */
    SearchTabsFragment resultFragment;

    /**
     * Shown when the field is empty; it reports picked keywords back through onKeywordSelected.
     */
    SearchHomeFragment historyFragment;

    private LinearLayout resultsContainer;

    TextView submitButton;

    TextView searchTrigger;

    private int sourceTag = 0;

    /**
     * Counts clear-icon taps over the life of this instance and is sent with each clear report.
     */
    private int clickCount = 0;

    private void reportSearch(String key) {
        MovieRecordManager.getInstance().saveSearchText( key  );
    }

    /**
     * The transaction is skipped when the fragment is detached, but the view changes still run
     * because those views belong to the activity.
     */
    private void showResults() {
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.rl_aKF1
                    , suggestionFragment).commitAllowingStateLoss();
        }
        submitButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        searchTrigger.setVisibility(View.GONE);
        searchInput.requestFocus();
        isAdded();
    }

    private void showHistoryWithKeyboard() {
        getChildFragmentManager().beginTransaction().replace(R.id.rl_aKF1
                , historyFragment).commitAllowingStateLoss();
        submitButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        searchTrigger.setVisibility(View.GONE);
        searchInput.requestFocus();

        // The keyboard is shown after a 500 ms delay, and the check repeats inside the task
        // because the fragment may have been detached or lost its activity while waiting.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
            }
        }, 500);

    }

    /**
     * Unlike showHistoryWithKeyboard, this only swaps the body and leaves the input and keyboard
     * as they are; it does nothing once detached.
     */
    private void showHistoryFragment() {
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.rl_aKF1
                , historyFragment).commitAllowingStateLoss();
    }

    private void showSearchInput() {
        submitButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        searchTrigger.setVisibility(View.GONE);
        searchInput.requestFocus();
        // The keyboard is only requested while attached, since it needs the activity.
        if (isAdded()){
            AppContext.showKeyboard(getActivity(), searchInput);
        }
    }

    public static SearchFragment2 newInstance(String keyword) {
        SearchFragment2 fragment = new SearchFragment2();
        Bundle args = new Bundle();
        args.putString(queryArgKey, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modecontrastoftn;
    }

    @Override
    protected void initData( View v) {

    }

    @Override
    protected void initView( View v ) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected Subscription createSubscription() {
        // Shows the input whenever the bus emits BusEventCode.SHOW_SEARCH_INPUT; the work happens
        // in doOnNext, and subscribing with the no-op subscriber is what starts the chain.
        return RxBus.getInstance()
                .asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if ( event.equals(BusEventCode.SHOW_SEARCH_INPUT ))
                        {
                            showSearchInput();
                        }
                    }
                }).subscribe(RxBus.newNoOpSubscriber());
    }

    public void search( String keyword,int mode ){


        // A brand keyword also sends a broadcast to the home action carrying the value 1, and the
        // search still continues below.
        if (AdBrandManager.getInstance().isBrandKeyword(keyword)) {
            if (isAdded()) {
                Intent intent = new Intent();
                intent.setAction( Hwz1Activity.homeKeyAction);
                intent.putExtra(ConfigHelper.decryptAesEcb("",""), 1);
                getActivity().sendBroadcast(intent);
            }
        }

        // An empty keyword falls back to the keyword from the launch intent; only when both are
        // empty does the toast show and the search stop.
        if (TextUtils.isEmpty(keyword)) {
            keyword = initialKeyword;
        }

        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(getContext(), AppContext.getString(R.string.empty));
            return;
        }

        searchInput.setVisibility(View.VISIBLE);
        searchTrigger.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        try { searchInput.setText("" + keyword); } catch (Exception ex) { ex.printStackTrace(); }
        // Puts the cursor after the last character.
        searchInput.setSelection(searchInput.length());
        if (isAdded()) {
            AppContext.hideKeyboard(getActivity(),searchInput);
        }

        // Stores the keyword through MovieRecordManager before the results appear.
        reportSearch(keyword);

        resultFragment = SearchTabsFragment.newInstance(keyword, mode, 0);

        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state; the listener set next reaches the new results fragment whether or not the commit
        // has run yet.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_aKF1
                , resultFragment).commitAllowingStateLoss();

        resultFragment.setListener(this);

        // Keywords listed in StorageUtil.pathList are searched but not added to the history.
        if (StorageUtil.pathList.contains(keyword)){ return; }
        List<String> list = SharedPrefsStore.getStringList(hostActivity, PrefKeys.SEARCH_HISTORY);
        // Newest first, and an earlier copy of the same keyword is not removed; with ten entries
        // stored, adding one gives eleven and subList(0,10) drops the oldest.
        list.add(0,keyword);
        list = list.size() > 10 ? list.subList(0,10) : list;
        SharedPrefsStore.putStringList(hostActivity, PrefKeys.SEARCH_HISTORY, list);
    }

    @Override
    public void onSelect( int position, GossipResponseBean.GossipBean.ResultsBean tag, View view) {
        // A tag without a key is ignored rather than searched for.
        if (tag == null || tag.getKey() == null) { return; }
        EventReporter.reportWordRecord(9, sourceType, tag.getKey(),0, 1);
        searchMode = 1;
        search( tag.getKey(), searchMode);
    }

    public void setContainerVisibility( int i )
    {
        if( null != resultsContainer ) resultsContainer.setVisibility(  i );

    }

    @Override
    public void onClearClicked() {
        // Clearing the text also fires afterTextChanged with an empty field, which returns the
        // body to history.
        clickCount++;
        EventReporter.reportWordClick( 2, "", "",0,  0,"", sourceTag, clickCount );
        searchInput.setText("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a query, yet every editor action is reported as handled by
        // returning true.
        if( actionId == EditorInfo.IME_ACTION_SEARCH ){
            String keyword = v.getText().toString();
            if( TextUtils.isEmpty( keyword ) ){
                // An empty field searches the hint text instead, recorded with mode 4.
                keyword = v.getHint().toString();
                searchMode = 4;
                EventReporter.reportWordRecord( 1, sourceType, keyword,0,  4 );
            }else{
                searchMode = 1;
                EventReporter.reportWordRecord( 1, sourceType, keyword,0,  1 );
            }

            search(keyword,searchMode);
        }
        return true;
    }

    @Override
    public void onTagClick(String tag) {
        searchMode = 3;
        search( tag,searchMode );
    }

    public void refreshHistory(){}

    public void observeHistoryRefresh(){
        addSubscription(RxBus.getInstance()
                .asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Reacts only to the history event, only while this fragment is visible to
                        // the user, and only once some child is present, so history is not forced
                        // in while the body is still empty.
                        if( null != event && getUserVisibleHint() && TextUtils.equals( event.toString() , ApiConstants.SHOW_HISTORY_EVENT ) )
                        {
                            List<Fragment> fragments = getChildFragmentManager().getFragments();
                            if (fragments != null && !fragments.isEmpty()) {
                                showHistoryFragment();
                            }
                        }
                    }
                }).subscribe(RxBus.newNoOpSubscriber()));
    }

    @Override
    public void onResume() {
        refreshHistory();
        super.onResume();
    }

    /**
     * Called immediately after onCreateView()
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     *                           here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeHistoryRefresh();
        hostActivity = getActivity();
        // sourceType and initialKeyword come from the activity's intent, not from the fragment
        // arguments.
        sourceType = getActivity().getIntent().getIntExtra("source", 0);
        initialKeyword = hostActivity.getIntent().getStringExtra(FccaActivity.searchTag);
        resultsContainer = view.findViewById( R.id.ll_aIy5 );
        historyFragment = SearchHomeFragment.newInstance();
        historyFragment.setKeywordListener(this);
        suggestionFragment = SearchFragment.newInstance();
        suggestionFragment.setItemClickListener(this);
        // These views live in the activity layout, so this fragment depends on its host providing
        // them.
        searchInput = (MyClearEditText) getActivity().findViewById(R.id.rv_ain2);
        searchTrigger = (TextView) getActivity().findViewById(R.id.sp_aaS9);
        View searchBar = (LinearLayout) getActivity().findViewById(R.id.rl_aBs7);
        submitButton = (TextView) getActivity().findViewById(R.id.iv_aLd5);
        searchInput.setClearIconBounds(0, 0, 45, 45);
        searchInput.setOnCancelClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setListener(suggestionFragment);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one character, shows suggestions; an empty field shows
                // history.
                if (s.length() > 0) {
                    showResults();
                } else {
                    showHistoryFragment();
                }
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchInput();
            }
        });
        searchTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchInput();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword =  searchInput != null ? searchInput.getText().toString() : "";
                if(TextUtils.isEmpty(keyword)){
                    keyword = searchInput.getHint().toString();
                    searchMode = 4;
                    EventReporter.reportWordRecord( 8, sourceType, keyword,0,  4 );
                }else{
                    searchMode = 1;
                    EventReporter.reportWordRecord( 8, sourceType, keyword,0,  1 );
                }

                search( keyword,searchMode);
            }
        });

        ImageView menu = (ImageView) getActivity().findViewById(R.id.btn_aai7);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Back from results or suggestions returns to history; back from history, or with
                 // no child at all, closes the activity.
                 List<Fragment> fragments = getChildFragmentManager().getFragments();
                if( null != fragments && fragments.size() > 0 ){

                    if( fragments.get( 0 ) instanceof SearchHomeFragment ){
                        getActivity().finish();
                    }else{
                        showHistoryFragment();
                    }

                }else {
                    getActivity().finish();
                }
            }
        });

        // The launch keyword becomes the hint, which an empty submit or editor search will then
        // search for.
        if (initialKeyword != null && initialKeyword.length()>0){
            searchInput.setHint(initialKeyword);
        }

        String keyword;
        if (getArguments() != null) {
            keyword = getArguments().getString(queryArgKey);
            // For sources 0, 5, 7 and 13 the argument keyword only replaces the hint and history
            // opens with the keyboard; any other source searches the argument keyword at once, or
            // opens history when it is empty.
            if( sourceType == 0 || sourceType == 7 || sourceType == 5 || sourceType == 13 ){
                showHistoryWithKeyboard();
                searchInput.setHint(keyword);
            }else{
                if (!TextUtils.isEmpty(keyword)) {
                    // Focus is disabled so the automatic search does not bring up the keyboard;
                    // tapping the field, handled below, turns it back on.
                    searchInput.setFocusable(false);
                    searchMode = 1;
                    search(keyword,searchMode);
                } else {
                    showHistoryWithKeyboard();
                }
            }
        }
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                AppContext.showKeyboard(getActivity(), searchInput);
            }
        });

    }

    @Override
    public void onKeywordSelected( String keyword,int sourceType) {
        // The second value is passed to search() as the mode and is not stored in searchMode.
        search( keyword,sourceType );
    }

}

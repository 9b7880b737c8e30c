/*
 * Runs a paged profile search screen that shows EncounterStore.results in a staggered grid and
 * builds each request from the saved SearchFilter and this fragment's fields. Every search in the
 * class goes through loadResults. Offset 0 starts a fresh search; it comes from pull-to-refresh,
 * the online and image toggles, the first empty layout and onResume. The scroll listener passes
 * the held result count to fetch the next page. Paging, result-cap and ad thresholds are read from
 * Analytics ints, clamped and cached in AppSettings static fields. onStop saves the grid state to
 * EncounterStore.savedState, which onResume and the runnable posted from onCreateView restore, and
 * it counts stops to decide when a loaded interstitial is shown.
 */
package com.norvivio.yarimelma.ui.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.AgeRangeListener;
import unnamed.AlarmHelper;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.BatteryOptimizer;
import unnamed.CardAdapter;
import unnamed.CityTouchListener;
import unnamed.CountryItemClickListener;
import unnamed.CountryTouchListener;
import unnamed.DateHelper;
import unnamed.EducationLabelFormatter;
import unnamed.FilterCloseListener;
import unnamed.EducationRangeListener;
import unnamed.EncounterStore;
import unnamed.HomeFragment;
import unnamed.Interest;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.JobItemListener;
import unnamed.LoadAdError;
import unnamed.LocaleTexts;
import unnamed.MessageUtils;
import unnamed.PermissionCallback;
import unnamed.Hasher;
import unnamed.SearchCallback;
import unnamed.SearchClickListener;
import unnamed.SearchFilter;
import unnamed.SearchRequest;
import unnamed.ShowcaseListener;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTarget;
import unnamed.TextFormatter;

/**
 * Uses currentUser, lastUpdate, mainActivity, setToolbarTitleRes and the dialog helpers without
 * declaring them here; they come through HomeFragment.
 */
public class SearchFragment extends HomeFragment {

  /**
   * Minimum item count for paging: while the grid holds fewer items than this, any scroll state
   * change asks for more. It is copied from AppSettings.loadThreshold, which is kept within
   * 20..80.
   */
  public int loadMoreThreshold;
  /**
   * Cap on held results. Once EncounterStore holds this many, paging stops and the search_limit
   * toast is shown. It is copied from AppSettings.searchLimit, which is kept within 200..1000 with
   * 700 as the fallback.
   */
  public int maxSearchLimit;

  /**
   * Makes the limit toast appear once per fresh search. Each path in this class that calls
   * loadResults with offset 0 clears it first.
   */
  public boolean searchLimitWarned = false;

  /**
   * Sent as rn1 and rn2 with every request. Each fresh search started in this class resets both to
   * 0 before calling loadResults.
   */
  public int rangeStart = 0;
  public int rangeEnd = 0;
  public ToggleButton searchDetailToggle;
  public ToggleButton searchOnlineToggle;
  public ToggleButton searchImageToggle;
  /**
   * While true, the next page offset is one less than the result count, so one list item is left
   * out of the offset.
   */
  public boolean hasPendingItem = false;
  /**
   * Sent unchanged as in2 with every request.
   */
  public int secondaryFilter = 0;

  /**
   * Set false when the banner is created and set true by its AdListener once an ad arrives.
   */
  public boolean adLoaded = false;
  public AdView adView;
  /**
   * The list must hold more results than this before the banner asks for an ad. The value -900 is
   * kept as is and also stops the interstitial preload.
   */
  public int adThreshold;

  public String interstitialAdUnitId;
  /**
   * Null until InterstitialAd.load succeeds, and null again after a failed load; onStop shows it
   * only when it is non-null.
   */
  public InterstitialAd interstitialAd;

  public RecyclerView recyclerView;
  public SwipeRefreshLayout swipeRefreshLayout;
  public StaggeredGridLayoutManager layoutManager;
  public CardAdapter adapter;
  /**
   * Registered in onCreateView only while the search run count is below 1, so it stays null on
   * later runs.
   */
  public ActivityResultLauncher<String[]> permissionLauncher;
  public SwipeRefreshLayout.OnRefreshListener refreshListener;

  public static final int DEFAULT_FLAG;
  public String query = "";

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Starts one page request. An offset of 0 means a fresh search; a positive offset is the number
   * of results already held, sent as rn. lastUpdate and EncounterStore.loading are set before
   * sending, so the scroll listener's 750 ms gap and its loading check hold off further pages. The
   * refresh spinner is turned on here for both kinds of request.
   */
  public static void loadResults(SearchFragment fragment, int offset) {
    lastUpdate = LocalDateTime.now();
    EncounterStore.loading = true;
    fragment.swipeRefreshLayout.setRefreshing(true);
    // Only a fresh search stamps "Src.Frg.Lsr". onResume() tests that stamp to decide whether to refresh
    // when shown again.
    if (offset == 0) {
      SharedPreferences.Editor editor = AlarmHelper.getPreferences(fragment.getContext()).edit();
      editor.putString("Src.Frg.Lsr", LocalDateTime.now().toString());
      editor.apply();
    }

    // Every value is sent as a string. Fields passed through Float.toString carry a decimal part,
    // so an age of 25 is sent as "25.0".
    HashMap<String, String> params = new HashMap<>();
    params.put("id", Integer.toString(currentUser.userId));
    params.put("s", currentUser.sessionToken);
    params.put("rn", Integer.toString(offset));
    params.put("rn1", Integer.toString(fragment.rangeStart));
    params.put("rn2", Integer.toString(fragment.rangeEnd));
    params.put("agf", Float.toString(SearchFilter.get(fragment.getContext()).minAge));
    params.put("agt", Float.toString(SearchFilter.get(fragment.getContext()).maxAge));
    params.put("mst", Integer.toString(SearchFilter.get(fragment.getContext()).marriageStatus));
    params.put("cnt", Integer.toString(SearchFilter.get(fragment.getContext()).countryCode));
    int cityCode = SearchFilter.get(fragment.getContext()).cityCode;
    // Only city codes 1..81 are sent as they are. A code of 0, a negative code, or a code of 82 or
    // more, such as 99, is sent as 0.
    params.put("cty", Integer.toString(cityCode <= 0 || cityCode >= 82 ? 0 : cityCode));
    params.put("job", Integer.toString(SearchFilter.get(fragment.getContext()).jobCode));
    params.put("onl", Integer.toString(SearchFilter.get(fragment.getContext()).onlineOnly));
    params.put("imo", Integer.toString(SearchFilter.get(fragment.getContext()).imageOnly));
    // Education bounds are coerced on the object returned by SearchFilter.get before sending, and
    // they are not saved here. A stored minimum of 0 goes out as "1.0", and a stored maximum of 9
    // goes out as "6.0".
    SearchFilter minEduFilter = SearchFilter.get(fragment.getContext());
    if (minEduFilter.minEducation <= 0)
      minEduFilter.minEducation = 1;
    params.put("edf", Float.toString(minEduFilter.minEducation));
    SearchFilter maxEduFilter = SearchFilter.get(fragment.getContext());
    int maxEducation = maxEduFilter.maxEducation;
    if (maxEducation <= 0 || maxEducation > 6)
      maxEduFilter.maxEducation = 6;
    params.put("edt", Float.toString(maxEduFilter.maxEducation));
    params.put("ins", Integer.toString(SearchFilter.get(fragment.getContext()).interestId));
    params.put("in2", Integer.toString(fragment.secondaryFilter));
    // vrs is the same AppSettings.getVrs value that onCreateOptionsMenu compares with getVr2.
    params.put("vrs", Integer.toString(AppSettings.getVrs(fragment.getContext())));

    // The SearchCallback gets the same offset, so it can tell a fresh search from a following
    // page.
    ApiClient.getInstance().send(new SearchRequest(fragment, params), new SearchCallback(fragment, offset));
  }

  /**
   * Both branches point the adapter at the same EncounterStore list. Only listType and the value
   * given to setSpanCount differ: view id 0 gives 4 and 2. Other view ids give 0, with 4 on API 29 and above
   * and 3 below. Setting the layout manager and adapter again makes the recycler rebuild with
   * them.
   */
  public final void applyLayoutManager() {
    if (AppSettings.getViewIdCached(getContext()) == 0) {
      adapter.items = EncounterStore.results.getValue();
      adapter.listType = 4;
      layoutManager.setSpanCount(2);
    } else {
      adapter.items = EncounterStore.results.getValue();
      adapter.listType = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        layoutManager.setSpanCount(4);
      else
        layoutManager.setSpanCount(3);
    }
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Seeds a default filter only while the saved filter has a minAge of 0, then saves it for
   * loadResults and the dialog to read.
   */
  @Override
  public final void onStart() {
    super.onStart();

    if (SearchFilter.get(getContext()).minAge == 0) {
      // The age window is the user's age ±15, clamped to 18..80. For example, age 25 gives 18..40
      // and age 70 gives 55..80.
      int ageStart = currentUser.getAge() - 15;
      if (ageStart < 18)
        ageStart = 18;
      int ageEnd = currentUser.getAge() + 15;
      if (ageEnd > 80)
        ageEnd = 80;
      // A marital status above 1 becomes 0, and any status becomes 0 once the user is 30 or older.
      int marriageStatus = currentUser.maritalStatus;
      if (marriageStatus > 1)
        marriageStatus = 0;
      if (currentUser.getAge() >= 30)
        marriageStatus = 0;
      int cityCode = currentUser.cityCode;
      int onlineOnly = 1;
      // A user city code of 99 becomes city 0 with onlineOnly 0. Any other city is kept with
      // onlineOnly 1.
      if (cityCode == 99) {
        cityCode = 0;
        onlineOnly = 0;
      }

      SearchFilter filter =
        new SearchFilter(ageStart, ageEnd, marriageStatus, currentUser.countryCode,
          cityCode, 0, 1, 6, onlineOnly, 0, 0);
      SearchFilter.save(getContext(), filter);
    }

  }

  /**
   * Builds the screen on every creation. It sets the language default and remote thresholds, then
   * the grid with its paging listener, refresh, the three filter toggles, the first-run permission
   * launcher, a delayed ad and permission step, the first-run showcase and the run counter. Order
   * matters: the adapter and layout manager must exist before applyLayoutManager. All three
   * toggles must be found before the block that sets their starting state.
   */
  @Override
  @SuppressLint({ "ResourceType", "BatteryLife" })
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_search, container, false);

    setHasOptionsMenu(true);

    setToolbarTitleRes(R.string.menu_search);

    // Runs only while no language is stored. Only the tr branch, which is also reached for every
    // unlisted value, writes an Analytics int as well.
    if (AppSettings
      .getLanguage(getContext())
      .equals("")) {
      String lang = getContext().getString(R.string.language);
      switch (lang) {
        case "en":
          //English
          AppSettings.setLanguage(getContext(), "en");
          break;
        case "ru":
          //Russian
          AppSettings.setLanguage(getContext(), "ru");
          break;
        case "de":
          //German
          AppSettings.setLanguage(getContext(), "de");
          break;
        case "ar":
          //Arabic
          AppSettings.setLanguage(getContext(), "ar");
          break;
        case "tr":
        default:
          //Turkish, also used for any other language
          AppSettings.setLanguage(getContext(), "tr");
          Analytics.getInstance(getContext())
            .setInt(220, "cnt", "search_detail");
          break;
      }
    }

    // These AppSettings thresholds use a negative value as "not fetched yet". The first creation
    // with Analytics available reads them from Analytics, and later creations reuse the static
    // value. A loadThreshold outside 20..80, such as 15 or 90, is replaced by
    // EncounterStore.defaultThreshold.
    Context thresholdContext = getContext();
    if (AppSettings.loadThreshold < 0 && Analytics.getInstance(thresholdContext) != null)
      AppSettings.loadThreshold = Analytics.instance.getInt("spc");
    if (AppSettings.loadThreshold < 20 || AppSettings.loadThreshold > 80)
      AppSettings.loadThreshold = EncounterStore.defaultThreshold;
    loadMoreThreshold = AppSettings.loadThreshold;

    // Same pattern for the result cap: a value of 150 or 1200, or one still negative, becomes 700.
    Context limitContext = getContext();
    if (AppSettings.searchLimit < 0 && Analytics.getInstance(limitContext) != null)
      AppSettings.searchLimit = Analytics.instance.getInt("msl");
    if (AppSettings.searchLimit < 200 || AppSettings.searchLimit > 1000)
      AppSettings.searchLimit = 700;
    maxSearchLimit = AppSettings.searchLimit;

    recyclerView = root.findViewById(R.id.recycler_view);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
    recyclerView.setNestedScrollingEnabled(false);
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    recyclerView.setItemAnimator(itemAnimator);

    // applyLayoutManager overrides this span count right away and also handles the API-level case,
    // so here the manager only has to be created.
    if (AppSettings.getViewIdCached(getContext()) == 0)
      layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    else
      layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

    // GAP_HANDLING_NONE stops the manager from moving items between spans on its own; the scroll
    // listener calls invalidateSpanAssignments instead when scrolling stops.
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

    // applyLayoutManager replaces this listType with 4 or 0 right after.
    int listType = 0;
    adapter = new CardAdapter(root.getContext(), EncounterStore.results.getValue(), listType);

    applyLayoutManager();

    // Runs on every scroll state change, not only on idle, so the paging checks repeat on drag,
    // settle and idle.
    recyclerView.addOnScrollListener(
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          int lastVisibleItem, visibleItem;
          int[] lastVisibleItems;
          StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Drop the cached span assignments and lay out again
            lm.invalidateSpanAssignments();
          }

          int spanCount = lm.getSpanCount();
          // Each span reports its last completely visible position, or -1 if none, and the loop
          // keeps the largest. For spans [17, 19] the result is 19; with 28 items, 28 - 19 = 9 is
          // within 10, so a page is due.
          lastVisibleItems = lm.findLastCompletelyVisibleItemPositions(new int[spanCount]);

          visibleItem = 0;
          for (int i = 0; i < spanCount; ++i) {
            if (i == 0)
              visibleItem = lastVisibleItems[i];
            else
              visibleItem = Math.max(lastVisibleItems[i], visibleItem);
          }
          lastVisibleItem = visibleItem;

          // Paging starts when the item count is within 10 of that position, or when the item count is below
          // loadMoreThreshold.
          if (layoutManager.getItemCount() - lastVisibleItem <= 10
            || layoutManager.getItemCount() < loadMoreThreshold) {
            // The cap check comes first and returns, so no request is made once the list holds
            // maxSearchLimit results, for example 700 of 700.
            if (!EncounterStore.resultsEmpty() &&
              EncounterStore.results.getValue().size() >= maxSearchLimit) {
              if (!searchLimitWarned) {
                MessageUtils.showToastFromResource(getContext(), R.string.search_limit, Toast.LENGTH_LONG);
                searchLimitWarned = true;
              }
              return;
            }
            // Pages only when results exist, no request is running and canLoadMore is still set;
            // an empty list is left to the fresh-search paths.
            if (!EncounterStore.resultsEmpty() &&
              !EncounterStore.loading && EncounterStore.canLoadMore) {
              // The offset is the held count. For example, 40 results give rn 40, or 39 while
              // hasPendingItem is set, and the offset never goes below 0.
              int rn = EncounterStore.results.getValue().size();
              if (hasPendingItem)
                rn--;
              if (rn < 0)
                rn = 0;

              // Scroll events come in bursts; the 750 ms gap since lastUpdate, which loadResults
              // stamps, keeps one burst from sending several page requests.
              if (DateHelper.millisSince(lastUpdate) > 750L)
                loadResults(SearchFragment.this, rn);
            }
          }

        }
      }
    );

    swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
    // Kept in a field so onResume() can start the same fresh search directly.
    swipeRefreshLayout.setOnRefreshListener(refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A manual refresh gives a new search, so the limit warning and both range values start
        // over.
        searchLimitWarned = false;
        rangeStart = 0;
        rangeEnd = 0;
        loadResults(SearchFragment.this, 0);
      }
    });
    swipeRefreshLayout.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));

    // Posted so it runs after the view has been attached. It either restores the saved scroll
    // state or, when EncounterStore.resultsEmpty() is true, starts a fresh search. It never does both.
    swipeRefreshLayout.post(
      new Runnable() {
        @Override
        public void run() {

          if (!EncounterStore.resultsEmpty())
            layoutManager.onRestoreInstanceState(EncounterStore.savedState);

          // Returns without searching while swipeRefreshLayout is refreshing.
          if (swipeRefreshLayout.isRefreshing())
            return;

          if (EncounterStore.resultsEmpty()) {
            searchLimitWarned = false;
            rangeStart = 0;
            rangeEnd = 0;
            loadResults(SearchFragment.this, 0);
          }

        }
      }
    );

    // The three toggles act as one choice. The online and image toggles disable themselves when
    // chosen. Every click unchecks the other two and enables both of them.
    searchDetailToggle = root.findViewById(R.id.search_detail);
    searchDetailToggle.setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Keeps at least one toggle checked: unchecking the detail toggle while the other two
          // are off turns it back on.
          if (!isChecked && !searchOnlineToggle.isChecked() &&
            !searchImageToggle.isChecked())
            searchDetailToggle.setChecked(true);
        }
      }
    );
    searchDetailToggle.setOnClickListener(
      new View.OnClickListener() {
        @Override
        @SuppressLint({ "SetTextI18n", "ClickableViewAccessibility" })
        public void onClick(View v) {
          // Choosing "all" clears both restrictions and saves them, but this click starts no
          // search. The toggle stays enabled so it can open the filter dialog again.
          searchDetailToggle.setEnabled(true);
          searchOnlineToggle.setEnabled(true);
          searchImageToggle.setEnabled(true);
          searchOnlineToggle.setChecked(false);
          searchImageToggle.setChecked(false);

          SearchFilter filter = SearchFilter.get(getContext());
          filter.onlineOnly = 0;
          filter.imageOnly = 0;
          SearchFilter.save(v.getContext(), filter);

          SearchFragment fragment = SearchFragment.this;

          // When this returns for a detached fragment, the filter save above has already happened.
          if (fragment.getContext() == null ||
            fragment.getView() == null)
            return;

          Dialog dialog = new Dialog(fragment.mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
          View detailView =
            LayoutInflater
              .from(fragment.getContext())
              .inflate(R.layout.dialog_search_detail, (ViewGroup) fragment.getView(), false);
          // The window feature is requested before setContentView, because requestWindowFeature
          // has to come before content is set.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          dialog.setCanceledOnTouchOutside(true);
          dialog.setContentView(detailView);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

          TextView ageView = dialog.findViewById(R.id.age_title);
          RangeSlider rangeSlider = dialog.findViewById(R.id.age_range);
          rangeSlider.setValueFrom(18);
          rangeSlider.setValueTo(80);
          rangeSlider.addOnChangeListener(
            new AgeRangeListener(fragment, ageView));

          Spinner maritalSpinner = dialog.findViewById(R.id.marriage_status);
          String gender;
          // Marital status labels are fetched for the opposite gender code: E gives K, and any
          // other value gives E. Entry 0 is replaced with the "all" label.
          if (currentUser.genderCode.equals("E"))
            gender = "K";
          else
            gender = "E";

          String[] marriageStatuses =
            LocaleTexts.getMaritalStatuses(fragment.getContext(), gender);
          marriageStatuses[0] = fragment.getString(R.string.all);
          maritalSpinner.setAdapter(
            new ArrayAdapter<String>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, marriageStatuses));

          TextInputLayout cityLayout = dialog.findViewById(R.id.city_layout);

          AutoCompleteTextView citySpinner = dialog.findViewById(R.id.city);
          String[] cities = LocaleTexts.getCities(fragment.getContext());
          ArrayAdapter<String> cityAdapter =
            new ArrayAdapter<String>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, cities);
          citySpinner.setAdapter(cityAdapter);
          citySpinner.setClickable(true);
          citySpinner.setOnTouchListener(new CityTouchListener(citySpinner, cityAdapter));

          // Same 1..81 rule as loadResults: a code outside that range shows the all-city text.
          int cityCode = SearchFilter.get(fragment.getContext()).cityCode;
          if (cityCode <= 0 || cityCode >= 82)
            cityCode = 0;
          if (cityCode == 0)
            citySpinner.setText(fragment.getString(R.string.all_city));
          else
            citySpinner.setText(LocaleTexts.getCityName(fragment.getContext(), cityCode));

          AutoCompleteTextView countrySpinner = dialog.findViewById(R.id.country);
          String[] countries = LocaleTexts.getCountries(fragment.getContext());
          ArrayAdapter<String> countryAdapter =
            new ArrayAdapter<String>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, countries);
          countrySpinner.setAdapter(countryAdapter);
          countrySpinner.setClickable(true);
          countrySpinner.setOnItemClickListener(new CountryItemClickListener(cityLayout));
          countrySpinner.setOnTouchListener(new CountryTouchListener(countrySpinner, countryAdapter));

          countrySpinner.setText(LocaleTexts.getCountryName(fragment.getContext(),
            SearchFilter.get(fragment.getContext()).countryCode));

          // The city field is shown only for a country LocaleTexts.hasCities accepts.
          // CountryItemClickListener gets cityLayout so it can change this after a new pick.
          if (LocaleTexts.hasCities(countrySpinner.getText().toString()))
            cityLayout.setVisibility(View.VISIBLE);
          else
            cityLayout.setVisibility(View.GONE);

          // jobs supplies the text for a saved job code, while the list itself comes from
          // R.array.array_job. A code of 0 leaves the field empty, and a code of 3 shows jobs[3].
          String[] jobs = LocaleTexts.getJobs(fragment.getContext());
          AutoCompleteTextView jobSpinner = dialog.findViewById(R.id.job);
          jobSpinner.setAdapter(ArrayAdapter.createFromResource(fragment
            .getContext(), R.array.array_job, android.R.layout.simple_spinner_dropdown_item));
          jobSpinner.setOnItemClickListener(new JobItemListener(fragment));

          // The education array is indexed by level 1..6, so it needs at least seven entries; the
          // title below never shows index 0.
          String[] educations = fragment.getResources().getStringArray(R.array.array_education);
          TextView eduView = dialog.findViewById(R.id.education_title);
          RangeSlider eduSlider = dialog.findViewById(R.id.education_range);
          eduSlider.setLabelFormatter(new EducationLabelFormatter(educations));
          eduSlider.addOnChangeListener(
            new EducationRangeListener(eduView, educations));

          // Interest names follow the "all" entry, so spinner position n+1 is interests.get(n).
          // The saved interestCode is used directly as the position.
          final ArrayList<Interest> interests = Interest.loadAll(fragment.getContext());
          ArrayList<String> interestList = new ArrayList<>(interests.size() + 1);
          interestList.add(fragment.getString(R.string.all));
          for (Interest interest : interests)
            interestList.add(interest.name);
          Spinner interestSpinner = dialog.findViewById(R.id.interests);
          interestSpinner.setAdapter(
            new ArrayAdapter<String>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, interestList));

          // Stored ages should stay within the slider's 18..80, the same bounds onStart() clamps
          // defaults to.
          rangeSlider.setValues(
            (float) SearchFilter.get(fragment.getContext()).minAge,
            (float) SearchFilter.get(fragment.getContext()).maxAge);
          ageView.setText(TextFormatter.formatCount(SearchFilter.get(fragment.getContext()).minAge,
              AppSettings.isArabic(fragment.getContext())) +
            " - " +
            TextFormatter.formatCount(SearchFilter.get(fragment.getContext()).maxAge,
              AppSettings.isArabic(fragment.getContext())));

          // marriageStatus is used directly as the spinner position, so it follows the label array
          // order.
          maritalSpinner.setSelection(SearchFilter
            .get(fragment.getContext())
            .marriageStatus);

          // Education bounds are coerced the same way as in loadResults, once for the slider and
          // again for the title; a stored 0..0 shows as levels 1..6.
          SearchFilter minEduFilter = SearchFilter.get(fragment.getContext());
          if (minEduFilter.minEducation <= 0)
            minEduFilter.minEducation = 1;
          float minEduValue = minEduFilter.minEducation;
          SearchFilter maxEduFilter = SearchFilter.get(fragment.getContext());
          if (maxEduFilter.maxEducation <= 0 || maxEduFilter.maxEducation > 6)
            maxEduFilter.maxEducation = 6;
          eduSlider.setValues(minEduValue, (float) maxEduFilter.maxEducation);

          SearchFilter minTextFilter = SearchFilter.get(fragment.getContext());
          if (minTextFilter.minEducation <= 0)
            minTextFilter.minEducation = 1;
          int minEducation = minTextFilter.minEducation;
          SearchFilter maxTextFilter = SearchFilter.get(fragment.getContext());
          if (maxTextFilter.maxEducation <= 0 || maxTextFilter.maxEducation > 6)
            maxTextFilter.maxEducation = 6;
          int maxEducation = maxTextFilter.maxEducation;
          eduView.setText(educations[minEducation] + " - " + educations[maxEducation]);

          int jobCode = SearchFilter.get(fragment.getContext()).jobCode;
          if (jobCode > 0)
            jobSpinner.setText(jobs[jobCode]);

          interestSpinner.setSelection(SearchFilter.get(fragment.getContext()).interestCode);

          // The buttons are looked up after show(). SearchClickListener gets every field, so it
          // can read the chosen values when search is tapped.
          dialog.show();
          final View searchButton = dialog.findViewById(R.id.search);
          searchButton
            .setOnClickListener(
              new SearchClickListener(fragment, rangeSlider,
                maritalSpinner, countrySpinner, cityLayout, citySpinner
                , jobs, jobSpinner, eduSlider, interests, interestSpinner, dialog)
            );

          final View closeButton = dialog.findViewById(R.id.close);
          closeButton
            .setOnClickListener(
              new FilterCloseListener(dialog)
            );
        }
      }
    );

    // Online-only clears any held results, saves onlineOnly 1 and imageOnly 0, then starts a fresh
    // search.
    searchOnlineToggle = root.findViewById(R.id.search_online);
    searchOnlineToggle.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          searchDetailToggle.setEnabled(true);
          searchOnlineToggle.setEnabled(false);
          searchImageToggle.setEnabled(true);
          searchDetailToggle.setChecked(false);
          searchImageToggle.setChecked(false);
          if (!EncounterStore.resultsEmpty())
            EncounterStore.reset(null);
          SearchFilter filter = SearchFilter.get(getContext());
          filter.onlineOnly = 1;
          filter.imageOnly = 0;
          SearchFilter.save(v.getContext(), filter);
          searchLimitWarned = false;
          rangeStart = 0;
          rangeEnd = 0;
          loadResults(SearchFragment.this, 0);
        }
      }
    );

    // Image-only is the mirror of online-only: it saves imageOnly 1 and onlineOnly 0 before the
    // fresh search.
    searchImageToggle = root.findViewById(R.id.search_image);
    searchImageToggle.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          searchDetailToggle.setEnabled(true);
          searchOnlineToggle.setEnabled(true);
          searchImageToggle.setEnabled(false);
          searchDetailToggle.setChecked(false);
          searchOnlineToggle.setChecked(false);
          if (!EncounterStore.resultsEmpty())
            EncounterStore.reset(null);
          SearchFilter filter = SearchFilter.get(getContext());
          filter.onlineOnly = 0;
          filter.imageOnly = 1;
          SearchFilter.save(v.getContext(), filter);

          searchLimitWarned = false;
          rangeStart = 0;
          rangeEnd = 0;
          loadResults(SearchFragment.this, 0);
        }
      }
    );

    // Sets the toggle row from the saved filter. onlineOnly wins if both flags are 1, and with
    // neither flag set "all" is chosen.
    if (SearchFilter.get(root.getContext()).onlineOnly == 1) {
      searchDetailToggle.setEnabled(true);
      searchOnlineToggle.setEnabled(false);
      searchImageToggle.setEnabled(true);
      searchOnlineToggle.setChecked(true);
    } else if (SearchFilter.get(root.getContext()).imageOnly == 1) {
      searchDetailToggle.setEnabled(true);
      searchOnlineToggle.setEnabled(true);
      searchImageToggle.setEnabled(false);
      searchImageToggle.setChecked(true);
    } else {
      searchDetailToggle.setEnabled(true);
      searchOnlineToggle.setEnabled(true);
      searchImageToggle.setEnabled(true);
      searchDetailToggle.setChecked(true);
    }

    // The permission launcher has to be registered while the fragment is being created, so it is
    // registered here even though launching waits for the delayed runnable.
    if (AppSettings.getSearchRunCount(root.getContext()) < 1) {
      ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
      permissionLauncher =
        registerForActivityResult(permissionContract, new PermissionCallback(SearchFragment.this));
    }

    // The ad threshold comes from ams. A value outside 40..80 becomes 40, except -900, which is
    // kept; a still-negative -1 also becomes 40.
    Context adContext = getContext();
    if (AppSettings.adItemThreshold < 0 && Analytics.getInstance(adContext) != null)
      AppSettings.adItemThreshold = Analytics.instance.getInt("ams");
    if ((AppSettings.adItemThreshold < 40 || AppSettings.adItemThreshold > 80) && AppSettings.adItemThreshold != -900)
      AppSettings.adItemThreshold = 40;
    adThreshold = AppSettings.adItemThreshold;

    // The delayed step is scheduled only when the banner may be shown (locationCode other than 1)
    // or on a first run that may need permissions.
    if (currentUser.locationCode != 1 ||
      AppSettings.getSearchRunCount(getContext()) < 1) {
      // Runs five seconds later on the main thread. By then the fragment may be detached, hence
      // the getContext and isAdded check.
      new Handler(Looper.getMainLooper())
        .postDelayed(
          new Runnable() {
            @Override
            public void run() {
              if (getContext() == null || !isAdded())
                return;

              if (currentUser.locationCode != 1) {
                LinearLayout adViewLayout = root.findViewById(R.id.ad_view_layout);
                adView = new AdView(getContext());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adViewLayout.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                adLoaded = false;
                adView.setAdListener(new AdListener() {
                  @Override
                  public void onAdLoaded() {
                    adLoaded = true;
                  }
                });
                // The banner asks for an ad only when more than adThreshold results are held at
                // that moment, for example 41 with a threshold of 40. The refresh layout then gets
                // a negative bottom padding the size of search_layout_minheight2.
                if (!adView.isActivated() &&
                  !EncounterStore.resultsEmpty() &&
                  EncounterStore.results.getValue().size() > adThreshold) {
                  AdRequest.Builder requestBuilder = new AdRequest.Builder();
                  AdRequest adRequest = requestBuilder.build();
                  adView.loadAd(adRequest);
                  int height =
                    ((int) getResources().getDimension(R.dimen.search_layout_minheight2)) * -1;
                  swipeRefreshLayout.setPadding(0, 0, 0, height);
                }

                // Preloads the interstitial that onStop shows; the callbacks keep interstitialAd
                // in step with the load result.
                if (adThreshold != -900) {
                  interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                  AdRequest.Builder requestBuilder = new AdRequest.Builder();
                  AdRequest adRequest = requestBuilder.build();
                  InterstitialAd.load(getContext(), interstitialAdUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                      @Override
                      public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                      }

                      @Override
                      public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                      }
                    });
                }
              }

              // Permissions are requested only on a first run with genderCode E, and only when
              // Hasher.hasPermissions returns false. externalScreenOpen is set before the launch.
              if (AppSettings.getSearchRunCount(root.getContext()) < 1 && currentUser.genderCode.equals("E")) {
                Context permissionContext = getContext();
                String[] requiredPermissions = AppConstants.requiredPermissions;
                if (!Hasher.hasPermissions(permissionContext, requiredPermissions)) {
                  AppSettings.externalScreenOpen = true;
                  permissionLauncher.launch(requiredPermissions);
                }
              }
            }
          }, 5000L
        );
    }

    // The two-step showcase runs at run count 1. The help target is a 200x100 px area at the top
    // left when isArabic is true, else at the top right. For example, a 1080 px wide screen gives
    // Rect(880, 100, 1080, 200).
    if (AppSettings.getSearchRunCount(root.getContext()) == 1) {

      DisplayMetrics dm = root.getContext().getResources().getDisplayMetrics();
      Rect helpRect;
      if (AppSettings.isArabic(getContext()))
        helpRect = new Rect(0, 100, 200, 200);
      else
        helpRect = new Rect(dm.widthPixels - 200, 100, dm.widthPixels, 200);

      // Targets are shown in array order: the detail toggle first, then the help area.
      TapTargetSequence showcaseBuilder = new TapTargetSequence(requireActivity());
      TapTarget[] targets = new TapTarget[2];

      TapTarget detailTarget = TapTarget.forView(searchDetailToggle,
        getString(R.string.search_detail_showcase_title), getString(R.string.search_detail_showcase_desc));
      detailTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
      detailTarget.targetCircleColor(R.color.white);
      detailTarget.titleTextSize(20);
      detailTarget.descriptionTextSize(18);
      detailTarget.titleTextColor(R.color.white);
      detailTarget.descriptionTextColor(R.color.white);
      detailTarget.dimColor(R.color.black);
      detailTarget.drawShadow(true);
      detailTarget.cancelable(true);
      detailTarget.tintTarget(false);
      detailTarget.transparentTarget(true);
      detailTarget.targetRadius(60);
      targets[0] = detailTarget;

      TapTarget helpTarget = TapTarget.forBounds(
        helpRect,
        getString(R.string.search_help_showcase_title),
        getString(R.string.search_help_showcase_desc)
      );
      helpTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
      helpTarget.targetCircleColor(R.color.white);
      helpTarget.titleTextSize(20);
      helpTarget.descriptionTextSize(18);
      helpTarget.titleTextColor(R.color.white);
      helpTarget.descriptionTextColor(R.color.white);
      helpTarget.dimColor(R.color.black);
      helpTarget.drawShadow(true);
      helpTarget.cancelable(true);
      helpTarget.tintTarget(false);
      helpTarget.transparentTarget(true);
      helpTarget.targetRadius(60);
      targets[1] = helpTarget;

      showcaseBuilder.targets(targets);
      showcaseBuilder.listener(new ShowcaseListener());
      showcaseBuilder.start();

      // Raises the run count by one in AppSettings.searchRunCount and mirrors it to Analytics
      // under search_run_count.
      Context runCountContext = root.getContext();
      int oldSearchRunCount = AppSettings.getSearchRunCount(getContext());
      int searchRunCount = oldSearchRunCount + 1;
      AppSettings.searchRunCount = searchRunCount;

      if (Analytics.getInstance(runCountContext) != null)
        Analytics.instance.setInt(searchRunCount, "search_run_count", "custom");
    }

    // This check comes after the showcase block, so a run count of 0 is raised here without
    // showing the showcase during the same creation.
    if (AppSettings.getSearchRunCount(root.getContext()) < 1) {
      Context runCountContext = root.getContext();
      int oldSearchRunCount = AppSettings.getSearchRunCount(getContext());
      int searchRunCount = oldSearchRunCount + 1;
      AppSettings.searchRunCount = searchRunCount;

      if (Analytics.getInstance(runCountContext) != null)
        Analytics.instance.setInt(searchRunCount, "search_run_count", "custom");
    }

    return root;
  }

  /**
   * Refreshes when the "Src.Frg.Lsr" stamp from the last fresh search is expired per
   * AlarmHelper.isExpired with 600 and the main run count is above 1. Otherwise it restores the layout
   * state onStop() saved.
   */
  @Override
  public final void onResume() {
    super.onResume();

    // The refresh is posted so the spinner and refreshListener run after the pending layout pass,
    // while the list is scrolled to the top right away.
    if (AlarmHelper.isExpired(getContext(), "Src.Frg.Lsr", 600) &&
      AppSettings.getMainRunCount(getContext()) > 1) {
      swipeRefreshLayout.post(
        new Runnable() {
          @Override
          public void run() {
            swipeRefreshLayout.setRefreshing(true);
            refreshListener.onRefresh();
          }
        }
      );
      recyclerView.scrollToPosition(0);
    } else if (layoutManager != null &&
      EncounterStore.savedState != null)
      layoutManager.onRestoreInstanceState(EncounterStore.savedState);

  }

  @Override
  public final void onStop() {
    super.onStop();

    if (getContext() == null)
      return;

    // Every stop raises the aic counter by one, stores it in AppSettings.aicCount and mirrors it
    // to Analytics.
    Context impressionContext = getContext();
    int oldAdImpressionCount = AppSettings.getAic(getContext());
    int adImpressionCount = oldAdImpressionCount + 1;
    AppSettings.aicCount = adImpressionCount;

    if (Analytics.getInstance(impressionContext) != null)
      Analytics.instance.setInt(adImpressionCount, "aic", "custom");

    // Sets the stop count that triggers the interstitial. It is amc for most users, kept within
    // 0..8 or else set to 10. For genderCode K it is afc, kept within 0..10 or else set to
    // AppConstants.defaultAdCount.
    Context maleContext = getContext();
    if (AppSettings.maleAdCount < 0 && Analytics.getInstance(maleContext) != null)
      AppSettings.maleAdCount = Analytics.instance.getInt("amc");
    if (AppSettings.maleAdCount < 0 || AppSettings.maleAdCount > 8)
      AppSettings.maleAdCount = 10;
    int adMaxCount = AppSettings.maleAdCount;
    if (currentUser.genderCode.equals("K")) {
      Context femaleContext = getContext();
      if (AppSettings.femaleAdCount < 0 && Analytics.getInstance(femaleContext) != null)
        AppSettings.femaleAdCount = Analytics.instance.getInt("afc");
      if (AppSettings.femaleAdCount < 0 || AppSettings.femaleAdCount > 10)
        AppSettings.femaleAdCount = AppConstants.defaultAdCount;
      adMaxCount = AppSettings.femaleAdCount;
    }

    // Once getAic reaches the limit and an interstitial has loaded, the counter is zeroed in
    // AppSettings and Analytics and the ad is shown; if none has loaded, nothing is reset.
    if (AppSettings.getAic(getContext()) >= adMaxCount &&
      interstitialAd != null) {
      Context resetContext = getContext();
      AppSettings.aicCount = 0;
      if (Analytics.getInstance(resetContext) != null)
        Analytics.instance.setInt(0, "aic", "custom");
      if (getActivity() != null)
        interstitialAd.show(getActivity());
    }

    // Saved here for the restore in onResume() and in the runnable posted from onCreateView.
    EncounterStore.savedState = layoutManager.onSaveInstanceState();
  }

  /**
   * Returns true for each handled id and false for any other, so other handlers can still act on
   * it.
   */
  @Override
  @SuppressLint("NonConstantResourceId")
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      // The checked state mirrors view id 1. Each tap flips the id and the title, then
      // applyLayoutManager rebuilds the grid.
      case R.id.change_view: {
        if (!menuItem.isChecked()) {
          menuItem.setTitle(R.string.change_view_enlarge);
          AppSettings.setViewId(getContext(), 1);
          menuItem.setChecked(true);
        } else {
          menuItem.setTitle(R.string.change_view_shrink);
          AppSettings.setViewId(getContext(), 0);
          menuItem.setChecked(false);
        }
        applyLayoutManager();
        return true;
      }
      case R.id.share_friend: {
        shareApp();
        return true;
      }
      case R.id.account: {
        if (getContext() != null)
          Navigation.findNavController((MainActivity) getContext(), R.id.nav_host_fragment).navigate(R.id.nav_account, null, null);
        return true;
      }
      case R.id.announcements: {
        if (getContext() != null)
          Navigation.findNavController((MainActivity) getContext(), R.id.nav_host_fragment).navigate(R.id.nav_announcements, null, null);
        return true;
      }
      case R.id.settings: {
        if (getContext() != null) {
          // Clears this item's icon before navigating to settings.
          menuItem.setIcon(null);
          Navigation.findNavController((MainActivity) getContext(), R.id.nav_host_fragment).navigate(R.id.nav_settings, null, null);
        }
        return true;
      }
      case R.id.daily_horoscope: {
        String url;
        // A nonzero sozCode selects getSozLabel; otherwise the label comes from the birth date.
        // Either way it is passed to showHtmlDialog with 0.
        if (currentUser.sozCode != 0)
          url = DateHelper.getSozLabel(currentUser.sozCode);
        else
          url = DateHelper.getBirthLabel(currentUser.birthDate);
        showHtmlDialog(url, 0);
        return true;
      }
      case R.id.help: {
        showHelpDialog("src");
        return true;
      }
      case R.id.user_filter: {
        showUserFilterDialog();
        return true;
      }
    }
    return false;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Cleared first so inflating does not add the search items on top of items already there.
    menu.clear();

    inflater.inflate(R.menu.search, menu);

    // Optional icons show only through MenuBuilder. Positions 6 and 5 follow the item order in
    // R.menu.search, so reordering that menu changes which icons are cleared.
    if (menu instanceof MenuBuilder) {
      MenuBuilder menuBuilder = (MenuBuilder) menu;
      menuBuilder.setOptionalIconsVisible(true);

      Context announcementContext = getContext();
      if (AppSettings.announcementsRunCount < 0 && Analytics.getInstance(announcementContext) != null)
        AppSettings.announcementsRunCount = Analytics.instance.getInt("announcements_run_count");

      // The icon at position 6 is kept only while announcementsRunCount is still negative.
      if (AppSettings.announcementsRunCount >= 0)
        menuBuilder
          .getItem(6)
          .setIcon(null);

      // Adds one for each case: main run count above 0 with battery optimisation still on,
      // settings_run_count still negative on API 29 and above, notifications disabled, and vrs
      // below vr2. With none of these, the icon at position 5 is removed; any nonzero count keeps
      // it.
      int alertCount = 0;
      if (AppSettings.getMainRunCount(getContext()) > 0 &&
        !BatteryOptimizer.isIgnoringOptimizations(getActivity()))
        alertCount++;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Context settingsContext = getContext();
        if (AppSettings.settingsRunCount < 0 && Analytics.getInstance(settingsContext) != null)
          AppSettings.settingsRunCount = Analytics.instance.getInt("settings_run_count");
        if (AppSettings.settingsRunCount < 0)
          alertCount++;
      }
      if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled())
        alertCount++;

      if (AppSettings.getVrs(getContext()) < AppSettings.getVr2(getContext()))
        alertCount++;

      if (alertCount <= 0)
        menuBuilder
          .getItem(5)
          .setIcon(null);
    }

    // The checked state and title follow the cached view id, as in onOptionsItemSelected: id 1 is
    // checked and shows the enlarge title.
    MenuItem changeViewItem = menu.findItem(R.id.change_view);
    changeViewItem.setChecked(AppSettings.getViewIdCached(getContext()) == 1);
    if (!changeViewItem.isChecked())
      changeViewItem.setTitle(R.string.change_view_shrink);
    else
      changeViewItem.setTitle(R.string.change_view_enlarge);

    // The account item is hidden for genderCode K.
    if (currentUser.genderCode.equals("K")) {
      MenuItem accountItem = menu.findItem(R.id.account);
      accountItem.setVisible(false);
    }
  }

}

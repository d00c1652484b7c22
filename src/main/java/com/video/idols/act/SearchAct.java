/*
 * Builds a filter screen of checkbox cards and turns the checked tags into a search query. When
 * started from the splash screen, the filter JSON arrives as an intent extra; otherwise init
 * fetches it from the filter server. Both paths build the same cards and the same button handler.
 * Each non-empty filter field becomes a card whose inner layout is kept in tableArr, and
 * getCheckLayouts later walks those layouts to count checked boxes and append their tags to query.
 * The query is saved under key_last_query in the "data" preferences, then either opens MainAct or
 * is returned to the caller as the activity result.
 */
package com.video.idols.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.video.idols.R;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;
import com.video.idols.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAct extends Activity{
	ArrayList<CardView> cardViewList = null;
	/**
	 * Holds the space-separated checkbox tags gathered by getCheckLayouts, and the button handler
	 * reads it only after that call.
	 */
	String query = "";
	private AdView mAdView = null;
	/**
	 * Holds the value of the SEARCH_START extra, or -1 when it is absent. It decides between using
	 * the passed filter JSON and fetching it, and between opening MainAct and returning a result.
	 */
	int startType = 0;
	/**
	 * Static, so it is shared by every instance of this activity and overwritten by each init.
	 */
	static JSONObject filterObj;
	/**
	 * Indexed like R.array.filtername: entry i holds filter i's card inner layout, or null when
	 * that filter had no values.
	 */
	LinearLayout[] tableArr = null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_tag);
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
		RelativeLayout rootview = findViewById(R.id.root);

		mAdView = new AdView(this);

		AdRequest adRequest = new AdRequest.Builder().build();
		CommonSingleton comm = CommonSingleton.getInstance();

		// An empty key in the shared singleton falls back to the banner key SplashAct saved under
		// key_ads_banner; if neither is set, the ad unit id is empty.
		if(TextUtils.isEmpty(comm.getBannerAdsKey())){
			SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
			String adkey = sp.getString("key_ads_banner","");
			mAdView.setAdUnitId(adkey);
		}else{
			mAdView.setAdUnitId(comm.getBannerAdsKey());
		}

		// The ad unit id and size are both set before loadAd, as the ads library requires.
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.loadAd(adRequest);

		mAdView.setId(R.id.adView);

		// Anchors the banner to the bottom of the root RelativeLayout at full width, wrapped to
		// the banner's height.
		RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		viewParam.alignWithParent = true;
		viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mAdView.setLayoutParams(viewParam);
		rootview.addView(mAdView);
		init();
	}
	
	/**
	 * 최초화면 initalizing
	 */
	public void init(){
		Intent intent = getIntent();
		// Reads -1 when the extra is missing, which takes the network branch below.
		startType = intent.getIntExtra(IdolsConst.SEARCH_START, -1);
		if(startType==IdolsConst.SEARCH_START_SPLASH){
			String filterData = intent.getStringExtra(IdolsConst.SEARCH_FILTER_JSON);
			try{
				// A null or malformed extra throws here, and the catch below only logs it, leaving
				// no cards and no button handler.
				filterObj = new JSONObject(filterData);
				// Keys match the titles in R.array.filtername by position. A title array longer
				// than three entries makes vals[i] throw, which the catch logs after the earlier
				// cards were already added and before the button handler is set.
				String[] vals = {"groupname","membername","optionq"};
	        	String[] stringArr = getResources().getStringArray(R.array.filtername);
	        	LinearLayout searhLayout = findViewById(R.id.groupLayout);
	        	CardView cardView = null;
	        	tableArr = new LinearLayout[stringArr.length];
	        	for(int i=0;i<stringArr.length;i++){
	        		// A missing key reads as empty, so that filter gets no card.
	        		if(filterObj.optString(vals[i]).isEmpty()){
	        			tableArr[i] = null;
	        			continue;
	        		}
	        		cardView = setCardView();
					// setCardView makes this LinearLayout the card's only child. Here child 0
					// becomes the title and child 1 the table, the order getCheckLayouts relies on
					// when it calls getChildAt(1).
					LinearLayout ll = (LinearLayout)cardView.getChildAt(0);
					ll.addView(setTitleTextView(stringArr[i]));
					// Values are split on semicolons, so "A;B" gives two entries for the table.
					ll.addView(CommonUtil.getFilterTableLayout(getApplicationContext(),vals[i],filterObj.optString(vals[i]).split(";")));
					searhLayout.addView(cardView);
					tableArr[i] = ll;
				}
				AppCompatButton button = findViewById(R.id.test);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getCheckLayouts fills query as a side effect, so it must run before
						// either branch reads query.
						if(getCheckLayouts() == 0){
							Toast.makeText(getApplicationContext(), getString(R.string.error_serach_not_check), Toast.LENGTH_SHORT).show();
						}else{
							//select idol
							if(startType == IdolsConst.SEARCH_START_SPLASH){
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), MainAct.class);
								intent.putExtra("query", query);
								SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								ed.putString("key_last_query", query);
								// commit writes synchronously, so the query is stored before
								// MainAct starts.
								ed.commit();
								startActivity(intent);
								finish();
							}else{ //question change
								SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								ed.putString("key_last_query", query);
								ed.commit();
								// The reply reaches the caller only if that caller started this
								// activity for a result.
								Intent replyIntent = new Intent();
								replyIntent.putExtra("query",query);
								setResult(RESULT_OK, replyIntent);
								finish();
							}
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			AQuery aq = new AQuery(this);
			// The request carries the package name as packagename. The handler reads the first
			// object of the response's data array, the same shape SplashAct parses.
			String url = IdolsConst.FILTER_SERVER + "/idols/youtubefilter.php";
			HashMap param = new HashMap();
			param.put("packagename", getApplicationContext().getPackageName());
			aq.ajax(url).get(param).showLoading().response((jsonObj,e)->{
				// A null response leaves the screen without cards and the button without a
				// handler.
				if(jsonObj!=null){
				    try {
				        JSONArray jsonArray = new JSONObject(jsonObj)
				                .getJSONArray("data");
				        filterObj = jsonArray.getJSONObject(0);
				        String[] vals = {"groupname","membername","optionq"};
			        	String[] stringArr = getResources().getStringArray(R.array.filtername);
			        	LinearLayout searhLayout = findViewById(R.id.groupLayout);
			        	CardView cardView = null;
			        	tableArr = new LinearLayout[stringArr.length];
			        	for(int i=0;i<stringArr.length;i++){
			        		if(filterObj.optString(vals[i]).isEmpty()){
			        			tableArr[i] = null;
			        			continue;
			        		}
			        		cardView = setCardView();
							LinearLayout ll = (LinearLayout)cardView.getChildAt(0);
							ll.addView(setTitleTextView(stringArr[i]));
							ll.addView(CommonUtil.getFilterTableLayout(getApplicationContext(),vals[i],filterObj.optString(vals[i]).split(";")));
							searhLayout.addView(cardView);
							tableArr[i] = ll;
						}
						AppCompatButton button = findViewById(R.id.test);
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(getCheckLayouts() == 0){
									Toast.makeText(getApplicationContext(), getString(R.string.error_serach_not_check), Toast.LENGTH_SHORT).show();
								}else{
									//select idol
									if(startType == IdolsConst.SEARCH_START_SPLASH){
										SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
										SharedPreferences.Editor ed = sp.edit();
										ed.putString("key_last_query", query);
										ed.commit();
										Intent intent = new Intent();
										intent.setClass(getApplicationContext(), MainAct.class);
										intent.putExtra("query", query);
										startActivity(intent);
										finish();
									}else{ //question change
										SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
										SharedPreferences.Editor ed = sp.edit();
										ed.putString("key_last_query", query);
										ed.commit();
										Intent replyIntent = new Intent();
										replyIntent.putExtra("query",query);
										setResult(RESULT_OK, replyIntent);
										finish();
									}

								}
							}
						});
				    } catch (Exception e2) {
				        e2.printStackTrace();
				    }
				}
			});
		}	
	}

	/**
	 *
	 * check checkbox count
	 * @return
	 */
	public int getCheckLayout(){
		LinearLayout ll = findViewById(R.id.groupLayout);
		int countcheck = 0;
		for(int i=0;i<ll.getChildCount();i++){

			if(ll.getChildAt(i) instanceof TableLayout){
				TableLayout tb = (TableLayout)ll.getChildAt(i);
				for(int k=0;k<tb.getChildCount();k++){
					TableRow tr = (TableRow)tb.getChildAt(k);
					for(int q=0;q<tr.getChildCount();q++){
						CheckBox cb = (CheckBox)tr.getChildAt(q);
						if(cb.isChecked()){
							countcheck++;
							query += cb.getTag()+" ";
						}
					}
				}
			}
		}
		return countcheck;
	}

	/**
	 * Counts checked boxes across the built cards and appends each box's tag plus a space to
	 * query. For example, boxes tagged A and B on an empty query return 2 and make query "A B ".
	 * Null tableArr entries are skipped, and the casts assume every table row holds only
	 * CheckBoxes. It is reached only from the button handler, which is set after tableArr is
	 * built.
	 */
	public int getCheckLayouts(){
		int countcheck = 0;
		for(int i=0;i<tableArr.length;i++){
			if(tableArr[i] != null){
				TableLayout tb = (TableLayout) tableArr[i].getChildAt(1);
				for(int k=0;k<tb.getChildCount();k++){
					TableRow tr = (TableRow)tb.getChildAt(k);
					for(int q=0;q<tr.getChildCount();q++){
						CheckBox cb = (CheckBox)tr.getChildAt(q);
						if(cb.isChecked()){
							countcheck++;
							query += cb.getTag()+" ";
						}
					}
				}
			}
		}
		return countcheck;
	}
	
	/**
	 * Group TitleViews
	 * @param title
	 * @return
	 */
	public TextView setTitleTextView(String title){
		// Margins are 30 raw pixels on every side and are not density-scaled, while
		// setTextSize(24) is in scaled pixels.
		TextView titleView = new TextView(getApplicationContext());
		ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		param.leftMargin = 30;
		param.topMargin = 30;
		param.rightMargin = 30;
		param.bottomMargin = 30;
		titleView.setLayoutParams(param);
		titleView.setTextColor(Color.BLACK);
		titleView.setBackgroundColor(Color.WHITE);
		titleView.setTextSize(24);
		titleView.setText(title);
		return titleView;
	}
	
	/**
	 * Group CardViews
	 * @return
	 */
	public CardView setCardView(){
		// The card wraps one vertical LinearLayout, which callers fetch with getChildAt(0) and
		// fill. setUseCompatPadding adds shadow padding on API 21 and later too, so cards keep the
		// same spacing across versions.
		CardView cardView = new CardView(getApplicationContext());
		ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		param.topMargin = 30;
		param.bottomMargin = 30;
		param.leftMargin = 30;
		param.rightMargin = 30;
		cardView.setLayoutParams(param);
		cardView.setUseCompatPadding(true);
		cardView.setCardElevation(12f);
		
		LinearLayout ll = new LinearLayout(getApplicationContext());
		LinearLayout.MarginLayoutParams llParam = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llParam.topMargin = 30;
		ll.setLayoutParams(llParam);
		ll.setOrientation(LinearLayout.VERTICAL);
		cardView.addView(ll);
		return cardView;
	}
}

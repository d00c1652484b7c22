/*
 * Fetches the app's settings from the filter server and caches four keys in CommonSingleton and in
 * the "data" preferences. It then shows an interstitial ad before handing off to SearchAct. The ad
 * listener is the only path forward: a loaded ad is shown and SearchAct starts when it closes,
 * while a failed load starts SearchAct at once. Either way, SearchAct receives the whole first
 * data object as JSON, so the same response also supplies its filter fields.
 */
package com.video.idols.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.video.idols.R;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAct extends Activity{
    private InterstitialAd mInterstitialAd = null;
    JSONObject data = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        AQuery aquery = new AQuery(this);
        HashMap param = new HashMap();
        param.put("packagename", getApplicationContext().getPackageName());
		aquery.ajax(IdolsConst.FILTER_SERVER + "/idols/youtubefilter.php").get(param).showLoading().response((jsonObj, e)->{
					// A null response means the request failed, and an unreadable one fails below:
					// either shows a toast and closes.
					if(jsonObj!=null){
						try {
							data = new JSONObject(jsonObj);

							JSONArray jsonArray = data
									.getJSONArray("data");
							//set Object
							final JSONObject jsonObjData = jsonArray.getJSONObject(0);
							// getString throws when any of the four keys is missing, which lands
							// in the catch that shows the settings toast and closes.
							CommonSingleton comm = CommonSingleton.getInstance();
							comm.setYoutubeKey(jsonObjData.getString("key_youtube"));
							comm.setBannerAdsKey(jsonObjData.getString("key_ads_banner"));
							comm.setAdsAppKey(jsonObjData.getString("key_ads_id"));
							comm.setSplashAdsKey(jsonObjData.getString("key_ads_splash"));
							//save to sharedprefernce
							SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
							// SearchAct falls back to key_ads_banner from these preferences when
							// the singleton's banner key is empty.
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("key_youtube", jsonObjData.getString("key_youtube"));
							ed.putString("key_ads_banner",jsonObjData.getString("key_ads_banner"));
							ed.putString("key_ads_id",jsonObjData.getString("key_ads_id"));
							ed.putString("key_ads_splash", jsonObjData.getString("key_ads_splash"));
							ed.commit();

							// MobileAds is initialized with the fetched app id before the
							// interstitial is built and loaded.
							MobileAds.initialize(this,comm.getAdsAppKey());
							mInterstitialAd = new InterstitialAd(this);
							mInterstitialAd.setAdUnitId(comm.getSplashAdsKey());
							mInterstitialAd.setAdListener(new AdListener() {
								@Override
								public void onAdLoaded() {
									// Showing the ad defers navigation to onAdClosed.
									mInterstitialAd.show();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									try {
										Intent i = new Intent();
										i.setClass(getApplicationContext(),SearchAct.class);
										i.putExtra(IdolsConst.SEARCH_START, IdolsConst.SEARCH_START_SPLASH);
										// jsonObjData is final, so these listener callbacks can
										// still read it after onCreate returns.
										i.putExtra(IdolsConst.SEARCH_FILTER_JSON, jsonObjData.toString());
										// CLEAR_TOP closes activities above an existing SearchAct
										// in the task instead of stacking another one.
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}catch(Exception e2){}
								}

								@Override
								public void onAdOpened() {
									// Code to be executed when the ad is displayed.
								}

								@Override
								public void onAdLeftApplication() {
									// Code to be executed when the user has left the app.
								}

								@Override
								public void onAdClosed() {
									try {
										Intent i = new Intent();
										i.setClass(getApplicationContext(),SearchAct.class);
										i.putExtra(IdolsConst.SEARCH_START, IdolsConst.SEARCH_START_SPLASH);
										i.putExtra(IdolsConst.SEARCH_FILTER_JSON, jsonObjData.toString());
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}catch(Exception e2){
										e2.printStackTrace();
									}
								}
							});

							AdRequest request = new AdRequest.Builder().build();
							// Nothing moves past the splash until this load reports loaded or
							// failed.
							mInterstitialAd.loadAd(request);
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(this,"SETTINGS COULD NOT BE READ. Please try again later", Toast.LENGTH_SHORT).show();
							finish();
						}
					}else{
						//불러오기 오류
						Toast.makeText(this,"NETWORK IS NOT CONNECTED. Please Your network setting ", Toast.LENGTH_SHORT).show();
						finish();
					}
		});
	}
}

package com.video.idols.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aquery.AQuery;
import com.video.idols.R;
import com.video.idols.adpater.YoutubeListAdapter;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;
import com.video.idols.event.YoutubeListItemClickListener;
import com.video.idols.util.CommonUtil;
import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the YouTube search results for query. The last row loads the next page, a tapped row
 * opens YoutubeNativeAct, and the filter button changes the query through SearchAct.
 */
public class MainAct extends Activity implements YoutubeListItemClickListener, YoutubeListAdapter.EndlessScrollListener {
	private static final int REQUEST_SEARCH = 100;
	String query = "";
	/**
	 * Token of the page after the last one loaded; null when there is none or it is loading.
	 */
	String nextPageToken = null;
	ArrayList<YoutubeSearchVo> list = new ArrayList<>();
	YoutubeListAdapter adapter = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		query = getIntent().getStringExtra("query");

		RecyclerView listRecyclerView = findViewById(R.id.recyclerview);
		listRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		adapter = new YoutubeListAdapter(getApplicationContext());
		adapter.setList(list);
		adapter.setOnYoutubeListItemClickListener(this);
		adapter.setOnEndlessScrollListener(this);
		listRecyclerView.setAdapter(adapter);
		// YoutubeNativeAct plays through this same list.
		CommonSingleton.getInstance().setArrayList(list);

		findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SearchAct.class);
				intent.putExtra(IdolsConst.SEARCH_START, IdolsConst.SEARCH_START_MAIN);
				startActivityForResult(intent, REQUEST_SEARCH);
			}
		});
		search(null);
	}

	/**
	 * Searches YouTube for query; a null pageToken starts a new list, any other appends that page.
	 */
	void search(final String pageToken) {
		HashMap<String, String> param = new HashMap<>();
		param.put("part", "snippet");
		param.put("type", "video");
		param.put("maxResults", "20");
		param.put("q", query);
		param.put("key", CommonSingleton.getInstance().getYoutubeKey());
		if (pageToken != null) {
			param.put("pageToken", pageToken);
		}
		new AQuery(this).ajax(IdolsConst.YOUTUBE_SERVER + "/youtube/v3/search").get(param).showLoading().response((jsonObj, e) -> {
			if (jsonObj != null) {
				try {
					JSONObject ret = new JSONObject(jsonObj);
					// read before the list changes, so an unreadable answer leaves it as shown
					ArrayList<YoutubeSearchVo> found = CommonUtil.getYoutubeSearchList(ret.getJSONArray("items"));
					if (found == null) {
						return;
					}
					if (pageToken == null) {
						list.clear();
					}
					list.addAll(found);
					nextPageToken = ret.optString("nextPageToken", null);
					adapter.notifyDataSetChanged();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else if (pageToken != null) {
				// the page failed: the next time the last row shows, it is asked for again
				nextPageToken = pageToken;
			}
		});
	}

	@Override
	public boolean onLoadMore(int pos) {
		if (nextPageToken == null) {
			return false;
		}
		String pageToken = nextPageToken;
		nextPageToken = null;
		search(pageToken);
		return true;
	}

	@Override
	public void onItemClick(YoutubeSearchVo youtubeSearchVo, int position) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), YoutubeNativeAct.class);
		intent.putExtra("videoId", youtubeSearchVo.getVideoId());
		intent.putExtra("idx", position);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
			query = data.getStringExtra("query");
			nextPageToken = null;
			search(null);
		}
	}
}

/*
 * Plays a YouTube video above a tabbed list that switches between the shared search results and
 * videos related to the starting one. The player arrives asynchronously through
 * onInitializationSuccess and the related list through a Data API search, and either may finish
 * first. For that reason onItemClick checks for a missing player, and the related-list handler
 * checks which tab is selected. doLayout places player and list side by side in landscape or
 * stacked in portrait, and hides the list in fullscreen. The fullscreen callback, configuration
 * changes and back presses all drive that layout.
 */
package com.video.idols.act;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aquery.AQuery;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.video.idols.R;
import com.video.idols.adpater.YoutubeListAdapter;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;
import com.video.idols.event.YoutubeListItemClickListener;
import com.video.idols.util.CommonUtil;
import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeNativeAct extends YouTubeFailureRecoveryAct implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener,YoutubeListItemClickListener {
    /**
     * SENSOR_PORTRAIT, which also allows upside-down portrait, needs API 9 (Gingerbread); older
     * devices get fixed portrait.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    private View otherViews;
	private LinearLayout baseLayout;
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Mirrors the player's fullscreen state; onFullscreen sets it and onBackPressed clears it.
     */
    private boolean fullscreen;
    /**
     * Starts as the video from the videoId extra and drives both the related search and the first
     * load. onItemClick replaces it while the player is not ready.
     */
    String videoId = "";
    int position = 0;
    YoutubeListAdapter adapter = null;
    private ViewPager pager = null;
    
    ArrayList<YoutubeSearchVo> list = null;
    ArrayList<YoutubeSearchVo> relativeList = null;
    // The list position indexes: list, or relativeList after a tap on the related tab.
    ArrayList<YoutubeSearchVo> playList = null;
    
    //Tab Layout
    TabLayout tabLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag hides the status bar for the whole activity, independently of the
        // player's own fullscreen mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube_player_native);
        baseLayout = findViewById(R.id.layout);
        playerView = findViewById(R.id.player);
        otherViews = findViewById(R.id.other_views);
        
        videoId = this.getIntent().getStringExtra("videoId");
        // Index into playList from which onVideoEnded advances.
        position = this.getIntent().getIntExtra("idx", 0);
    
        CommonSingleton comm = CommonSingleton.getInstance();
        // player stays null until onInitializationSuccess; the click, fullscreen and end handlers
        // call it directly.
        playerView.initialize(comm.getYoutubeKey(), this);
        
        RecyclerView listRecyclerView = findViewById(R.id.recyclerview);
        listRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRecyclerView.setLayoutManager(layoutManager);
        adapter = new YoutubeListAdapter(getApplicationContext());
        // Taken from the shared singleton, so this screen shows whatever list was stored there
        // before it started.
        list = CommonSingleton.getInstance().getArrayList();
        playList = list;
        adapter.setList(list);
        listRecyclerView.setAdapter(adapter);
        adapter.setOnYoutubeListItemClickListener(this);
        //tablelayout
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.taboriginal)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tabrelative)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the original list and tab 1 the related videos, in the order the tabs
                // were added above.
                if(tab.getPosition() == 0){
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }else{
                    // relativeList stays null until the related-video request succeeds, so
                    // selecting this tab earlier hands null to the adapter until the answer.
                    adapter.setList(relativeList);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        
      //관련 리스트 
        AQuery aq = new AQuery(this);
        // Asks the Data API search for up to 20 videos related to videoId. videoSyndicated=true
        // limits results to videos that can be played outside YouTube.
        String url = IdolsConst.YOUTUBE_SERVER + "/youtube/v3/search?part=snippet&type=video&videoSyndicated=true&maxResults=20&relatedToVideoId="+videoId+"&key="+comm.getYoutubeKey();
        aq.ajax(url).get().showLoading().response((jsonObj, e)->{
        	if(jsonObj!=null){
        		try {
					JSONObject ret = new JSONObject(jsonObj);
		    		JSONArray items = ret.getJSONArray("items");
		    		relativeList = CommonUtil.getYoutubeSearchList(items);
		    		// Refreshes the adapter only when the related tab is already showing;
		    		// otherwise onTabSelected picks up relativeList later.
		    		if(tabLayout.getSelectedTabPosition() == 1){
		    			adapter.setList(relativeList);
		    			adapter.notifyDataSetChanged();
		    		}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
        	}
        });
        // Runs before the player exists and with fullscreen false, so only the non-fullscreen
        // branch is taken here.
        doLayout();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setPlayerStateChangeListener(this);
        setControlsEnabled();
        // With this flag, the player rotates the screen to landscape when it enters fullscreen and
        // back when it leaves.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        player.setOnFullscreenListener(this);         
        // wasRestored is true when the player library restored an earlier state, such as after a
        // configuration change, so playback resumes instead of reloading videoId.
        if (!wasRestored) {
            player.loadVideo(videoId);
        } else {
        	player.play();
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onClick(View v) {
        // Toggles from the cached fullscreen flag; the layout itself changes when the player
        // reports back through onFullscreen.
        player.setFullscreen(!fullscreen);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, this locks portrait and lets the player rotate to landscape for
        // fullscreen. When unchecked, it follows the sensor and clears only that flag, keeping the
        // other control flags.
        int controlFlags = player.getFullscreenControlFlags();
        if (isChecked) {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION;
        }
        player.setFullscreenControlFlags(controlFlags);
    }

    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to
            // GONE and the player should be laid out across the whole screen.
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            otherViews.setVisibility(View.GONE);
        } else {
            // This layout is up to you - this is just a basic example. The important thing is to know
            // whether or not the player is in fullscreen mode.
            otherViews.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams otherParams = otherViews.getLayoutParams();
            
            // Side by side: the player's zero width with weight 1 gives it a weighted share of the
            // row, and otherViews fills the height beside it.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
            	otherParams.width = 0;
            	playerParams.width = 0;
            	playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            	otherParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.weight = 1;
            	baseLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
            	// Stacked: the player spans the width at its natural height, and weight 0 clears
            	// the landscape weight.
            	otherParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            	playerParams.weight = 0;
            	otherParams.height = 0;
                baseLayout.setOrientation(LinearLayout.VERTICAL);
            }
            setControlsEnabled();
        }
    }
    
    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        // Playback is resumed on every fullscreen change, so a paused video starts playing when
        // fullscreen is toggled.
        if(!player.isPlaying())
        	player.play();    
        doLayout();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this instead of restarting the activity only for configuration changes the
        // manifest declares as handled. It re-lays out for the new orientation.
        doLayout();
    }

    private void setControlsEnabled() {
    }

    @Override
    public void onLoaded(String loadedVideoId) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {
    	// Wraps after the last entry; with 3 items, position 2 becomes 0. An empty list makes
    	// position 1 and playList.get throws.
    	if(position == playList.size()-1){
    		position = 0;
    	}else{
    		position++;
    	}
    	if(player.isPlaying()){
    		player.pause();
    	}    	
    	YoutubeSearchVo vo = playList.get(position);
    	player.loadVideo(vo.getVideoId());    	
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {

    }

    @Override
    public void onLoading() {
    	
    }
    
    @Override
    public void onBackPressed() {
        // Repeats doLayout's non-fullscreen layout directly, then clears the flag before asking
        // the player to leave fullscreen. Any onFullscreen(false) callback that follows then lays
        // out again.
        if (fullscreen) {

        	otherViews.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams playerParams =
                    (LinearLayout.LayoutParams) playerView.getLayoutParams();
            
            ViewGroup.LayoutParams otherParams = otherViews.getLayoutParams();
            
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
            	otherParams.width = 0;
            	playerParams.width = 0;
            	playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            	otherParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.weight = 1;
            	baseLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
            	otherParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            	playerParams.weight = 0;
            	otherParams.height = 0;
                baseLayout.setOrientation(LinearLayout.VERTICAL);
            }
            fullscreen = false;
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

	@Override
	public void onItemClick(YoutubeSearchVo vo, int position) {
		// The index comes from whichever list the adapter shows; onVideoEnded advances through it.
		playList = tabLayout.getSelectedTabPosition() == 0 ? list : relativeList;
		this.position = position;
		if(player == null){
			// Not initialized yet: onInitializationSuccess loads videoId.
			videoId = vo.getVideoId();
			return;
		}
		if(player.isPlaying()){
    		player.pause();
    	}
    	player.loadVideo(vo.getVideoId());
	}
	
	@Override
    protected void onDestroy() {
        // player stays null if initialization never succeeded; when it exists, release frees its
        // resources.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}

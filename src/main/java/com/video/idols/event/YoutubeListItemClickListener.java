/*
 * Callback for a tapped list row, given its item and adapter position.
 */
package com.video.idols.event;

import com.video.idols.vo.YoutubeSearchVo;

/**
 * 리스트 뷰 클릭 리스너
 */
public interface YoutubeListItemClickListener {
    public void onItemClick(YoutubeSearchVo youtubeSearchVo, int position);
}

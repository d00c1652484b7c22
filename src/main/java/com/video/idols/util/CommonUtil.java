/*
 * Turns a JSON array of YouTube search results into a list of value objects, and builds a white
 * TableLayout of check boxes, one per given name and three per row. Both static helpers catch any
 * exception and print its stack trace; the parser then returns null, while the layout builder
 * returns the table with whatever rows were added before the failure.
 */
package com.video.idols.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommonUtil {

    /**
     * youtube search list get
     */
    public static ArrayList<YoutubeSearchVo> getYoutubeSearchList(JSONArray arrItem) {
        try {
            ArrayList<YoutubeSearchVo> arrVo = new ArrayList<>();
            for (int i = 0; i < arrItem.length(); i++) {
                YoutubeSearchVo youtubeSearchVo = new YoutubeSearchVo();
                // isNull is true both when videoId is absent and when it is JSON null, so such
                // items are skipped instead of being added with empty fields.
                if (!arrItem.getJSONObject(i).getJSONObject("id").isNull("videoId")) {
                    youtubeSearchVo.setTitle(arrItem.getJSONObject(i).getJSONObject("snippet").getString("title"));
                    youtubeSearchVo.setVideoId(arrItem.getJSONObject(i).getJSONObject("id").getString("videoId"));
                    youtubeSearchVo.setPublishedAt(arrItem.getJSONObject(i).getJSONObject("snippet").getString("publishedAt"));
                    youtubeSearchVo.setDescription(arrItem.getJSONObject(i).getJSONObject("snippet").getString("description"));
                    // A missing thumbnails, high or url key throws a JSONException, which discards
                    // the whole list rather than just this item.
                    youtubeSearchVo.setThumbnailUrl(arrItem.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                    arrVo.add(youtubeSearchVo);
                }
            }
            return arrVo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null on any parse failure but an empty list for an empty array, so they must
        // check for both.
        return null;
    }

    /**
     * 아이돌 검색 시 필터적용할수 있는 TableLayout
     * @param context 해당 화면 context
     * @param arrName 검색시에 보여줄 연예인 이름 리스트
     * @return TableLayout
     */
    public static TableLayout getFilterTableLayout(Context context, String type, String[] arrName) {
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tableLayout.setBackgroundColor(Color.WHITE);
        tableLayout.setStretchAllColumns(true);
        try {

            // j is declared outside the loop because the inner loop leaves it at i + 3, which
            // becomes the next i; for 7 names, rows start at 0, 3 and 6, and the last row holds
            // one box.
            int j = 0;
            // each row holds up to three check boxes
            for (int i = 0; i < arrName.length; i = j) {
                if (arrName.length > i) {
                    TableRow row = new TableRow(context);
                    row.setLayoutParams(tableLayout.getLayoutParams());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setGravity(Gravity.CENTER);

                    for (j = i; j < i + 3; ++j) {
                        if (arrName.length > j) {
                            CheckBox chkBox = new CheckBox(context);
                            chkBox.setPadding(0, 30, 0, 30);
                            chkBox.setTextColor(Color.BLACK);
                            chkBox.setText(arrName[j]);
                            // The tag repeats the name so a caller can read the selected names
                            // from the check boxes.
                            chkBox.setTag(arrName[j]);
                            // With a single name the box is checked and disabled, so that filter
                            // can never be cleared.
                            if(arrName.length == 1){
                                chkBox.setEnabled(false);
                                chkBox.setChecked(true);
                            }
                            row.addView(chkBox);
                        }
                    }
                    tableLayout.addView(row);
                } else { continue; }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null arrName throws inside the try, so an empty table with no rows is returned.
        return tableLayout;
    }
}

/*
 * Shows a list of HomeListInfo items as a grid of rows, each with four equal-width cells, and
 * reuses rows and cells across calls to setData. setData works out how many rows are needed and
 * creates any row that does not yet exist, filling it with four inflated item views that each
 * carry a ViewHolder tag. It then binds items to cells through setViewData, which loads the icon
 * with Glide and sets two texts. Cells past the end of the list become invisible, and rows past
 * the last needed one are hidden.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.home.HomeListInfo;

import java.util.List;

public class AQIGridView extends LinearLayout {

  private static final int COLUMN_COUNT = 4;

  public AQIGridView(Context context) {
    super(context);
  }

  public AQIGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AQIGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setData(List<HomeListInfo> list) {
    // Ceiling division: 10 items give 10 / 4 = 2 plus 1 for the remainder, so 3 rows, while 8
    // items give exactly 2.
    int rowCount = list.size() / COLUMN_COUNT + (list.size() % COLUMN_COUNT > 0 ? 1 : 0);
    int i, j;
    for (i = 0; i < rowCount; i++) {
      // The cast requires every child of this layout to be a row LinearLayout, as created below.
      LinearLayout row = (LinearLayout) getChildAt(i);
      if (row == null) {
        row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);
        addView(row, layoutParams);
        // A new row always gets all four cells at once, so getChildAt(j) in the binding loop finds
        // a cell for every column.
        for (j = 0; j < COLUMN_COUNT; j++) {
          // Zero width with weight 1 splits the row's width equally among the four cells.
          layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
          layoutParams.weight = 1;
          row.addView(createItemView(), layoutParams);
        }
      } else {
        // Undoes the GONE set at the end of an earlier call with a shorter list.
        row.setVisibility(VISIBLE);
      }
      for (j = 0; j < COLUMN_COUNT; j++) {
        // Row 2, column 1 maps to list position 2 * 4 + 1 = 9.
        int position = i * COLUMN_COUNT + j;
        View view = row.getChildAt(j);
        if (list.size() > position) {
          setViewData(view, list.get(position));
        } else {
          // INVISIBLE keeps the cell's space, so the remaining cells stay a quarter width; with 10
          // items, the third row shows positions 8 and 9, and its last two cells are invisible.
          view.setVisibility(INVISIBLE);
        }
      }
    }
    // hide rows left over from a previous, longer list
    if (i < getChildCount()) {
      for (int k = i; k < getChildCount(); k++) {
        getChildAt(k).setVisibility(View.GONE);
      }
    }
  }


  private void setViewData(View view, HomeListInfo item) {
    // Needed because a reused cell may have been made invisible by an earlier, shorter list.
    view.setVisibility(VISIBLE);
    // The tag is the ViewHolder attached in createItemView, so findViewById runs only once per
    // cell.
    ViewHolder holder = (ViewHolder) view.getTag();
    Glide.with(getContext()).load(item.getIcon()).into(holder.mIvLifeAqi);
    holder.mTvLifeAqiType.setText(item.getLv());
    holder.mTvLifeAqiTitle.setText(item.getCate());
  }

  private View createItemView() {
    // Inflated with no parent; the layout params come from the row.addView call that adds this
    // view.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_life_aqi_grid, null);
    view.setTag(new ViewHolder(view));
    return view;
  }


  class ViewHolder {

    private final ImageView mIvLifeAqi;
    private final TextView mTvLifeAqiType;
    private final TextView mTvLifeAqiTitle;

    public ViewHolder(View view) {
      mIvLifeAqi = view.findViewById(R.id.iv_life_aqi);
      mTvLifeAqiType = view.findViewById(R.id.tv_life_aqi_type);
      mTvLifeAqiTitle = view.findViewById(R.id.tv_life_aqi_title);
    }
  }
}

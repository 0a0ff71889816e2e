/*
 * Shows city search results as a RecyclerView list and passes the tapped City to the listener
 * given to the constructor. Each row shows the city, district and province joined by full-width
 * commas. When a search key has been set, every match in that text is wrapped in a black font tag
 * and rendered as HTML. A separator line is hidden under the last row.
 */
package com.pelnotor.sunshine.weather.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

import java.util.List;

public class CitySearchResultAdapter extends RecyclerView.Adapter<CitySearchResultAdapter.ViewHolder> {

    Context context;
    /**
     * Text to highlight; null or empty shows rows as plain text. Setting it does not rebind
     * anything, so it only affects rows bound afterwards.
     */
    String key;
    List<City> searchResult;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(City city);
    }

    public CitySearchResultAdapter(Context context, List<City> searchResult, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.searchResult = searchResult;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CitySearchResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_citysearch, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CitySearchResultAdapter.ViewHolder viewHolder, int position) {
        City city = searchResult.get(position);
        String cityInfo = city.cname + "，" + city.district + "，" + city.province;
        if (TextUtils.isEmpty(key)) {
            viewHolder.tvCityName.setText(cityInfo);
        } else {
            // the search key is matched literally, not as a regular expression
            String highlightCityinfo = cityInfo.replace(key, "<font color=#000>" + key + "</font>");
            viewHolder.tvCityName.setText(Html.fromHtml(highlightCityinfo));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags are dropped, so a quick burst of taps
                // reports the city once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onItemClickListener.onItemClick(city);
            }
        });

        // Both branches are needed because holders are recycled: a holder that was last and is
        // rebound to another row must show its line again.
        if (position == getItemCount() - 1) {
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return searchResult.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCityName;
        View bottomLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.cityName);
            bottomLine = itemView.findViewById(R.id.bottomline);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }
}

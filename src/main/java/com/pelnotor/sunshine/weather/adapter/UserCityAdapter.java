/*
 * Backs a ListView of the user's saved cities, each wrapped in a CityManageFragment.EditableCity
 * whose editModeOn flag switches a row between normal and edit layouts. getView recycles rows
 * through a ViewHolder stored in the view tag, then shows the name, the temperature and a weather
 * icon. Deleting through a row's icon and moving through onItemExchange change the constructor's
 * list in place and call notifyDataSetChanged.
 */
package com.pelnotor.sunshine.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.curve.widget.weatherview.WeatherUtils;
import com.pelnotor.sunshine.weather.fragment.CityManageFragment;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

import java.util.List;

public class UserCityAdapter extends BaseAdapter {

    Context context;
    List<CityManageFragment.EditableCity> userCityList;

    public UserCityAdapter(Context context, List<CityManageFragment.EditableCity> userCityList) {
        this.context = context;
        this.userCityList = userCityList;
    }

    @Override
    public int getCount() {
        return userCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return userCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever a city is deleted or moved.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag instead.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_usercity, null);
            viewHolder = new ViewHolder();
            viewHolder.itemView = view;
            viewHolder.ivDelete = view.findViewById(R.id.delete);
            viewHolder.ivDrager = view.findViewById(R.id.city_drager);
            viewHolder.tvCityName = view.findViewById(R.id.cityName);
            viewHolder.tvTemperature = view.findViewById(R.id.tv_temperature);
            viewHolder.ivTempType = view.findViewById(R.id.iv_temp_type);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CityManageFragment.EditableCity editableCity = userCityList.get(position);
        // Edit mode shows the delete and drag icons and uses dp_6/dp_10 padding. Normal mode hides
        // both icons with GONE, so they take no space, and uses dp_16/dp_20.
        if (editableCity.editModeOn) {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivDrager.setVisibility(View.VISIBLE);
            int padding6 = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
            int padding10 = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
            viewHolder.itemView.setPadding(padding6, padding10, padding6,padding10);
        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivDrager.setVisibility(View.GONE);
            int padding16 = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
            int padding20 = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
            viewHolder.itemView.setPadding(padding16,padding20, padding16,padding20);
        }

        viewHolder.tvCityName.setText(editableCity.city.cname);
        // The temperature and its icon appear only together, and an empty or null temperature
        // hides both. The icon is chosen from temperatureType.
        if (!TextUtils.isEmpty(editableCity.city.temperature)) {
            viewHolder.tvTemperature.setVisibility(View.VISIBLE);
            viewHolder.ivTempType.setVisibility(View.VISIBLE);
            viewHolder.tvTemperature.setText(editableCity.city.temperature);
            viewHolder.ivTempType.setImageResource(WeatherUtils.getDayWeatherIcon(editableCity.city.temperatureType));
        } else {
            viewHolder.tvTemperature.setVisibility(View.GONE);
            viewHolder.ivTempType.setVisibility(View.GONE);
        }

        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onItemDelete(position);
            }
        });

        ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    public void onItemDelete(int position) {
        userCityList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Moves rather than swaps: with [A, B, C], onItemExchange(0, 2) removes A to get [B, C], then
     * inserts it at index 2 to get [B, C, A]. The end index applies to the list after removal, and
     * the result is always true.
     */
    public boolean onItemExchange(int startPostion, int endPosition) {
        CityManageFragment.EditableCity data = userCityList.get(startPostion);
        userCityList.remove(startPostion);
        userCityList.add(endPosition, data);
        notifyDataSetChanged();
        return true;
    }

    private static class ViewHolder {
        View itemView;
        ImageView ivDelete;
        ImageView ivDrager;
        TextView tvCityName;
        TextView tvTemperature;
        ImageView ivTempType;
    }
}

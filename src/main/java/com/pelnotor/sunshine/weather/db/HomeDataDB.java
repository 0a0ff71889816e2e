/*
 * Stores home screen data per city in the WEATHER_COMMON database. HomeTabBean keeps its home
 * object and list as JSON strings, so insertHomeData serializes them before writing and
 * queryHomeData parses them back after reading. cleanUnusedInfo deletes rows for cities missing
 * from the given list.
 */
package com.pelnotor.sunshine.weather.db;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelnotor.sunshine.weather.dao.HomeTabBeanDao;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.home.HomeFistData;
import com.pelnotor.sunshine.weather.model.home.HomeListData;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class HomeDataDB {

    //保存APP首页

    public static void insertHomeData(HomeTabBean homeData, String cityId) {
        if (TextUtils.isEmpty(cityId) || homeData == null) {
            return;
        }
        // Serializes home and list into their string fields; queryHomeData reverses this with the
        // same JsonParseUtil.
        homeData.setHomeStr(JsonParseUtil.obj2Json(homeData.getHome()));
        homeData.setListStr(JsonParseUtil.obj2Json(homeData.getList()));
        homeData.setCityId(cityId);
        CommonGreenDaoHelper.getInstance().getDaoSession().getHomeTabBeanDao().insertOrReplace(homeData);
    }

    //查询home表
    public static HomeTabBean queryHomeData(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        // unique() returns null when no row matches and throws if more than one row has this
        // cityId.
        HomeTabBean homeTabBean = CommonGreenDaoHelper.getInstance().getDaoSession()
                .getHomeTabBeanDao().queryBuilder()
                .where(HomeTabBeanDao.Properties.CityId.eq(cityId))
                .build().unique();
        if(homeTabBean != null){
            homeTabBean.setCityId(cityId);
            homeTabBean.setHome(JsonParseUtil.parseJson(homeTabBean.getHomeStr(),HomeFistData.class));
            // The anonymous TypeToken subclass keeps the generic List<HomeListData> type, so Gson
            // builds list items of the right class.
            homeTabBean.setList(JsonParseUtil.parseJson(homeTabBean.getListStr(),new TypeToken<List<HomeListData>>() {
            }.getType()));
        }
        return homeTabBean;
    }

    //删除home表
    public static void deleteHomeData(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        // Deletes in SQL directly; entities already loaded in the session stay in its cache.
        CommonGreenDaoHelper.getInstance().getDaoSession()
                .getHomeTabBeanDao().queryBuilder()
                .where(HomeTabBeanDao.Properties.CityId.eq(cityId))
                .buildDelete().executeDeleteWithoutDetachingEntities();

    }

    //清除相关信息
    public static void cleanUnusedInfo(List<City> cities) {
        // cities must not be null. An empty list deletes nothing rather than every row.
        if (cities.isEmpty()) {
            return;
        }
        HomeTabBeanDao homeTabBeanDao = CommonGreenDaoHelper.getInstance().getDaoSession().getHomeTabBeanDao();
        // Each listed city adds a CityId != cid condition, and only rows that match all of them
        // are deleted.
        WhereCondition whereCondition = HomeTabBeanDao.Properties.CityId.notEq(cities.get(0).cid);
        if (cities.size() == 1) {
            homeTabBeanDao.queryBuilder()
                    .where(whereCondition)
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            // Example: cids A, B, C give whereCondition CityId != A and this array [!= B, != C].
            // where() ANDs them, so only rows for A, B and C survive.
            WhereCondition[] whereConditions = new WhereCondition[cities.size() - 1];
            for (int i = 1; i < cities.size(); i++) {
                City item = cities.get(i);
                whereConditions[i - 1] = HomeTabBeanDao.Properties.CityId.notEq(item.cid);
            }
            // 查询的时候和上一步是不一样的地方，要有 and 的处理
            homeTabBeanDao.queryBuilder()
                    .where(whereCondition, whereConditions)
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}

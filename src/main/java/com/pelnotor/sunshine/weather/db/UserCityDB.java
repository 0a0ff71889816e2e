/*
 * Reads and writes the user's city list in the WEATHER_DATA database through GreenDaoHelper's
 * shared session. Single rows are looked up or deleted by citycode, and the full list is read in
 * descending id order.
 */
package com.pelnotor.sunshine.weather.db;

import android.text.TextUtils;

import com.pelnotor.sunshine.weather.dao.UserCityInfoDao;
import com.pelnotor.sunshine.weather.model.user.UserCityInfo;

import java.util.List;

public class UserCityDB {

    //添加数据
    public static void insertUserCityData(UserCityInfo city) {
        if (city != null) {
            GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().insertOrReplace(city);
        }
    }

    //更新城市信息
    public static void updateUserCityData(UserCityInfo city) {
        if (city != null) {
            // update() only changes an existing row matched by the entity's key; unlike
            // insertOrReplace it does not add one.
            GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().update(city);
        }
    }


    //添加数据
    public static void insertListUserCity(List<UserCityInfo> list) {
        if (list != null && list.size() > 0) {
            // Writes the list last to first, so the descending-id read returns it in order.
            java.util.Collections.reverse(list);
            // Collections.reverse above reorders the caller's own list in place; the whole batch
            // is then written in one transaction.
            GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().insertOrReplaceInTx(list);
        }
    }
    //查询城市信息表
    public static List<UserCityInfo> queryUserCityData() {
        return GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().queryBuilder().orderDesc(UserCityInfoDao.Properties.Id).build().list();
    }
    //查询一条城市信息
    public static UserCityInfo queryUserCityData(String code) {
        if(!TextUtils.isEmpty(code)) {
            // Returns null for an empty code or when nothing matches; unique() throws if several
            // rows share the code.
            return GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().queryBuilder().where(UserCityInfoDao.Properties.Citycode.eq(code)).build().unique();
        }else{
            return null;
        }
    }
    //删除数据表数据
    public static void deleteUserCityAllData(String code) {
        if(!TextUtils.isEmpty(code)) {
            GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().queryBuilder().where(UserCityInfoDao.Properties.Citycode.eq(code)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    //删除数据表数据
    public static void deleteUserCityAllData() {
        // The delete has no condition, so it removes every row of the table.
        GreenDaoHelper.getInstance().getDaoSession().getUserCityInfoDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

}

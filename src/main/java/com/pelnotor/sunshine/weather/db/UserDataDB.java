/*
 * Stores UserInfo rows in the WEATHER_COMMON database; rows are looked up by the Customer column
 * and deleted by uid.
 */
package com.pelnotor.sunshine.weather.db;

import com.pelnotor.sunshine.weather.dao.UserInfoDao;
import com.pelnotor.sunshine.weather.model.user.UserInfo;

public class UserDataDB {

    //添加数据
    public static void insertUserData(UserInfo userInfo) {
        if (userInfo != null) {
            CommonGreenDaoHelper.getInstance().getDaoSession().getUserInfoDao().insertOrReplace(userInfo);
        }
    }

    //查询用户信息表
    public static UserInfo queryUserData(int type) {

        // type is matched against Customer; the result is null if nothing matches, and unique()
        // throws when two rows share the value.
        return CommonGreenDaoHelper.getInstance().getDaoSession()
                .getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.Customer.eq(type))
                .build().unique();
    }

    public static void deleteUserData(UserInfo userInfo) {
        // Unlike insertUserData there is no null check, so userInfo must be non-null.
        CommonGreenDaoHelper.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Uid.eq(userInfo.getUid())).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}

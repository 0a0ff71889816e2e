/*
 * Holds one DAO per entity for a single session. Each DAO gets its own clone of the master's
 * config, so identity-scope caches are per session and never shared between sessions. Registering
 * entity classes lets the generic AbstractDaoSession methods route each entity to its DAO. clear
 * empties all three caches at once.
 */
package com.pelnotor.sunshine.weather.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.pelnotor.sunshine.weather.model.home.HomeTabBean;
import com.pelnotor.sunshine.weather.model.user.UserCityInfo;
import com.pelnotor.sunshine.weather.model.user.UserInfo;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig homeTabBeanDaoConfig;
    private final DaoConfig userCityInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final HomeTabBeanDao homeTabBeanDao;
    private final UserCityInfoDao userCityInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. A DAO class missing from the master's
        // map would make get return null and throw here.
        homeTabBeanDaoConfig = daoConfigMap.get(HomeTabBeanDao.class).clone();
        homeTabBeanDaoConfig.initIdentityScope(type);

        userCityInfoDaoConfig = daoConfigMap.get(UserCityInfoDao.class).clone();
        userCityInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        homeTabBeanDao = new HomeTabBeanDao(homeTabBeanDaoConfig, this);
        userCityInfoDao = new UserCityInfoDao(userCityInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO so generic calls such as insert or load on the session
        // reach the right table.
        registerDao(HomeTabBean.class, homeTabBeanDao);
        registerDao(UserCityInfo.class, userCityInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    /**
     * After clearing, later loads build fresh objects from the database instead of returning
     * cached ones.
     */
    public void clear() {
        homeTabBeanDaoConfig.clearIdentityScope();
        userCityInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public HomeTabBeanDao getHomeTabBeanDao() {
        return homeTabBeanDao;
    }

    public UserCityInfoDao getUserCityInfoDao() {
        return userCityInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}

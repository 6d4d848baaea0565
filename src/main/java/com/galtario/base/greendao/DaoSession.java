/*
 * Holds one greenDAO session over a database and gives it one DAO for device records and one for
 * music records. The constructor clones each shared DaoConfig so the identity caches belong to
 * this session alone. It then sets their scope type, builds the DAOs and registers each one by
 * entity class, so the base session's generic methods can route to them. clear empties those
 * caches without touching any stored rows.
 */
package com.galtario.base.greendao;

import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.player.bean.MusicBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DeviceBeanDao deviceBeanDao;
    private final MusicBeanDao musicBeanDao;

    private final DaoConfig deviceBeanDaoConfig;
    private final DaoConfig musicBeanDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope belongs to this session, not to other sessions built from
        // the same map.
        deviceBeanDaoConfig = daoConfigMap.get(DeviceBeanDao.class).clone();
        deviceBeanDaoConfig.initIdentityScope(type);

        musicBeanDaoConfig = daoConfigMap.get(MusicBeanDao.class).clone();
        musicBeanDaoConfig.initIdentityScope(type);

        deviceBeanDao = new DeviceBeanDao(deviceBeanDaoConfig, this);
        musicBeanDao = new MusicBeanDao(musicBeanDaoConfig, this);

        registerDao(DeviceBean.class, deviceBeanDao);
        registerDao(MusicBean.class, musicBeanDao);
    }

    public void clear(){
        deviceBeanDaoConfig.clearIdentityScope();
        musicBeanDaoConfig.clearIdentityScope();
    }

    public DeviceBeanDao getDeviceBeanDao(){
        return deviceBeanDao;
    }
    public MusicBeanDao getMusicBeanDao(){
        return musicBeanDao;
    }
}

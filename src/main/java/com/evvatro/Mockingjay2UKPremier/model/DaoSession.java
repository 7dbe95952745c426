/*
 * Session on the app's database, holding one DAO an entity.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final VideoDao videoDao;
    private final CloudNotificationDao cloudNotificationDao;

    /**
     * Each DAO gets its own clone of the master's config, so the identity scope set up here
     * belongs to this session alone. Sessions opened with different scope types then share no
     * cached entities.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // VideoDao must have been registered in DaoMaster, or get returns null and the clone
        // throws.
        DaoConfig videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);
        DaoConfig cloudNotificationDaoConfig = daoConfigMap.get(CloudNotificationDao.class).clone();
        cloudNotificationDaoConfig.initIdentityScope(type);
        videoDao = new VideoDao(videoDaoConfig, this);
        cloudNotificationDao = new CloudNotificationDao(cloudNotificationDaoConfig, this);
        // DAOs are registered by entity class so the session's generic calls that take an entity
        // can find the matching DAO.
        registerDao(Video.class, videoDao);
        registerDao(CloudNotification.class, cloudNotificationDao);
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public CloudNotificationDao getCloudNotificationDao() {
        return cloudNotificationDao;
    }
}

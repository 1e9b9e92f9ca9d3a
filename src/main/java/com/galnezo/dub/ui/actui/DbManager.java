package com.galnezo.dub.ui.actui;

import com.galnezo.dub.data.bean.RecordBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * Database Manager
 * Responsible for managing database operations
 */
public class DbManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DbManager instance;

    private LiteOrm liteOrm;

    /**
     * Public, so a separate LiteOrm can be passed instead of the shared one from DatabaseManager.
     */
    public DbManager(LiteOrm liteOrm) {
        this.liteOrm = liteOrm;
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(DatabaseManager.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Delete bean data
     *
     * @param deleteBeans List of beans to delete
     * @return Result of the delete, 0 for a null or empty list
     */
    public long deleteBeans(List<RecordBean> deleteBeans) {
        // A null or empty list never reaches the ORM.
        if (deleteBeans != null && deleteBeans.size() >= 1) {
            return liteOrm.delete(deleteBeans);
        }
        return 0;
    }

    /**
     * Query all data
     *
     * @return All data beans
     */
    public List<RecordBean> queryAll() {
        return liteOrm.query(RecordBean.class);
    }

    /**
     * Insert single bean, replacing on conflict
     *
     * @param bean Bean to insert
     * @return Result of the insert
     */
    public long insertBean(RecordBean bean) {
        // Replace means a row with the same key is overwritten instead of the insert failing.
        return liteOrm.insert(bean, ConflictAlgorithm.Replace);
    }
}

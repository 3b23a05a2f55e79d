/*
 * Records one sync session as a Realm object: construction gives it a random UUID, the current
 * time as create_at and sync set to true, while close_at stays null until setClose_at is called.
 */
package com.zalvatix.afitmexapp.dataBase;

import io.realm.RealmObject;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class SyncDB extends RealmObject {
    String uuid;
    Date create_at;
    Date close_at;
    boolean sync;

    public SyncDB() {
        uuid = UUID.randomUUID().toString();
        create_at = Calendar.getInstance().getTime();
        sync = true;
    }

    public Date getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Date create_at) {
        this.create_at = create_at;
    }

    public Date getClose_at() {
        return close_at;
    }

    public void setClose_at(Date close_at) {
        this.close_at = close_at;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}

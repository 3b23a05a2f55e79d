/*
 * Holds one precount record as a Realm object whose annotated fields map to JSON keys through
 * Gson, and moves it through a simple lifecycle. createNew fills a fresh record with status 1,
 * type "normal", a zero scan count and a creation timestamp; start stamps the start time once;
 * addScan bumps the counter; finish sets status 2, raises byUpdate and stores the elapsed minutes
 * between start and finish. update copies another record's data fields into this one. Timestamps
 * written here are strings in yyyy-MM-dd HH:mm:ss form in the device's default time zone.
 */
package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrecountingDB extends RealmObject {

    /**
     * Realm fills this backlink with the StocktakingDB objects whose precountingDBS list contains
     * this record; the constructor's null only satisfies the final field.
     */
    @LinkingObjects("precountingDBS")
    private final RealmResults<StocktakingDB> stocktakingDBSOwner;

    @PrimaryKey
    private String uuid;
    @SerializedName("id")
    private Integer id;
    @SerializedName("counting_id")
    private Integer counting_id;
    @SerializedName("user_id_created")
    private Integer user_id_created;
    @SerializedName("user_id_canceled")
    private Integer user_id_canceled;
    @SerializedName("time")
    private String time;
    @SerializedName("status")
    private Integer status;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("canceled_at")
    private String canceled_at;
    @SerializedName("stocktaking_id")
    private Integer stocktaking_id;
    @SerializedName("area")
    private String area;
    @SerializedName("verified")
    private Integer verified;
    @SerializedName("type")
    private String type;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("finishTime")
    private String finishTime;

    private RealmList<PivotDB> pivotDBS;

    /**
     * These flags are local; update copies byUpdate but keeps this record's requestClose and
     * closeForAdmin.
     */
    private boolean byUpdate;
    private boolean requestClose;
    private boolean closeForAdmin;

    @SerializedName("total_scans")
    private Integer total_scans;

    public PrecountingDB() {
        stocktakingDBSOwner = null;
        byUpdate = false;
        requestClose = false;
        closeForAdmin = false;
    }

    public RealmResults<StocktakingDB> getStocktakingDBSOwner() {
        return stocktakingDBSOwner;
    }

    /**
     * total_scans is unboxed for the addition, so it must already hold a value, which createNew
     * sets to 0.
     */
    public void addScan(){
        setTotal_scans(getTotal_scans() + 1);
    }

    /**
     * Keeps the first start: later calls leave an existing startTime unchanged.
     */
    public void start(){
        if (getStartTime() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            setStartTime(dateFormat.format(cal.getTime()));
        }
    }

    /**
     * The null check below looks at the argument, while the elapsed time is read from the
     * startTime field.
     */
    public void finish(String startTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String finishTimeAux =dateFormat.format(cal.getTime());

        setByUpdate(true);
        setStatus(2);
        this.finishTime = finishTimeAux;
        // With no start time, the start is set to the same moment as the finish, so time becomes
        // "0.00".
        if (startTime == null) {
            setStartTime(dateFormat.format(cal.getTime()));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both stamps are parsed back at second precision, so milliseconds are dropped; for
            // example start 10:00:00 and finish 10:01:30 give 90000 ms, 1.5 minutes, stored as
            // "1.50".
            Date startTimeDate = sdf.parse(getStartTime());
            Date finisTimeDate = sdf.parse(finishTimeAux);

            long elapsed = finisTimeDate.getTime() - startTimeDate.getTime();

            double elapsedInMin = elapsed / 1000d / 60d;
            // String.format uses the default locale, which may write a comma as decimal separator;
            // the replace keeps a dot.
            this.time = String.format("%.2f", elapsedInMin).replace(",", ".");

        } catch (ParseException e) {
            // On a parse failure time keeps its previous value, while status, byUpdate and
            // finishTime are already set.
            e.printStackTrace();
        }
    }

    /**
     * Initializes a locally created record; id and uuid are not set here.
     */
    public void createNew(String nameArea, Integer stocktaking) {
        this.stocktaking_id = stocktaking;
        this.area = nameArea;
        setStatus(1);
        this.type = "normal";
        setTotal_scans(0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        this.created_at = dateFormat.format(cal.getTime());
    }

    /**
     * Overwrites each data field with that record's value, nulls included; uuid, pivotDBS,
     * requestClose and closeForAdmin are left as they are.
     */
    public void update(PrecountingDB that) {
        setId(that.getId());
        this.counting_id = that.getCounting_id();
        this.user_id_created = that.getUser_id_created();
        this.user_id_canceled = that.getUser_id_canceled();
        this.time = that.getTime();
        setStatus(that.getStatus());
        this.created_at = that.getCreated_at();
        this.canceled_at = that.getCanceled_at();
        this.stocktaking_id = that.getStocktaking_id();
        this.area = that.getArea();
        this.verified = that.getVerified();
        this.type = that.getType();
        setByUpdate(that.isByUpdate());
        setTotal_scans(that.getTotal_scans());
        setStartTime(that.getStartTime());
        this.finishTime = that.getFinishTime();
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getId() {
        return id;
    }

    public Integer getCounting_id() {
        return counting_id;
    }

    public Integer getUser_id_created() {
        return user_id_created;
    }

    public Integer getUser_id_canceled() {
        return user_id_canceled;
    }

    public String getTime() {
        return time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCanceled_at() {
        return canceled_at;
    }

    public Integer getStocktaking_id() {
        return stocktaking_id;
    }

    public String getArea() {
        return area;
    }

    public Integer getVerified() {
        return verified;
    }

    public String getType() {
        return type;
    }

    public Integer getTotal_scans() {
        return total_scans;
    }

    public void setTotal_scans(Integer total_scans) {
        this.total_scans = total_scans;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setByUpdate(boolean byUpdate) {
        this.byUpdate = byUpdate;
    }

    public RealmList<PivotDB> getPivotDBS() {
        return pivotDBS;
    }

    public boolean isByUpdate() {
        return byUpdate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRequestClose(boolean requestClose) {
        this.requestClose = requestClose;
    }

    public boolean isRequestClose() {
        return requestClose;
    }

    public boolean isCloseForAdmin() {
        return closeForAdmin;
    }

    public void setCloseForAdmin(boolean closeForAdmin) {
        this.closeForAdmin = closeForAdmin;
    }
}

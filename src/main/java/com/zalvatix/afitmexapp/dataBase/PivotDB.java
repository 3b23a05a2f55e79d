/*
 * Realm-stored link between a precounting and a product, holding the counted quantity, the
 * theoretical quantity, the scanned code and a count, with Gson names for the server fields. A new
 * record starts with byDelete and byUpdate false and visible true. createNew fills a local record
 * and stamps created_at with the current time, and update overwrites the data fields from a server
 * copy. updateQuantity sets byUpdate only when the record already has an id. precountingOwner and
 * productOwner return the PrecountingDB and ProductDB rows whose pivotDBS lists contain this
 * record.
 */
package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PivotDB extends RealmObject {

    //ATTRIBUTOS

    @PrimaryKey
    private String uuid;

    @SerializedName("id")
    private Integer id;

    @SerializedName("precounting_id")
    private Integer precounting_id;

    @SerializedName("product_id")
    private Integer product_id;

    @SerializedName("precounting_uuid")
    private String precounting_uuid;

    @SerializedName("product_uuid")
    private String product_uuid;

    @SerializedName("quantity")
    private Float quantity;

    @SerializedName("code")
    private String code;

    @SerializedName("count")
    private Integer count;

    @SerializedName("created_at")
    private String created_at;

    /**
     * byDelete, byUpdate and visible have no serialized names and hold local state. They change
     * only through setDelete, setUpdate, updateQuantity and setVisible; update never touches them.
     */
    private boolean byDelete;

    private boolean byUpdate;

    private boolean visible;

    @SerializedName("theoretical")
    private Float theoretical;

    /**
     * Both linking fields name "pivotDBS", and Realm resolves that field name separately in
     * PrecountingDB and in ProductDB.
     */
    @LinkingObjects("pivotDBS")
    private final RealmResults<PrecountingDB> precountingOwner;

    @LinkingObjects("pivotDBS")
    private final RealmResults<ProductDB> productOwner;



    //CONSTRUCTORS

    public PivotDB(){
        this.precountingOwner = null;
        this.productOwner = null;
        this.byDelete = false;
        this.byUpdate = false;
        this.visible = true;
    }

    public RealmResults<PrecountingDB> getPrecountingOwner() {
        return precountingOwner;
    }

    public RealmResults<ProductDB> getProductOwner() {
        return productOwner;
    }

    public void createNew(Integer precounting_id, Integer product_id, String uuidPrecounting, String uuidProduct,
                        Float quantity, String codeBar, int count, Float theoretical){
        this.precounting_id = precounting_id;
        this.product_id = product_id;
        this.precounting_uuid = uuidPrecounting;
        this.product_uuid = uuidProduct;
        this.quantity = quantity;
        this.code = codeBar;
        this.count = count;
        this.theoretical = theoretical;
        // created_at is written with a four-digit year and a 24-hour clock, in the device's
        // default time zone, in the same text shape the server field uses.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dateFormat.format(Calendar.getInstance().getTime());
        this.created_at = date;
    }

    /**
     * Every data field is copied, including created_at, but uuid and the three local flags are
     * not. A pending delete, update or hidden state set locally therefore survives a merge with a
     * server copy.
     */
    public void update(PivotDB pivotDB){
        this.id = pivotDB.getId();
        this.precounting_id = pivotDB.getPrecounting_id();
        this.product_id = pivotDB.getProduct_id();
        this.precounting_uuid = pivotDB.getPrecounting_uuid();
        this.product_uuid = pivotDB.getProduct_uuid();
        this.quantity = pivotDB.getQuantity();
        this.code = pivotDB.getCode();
        this.count = pivotDB.getCount();
        this.created_at = pivotDB.getCreated_at();
        this.theoretical = pivotDB.getTheoretical();
    }

    /* GETTES AND SETTERS*/


    public boolean isByDelete() {
        return byDelete;
    }

    public boolean isByUpdate() {
        return byUpdate;
    }

    public boolean isVisible() {
        return visible;
    }

    public Integer getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setPrecounting_uuid(String precounting_uuid) {
        this.precounting_uuid = precounting_uuid;
    }

    public void setPrecounting_id(Integer precounting_id) {
        this.precounting_id = precounting_id;
    }


    public String getUuid() {
        return uuid;
    }

    public String getPrecounting_uuid() {
        return precounting_uuid;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public Float getQuantity() {
        return quantity;
    }

    public String getCode() {
        return code;
    }

    public void setDelete(boolean byDelete){
        this.byDelete = byDelete;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * The id argument decides whether the change is flagged. updateQuantity(5f, 12) sets quantity
     * to 5 and byUpdate to true, while updateQuantity(5f, null) only sets the quantity. The method
     * never sets byUpdate back to false.
     */
    public void updateQuantity(Float quantity, Integer id){
        this.quantity = quantity;
        if(id!=null)
        setUpdate(true);
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUpdate(boolean update){
        this.byUpdate = update;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Float getTheoretical() {
        return theoretical;
    }

    public Integer getPrecounting_id() {
        return precounting_id;
    }

    public Integer getProduct_id() {
        return product_id;
    }
}

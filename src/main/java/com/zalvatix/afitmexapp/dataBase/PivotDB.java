package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zalvatix_afitmexapp_dataBase_PivotDBRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Realm row tying one precounting to one product with its counted quantity. uuid is the local
 * primary key. id, precounting_id and product_id are the server's values. Gson maps the snake_case
 * JSON names.
 */
public class PivotDB extends RealmObject implements com_zalvatix_afitmexapp_dataBase_PivotDBRealmProxyInterface {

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
     * byDelete, byUpdate and visible have no SerializedName and are local state. update() never
     * copies them, so a server refresh keeps pending flags.
     */
    private boolean byDelete;

    private boolean byUpdate;

    private boolean visible;

    @SerializedName("theoretical")
    private Float theoretical;

    /**
     * Both backlinks follow a list named pivotDBS, one on PrecountingDB and one on ProductDB.
     * Realm fills them. Renaming either list needs the matching annotation changed.
     */
    @LinkingObjects("pivotDBS")
    private RealmResults<PrecountingDB> precountingOwner;

    @LinkingObjects("pivotDBS")
    private RealmResults<ProductDB> productOwner;



    //CONSTRUCTORS

    public PivotDB(){
        // A managed proxy must get its object context before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults: no owners, not marked for delete or update, and visible.
        realmSet$precountingOwner(null);
        realmSet$productOwner(null);
        realmSet$byDelete(false);
        realmSet$byUpdate(false);
        realmSet$visible(true);
    }

    public RealmResults<PrecountingDB> getPrecountingOwner() {
        return realmGet$precountingOwner();
    }

    public RealmResults<ProductDB> getProductOwner() {
        return realmGet$productOwner();
    }

    /**
     * uuid and id stay unset. count is a primitive int, boxed on store. theoretical and quantity
     * may be null.
     */
    public void createNew(Integer precounting_id, Integer product_id, String uuidPrecounting, String uuidProduct,
                        Float quantity, String codeBar, int count, Float theoretical){
        realmSet$precounting_id(precounting_id);
        realmSet$product_id(product_id);
        realmSet$precounting_uuid(uuidPrecounting);
        realmSet$product_uuid(uuidProduct);
        realmSet$quantity(quantity);
        realmSet$code(codeBar);
        realmSet$count(count);
        realmSet$theoretical(theoretical);
        // Uses the default locale and time zone, with no zone in the text. HH is the 24-hour
        // clock, so 2:05:09 PM is written 14:05:09.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dateFormat.format(Calendar.getInstance().getTime());
        realmSet$created_at(date);
    }

    /**
     * Copies every server field, including created_at, over the local one. uuid and the flags
     * byDelete, byUpdate and visible keep their values.
     */
    public void update(PivotDB pivotDB){
        realmSet$id(pivotDB.getId());
        realmSet$precounting_id(pivotDB.getPrecounting_id());
        realmSet$product_id(pivotDB.getProduct_id());
        realmSet$precounting_uuid(pivotDB.getPrecounting_uuid());
        realmSet$product_uuid(pivotDB.getProduct_uuid());
        realmSet$quantity(pivotDB.getQuantity());
        realmSet$code(pivotDB.getCode());
        realmSet$count(pivotDB.getCount());
        realmSet$created_at(pivotDB.getCreated_at());
        realmSet$theoretical(pivotDB.getTheoretical());
    }

    /* GETTES AND SETTERS*/


    public boolean isByDelete() {
        return realmGet$byDelete();
    }

    public boolean isByUpdate() {
        return realmGet$byUpdate();
    }

    public boolean isVisible() {
        return realmGet$visible();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public String getCreated_at() {
        return realmGet$created_at();
    }

    public void setPrecounting_uuid(String precounting_uuid) {
        realmSet$precounting_uuid(precounting_uuid);
    }

    public void setPrecounting_id(Integer precounting_id) {
        realmSet$precounting_id(precounting_id);
    }


    public String getUuid() {
        return realmGet$uuid();
    }

    public String getPrecounting_uuid() {
        return realmGet$precounting_uuid();
    }

    public String getProduct_uuid() {
        return realmGet$product_uuid();
    }

    public Float getQuantity() {
        return realmGet$quantity();
    }

    public String getCode() {
        return realmGet$code();
    }

    /**
     * Only flags the row. The object itself stays stored.
     */
    public void setDelete(boolean byDelete){
        realmSet$byDelete(byDelete);
    }

    public Integer getCount() {
        return realmGet$count();
    }

    /**
     * quantity always changes. byUpdate is set only when id is non-null, and a null id never
     * clears an earlier flag.
     */
    public void updateQuantity(Float quantity, Integer id){
        realmSet$quantity(quantity);
        if(id!=null)
        setUpdate(true);
    }

    public void setProduct_uuid(String product_uuid) {
        realmSet$product_uuid(product_uuid);
    }

    public void setProduct_id(Integer product_id) {
        realmSet$product_id(product_id);
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * Also set by updateQuantity. Passing false here is the only way the flag goes back down.
     */
    public void setUpdate(boolean update){
        realmSet$byUpdate(update);
    }

    public void setVisible(boolean visible) {
        realmSet$visible(visible);
    }

    public Float getTheoretical() {
        return realmGet$theoretical();
    }

    public Integer getPrecounting_id() {
        return realmGet$precounting_id();
    }

    public Integer getProduct_id() {
        return realmGet$product_id();
    }

    @Override
    public boolean realmGet$byDelete() {
        return byDelete;
    }

    @Override
    public boolean realmGet$byUpdate() {
        return byUpdate;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public Integer realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public RealmResults realmGet$precountingOwner() {
        return precountingOwner;
    }

    @Override
    public Integer realmGet$precounting_id() {
        return precounting_id;
    }

    @Override
    public String realmGet$precounting_uuid() {
        return precounting_uuid;
    }

    @Override
    public RealmResults realmGet$productOwner() {
        return productOwner;
    }

    @Override
    public Integer realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$product_uuid() {
        return product_uuid;
    }

    @Override
    public Float realmGet$quantity() {
        return quantity;
    }

    @Override
    public Float realmGet$theoretical() {
        return theoretical;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public boolean realmGet$visible() {
        return visible;
    }

    @Override
    public void realmSet$byDelete(boolean byDelete) {
        this.byDelete = byDelete;
    }

    @Override
    public void realmSet$byUpdate(boolean byUpdate) {
        this.byUpdate = byUpdate;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$count(Integer count) {
        this.count = count;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    public void realmSet$precountingOwner(RealmResults precountingOwner) {
        this.precountingOwner = precountingOwner;
    }

    @Override
    public void realmSet$precounting_id(Integer precounting_id) {
        this.precounting_id = precounting_id;
    }

    @Override
    public void realmSet$precounting_uuid(String precounting_uuid) {
        this.precounting_uuid = precounting_uuid;
    }

    public void realmSet$productOwner(RealmResults productOwner) {
        this.productOwner = productOwner;
    }

    @Override
    public void realmSet$product_id(Integer product_id) {
        this.product_id = product_id;
    }

    @Override
    public void realmSet$product_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    @Override
    public void realmSet$quantity(Float quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$theoretical(Float theoretical) {
        this.theoretical = theoretical;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }
}

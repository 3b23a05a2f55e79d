// Stand-in for Realm Java (which can't be had here): the accessor interface that PivotDB implements.
package io.realm;

public interface com_zalvatix_afitmexapp_dataBase_PivotDBRealmProxyInterface {
    boolean realmGet$byDelete();
    boolean realmGet$byUpdate();
    String realmGet$code();
    Integer realmGet$count();
    String realmGet$created_at();
    Integer realmGet$id();
    RealmResults realmGet$precountingOwner();
    Integer realmGet$precounting_id();
    String realmGet$precounting_uuid();
    RealmResults realmGet$productOwner();
    Integer realmGet$product_id();
    String realmGet$product_uuid();
    Float realmGet$quantity();
    Float realmGet$theoretical();
    String realmGet$uuid();
    boolean realmGet$visible();
    void realmSet$byDelete(boolean byDelete);
    void realmSet$byUpdate(boolean byUpdate);
    void realmSet$code(String code);
    void realmSet$count(Integer count);
    void realmSet$created_at(String created_at);
    void realmSet$id(Integer id);
    void realmSet$precounting_id(Integer precounting_id);
    void realmSet$precounting_uuid(String precounting_uuid);
    void realmSet$product_id(Integer product_id);
    void realmSet$product_uuid(String product_uuid);
    void realmSet$quantity(Float quantity);
    void realmSet$theoretical(Float theoretical);
    void realmSet$uuid(String uuid);
    void realmSet$visible(boolean visible);
}

// Stand-in for Realm Java (which can't be had here): the accessor interface that CodeDB implements.
package io.realm;

public interface com_zalvatix_afitmexapp_dataBase_CodeDBRealmProxyInterface {
    boolean realmGet$asosiate();
    String realmGet$code();
    Integer realmGet$id();
    Integer realmGet$multiplier();
    Integer realmGet$product_id();
    RealmResults realmGet$produyctOwner();
    String realmGet$uuid();
    void realmSet$asosiate(boolean asosiate);
    void realmSet$code(String code);
    void realmSet$id(Integer id);
    void realmSet$multiplier(Integer multiplier);
    void realmSet$product_id(Integer product_id);
    void realmSet$uuid(String uuid);
}

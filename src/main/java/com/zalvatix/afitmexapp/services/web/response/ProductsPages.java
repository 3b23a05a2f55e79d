/*
 * Page of products; getProducts returns the inherited data list itself.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.zalvatix.afitmexapp.dataBase.ProductDB;

import java.util.List;

public class ProductsPages extends Page<ProductDB> {

    public List<ProductDB> getProducts() {
        return data;
    }
}

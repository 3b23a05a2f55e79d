/*
 * Page of stocktakings; getStocktaking returns the inherited data list itself, or null if "data"
 * was absent.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.services.web.response.Page;

import java.util.List;

public class Stocktakings extends Page<StocktakingDB> {

    public List<StocktakingDB> getStocktaking() {
        return data;
    }
}

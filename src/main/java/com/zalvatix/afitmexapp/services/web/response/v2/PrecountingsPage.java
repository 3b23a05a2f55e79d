/*
 * Page of precountings; getData returns the inherited data list, which is null when the response
 * has no "data" key.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.services.web.response.Page;

import java.util.List;

public class PrecountingsPage extends Page<PrecountingDB> {

    public List<PrecountingDB> getData() {
        return data;
    }
}

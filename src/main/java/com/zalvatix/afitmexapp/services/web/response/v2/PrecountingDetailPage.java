/*
 * Page of pivots for one precounting's detail; getData hands out the inherited list itself, not a
 * copy.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.services.web.response.Page;

import java.util.List;

public class PrecountingDetailPage extends Page<PivotDB> {

    public List<PivotDB> getData() {
        return data;
    }
}

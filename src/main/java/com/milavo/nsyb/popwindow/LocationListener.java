/*
 * Callbacks through which a location popup reports a picked province, city and county with its
 * type, a picked unit or an error, and gets its anchor view.
 */
package com.milavo.nsyb.popwindow;

import android.view.View;

import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.ProductUnitEntity;

public interface LocationListener {

    void onSelectedLocation(int type, String location,
                            CityDTO proviceCityDTO, CityDTO cityCityDTO,
                            CityDTO countyCityDTO);

    void onGetLocationError(String errorMsg);

    void onSelectedUnit(ProductUnitEntity unit);

    View getParentView();

}

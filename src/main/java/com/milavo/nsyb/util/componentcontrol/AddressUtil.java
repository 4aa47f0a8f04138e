/*
 * Checks whether a city name appears in the spcial_city string-array resource, taking either a
 * plain String or the area field of a CityDTO.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.CityDTO;

public class AddressUtil
{
    public static boolean isSpcialCity(Context mContext, String city)
    {
        boolean result = false;
        String[] city_array = mContext.getResources().getStringArray(
                R.array.spcial_city);

        LogUtil.e("city=" + city);

        for (String city_item : city_array)
        {
            // The match is exact and case-sensitive because equals is called on the array item, so
            // a null city never matches and the result is false.
            if (city_item.equals(city))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isSpcialCity(Context mContext, CityDTO city)
    {
        LogUtil.e("city  is null=" + (city == null));
        // A null DTO returns false at once, without reading the resource.
        if (city != null)
        {
            return isSpcialCity(mContext, city.area);
        }
        else
        {
            return false;
        }
    }
}

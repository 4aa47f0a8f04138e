/*
 * City or area node with public fields, where toString returns only area, so a list or spinner
 * showing these objects displays the area text. equals and hashCode use the same five fields
 * (area, areaID, father, id, isParent) and leave areaType out, so two nodes that differ only in
 * areaType are equal.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

public class CityDTO implements Serializable {
    public String area;
    public String areaID;
    public String areaType;
    public String father;
    public int id;
    public boolean isParent;

    @Override
    public String toString() {
        return area;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityDTO cityDTO = (CityDTO) o;

        if (id != cityDTO.id) return false;
        if (isParent != cityDTO.isParent) return false;
        // Precondition: area must be non-null on this object, because it is dereferenced without a
        // null check.
        if (!area.equals(cityDTO.area)) return false;
        if (areaID != null ? !areaID.equals(cityDTO.areaID) : cityDTO.areaID != null)
            return false;
        return !(father != null ? !father.equals(cityDTO.father) : cityDTO.father != null);

    }

    @Override
    public int hashCode() {
        // Fields are combined as result = 31 * result + field, in the same order that equals
        // checks them, so equal objects always produce equal hashes.
        int result = area.hashCode();
        result = 31 * result + (areaID != null ? areaID.hashCode() : 0);
        result = 31 * result + (father != null ? father.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + (isParent ? 1 : 0);
        return result;
    }
}

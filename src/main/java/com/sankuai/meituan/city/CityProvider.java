package com.sankuai.meituan.city;

import com.sankuai.meituan.model.dao.City;

import java.util.List;

/**
 * Gives CityController the list of known cities, in which it looks up cities by id.
 */
public interface CityProvider {

    List<City> getCityList();
}

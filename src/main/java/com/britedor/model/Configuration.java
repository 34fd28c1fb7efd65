package com.britedor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Backend configuration from /api/v1/config/dashboard. A set brand id binds the app to that brand.
 */
@Data
@NoArgsConstructor
public class Configuration {

    @Expose @SerializedName("brand_id") private Integer brandId = null;
    @Expose @SerializedName("single_brand") private boolean singleBrand;
    @Expose @SerializedName("promotions_enabled") private boolean promotionsEnabled;
    @Expose @SerializedName("allow_stats") private boolean allowStats;
    @Expose @SerializedName("currency") private String currency;
}

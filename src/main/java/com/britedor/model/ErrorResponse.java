package com.britedor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of a failed request; the error code tells the cause.
 */
@Data
@NoArgsConstructor
public class ErrorResponse {

    @Expose @SerializedName("error_code") private int errorCode;
}

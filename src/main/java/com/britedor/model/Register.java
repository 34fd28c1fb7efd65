package com.britedor.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request body for /api/v1/register.
 */
@Data
@NoArgsConstructor
public class Register {
}

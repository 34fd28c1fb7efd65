/*
 * Lists the role strings a user may hold; each constant carries a string equal to its own
 * identifier, which toString returns.
 */
package com.britedor.model;

public enum UserRole {
  ROLE_BRAND_DIALOGUE_REPORTER("ROLE_BRAND_DIALOGUE_REPORTER"),
  ROLE_BRAND_USER_REPORTER("ROLE_BRAND_USER_REPORTER"),
  ROLE_BRAND_USER("ROLE_BRAND_USER"),
  ROLE_BRAND_ADMIN("ROLE_BRAND_ADMIN"),
  ROLE_ADMIN("ROLE_ADMIN"),
  ROLE_APP_USER("ROLE_APP_USER");

  public final String name;

  UserRole(String name) {
    this.name = name;
  }

  @Override public String toString() {
    return name;
  }
}

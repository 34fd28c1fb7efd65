package com.britedor.configuration;

/**
 * Immutable holder for the API endpoint, client credentials and debug flag. Each getInstance call
 * builds a new object with the same values (the url from the system property api.url, if set).
 */
public class ApiConfiguration {

    public final String url;
    public final String clientID;
    public final String clientSecret;
    public final boolean debug;

    private ApiConfiguration(final String url, final String clientID, final String clientSecret, final boolean debug) {
        this.url = url;
        this.clientID = clientID;
        this.clientSecret = clientSecret;
        this.debug = debug;
    }

    public static final ApiConfiguration getInstance() {
        return new ApiConfiguration(
                System.getProperty("api.url", "https://api.service.example"),
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                false);
    }

}

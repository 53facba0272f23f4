/*
 * Its toString encrypts the JSON {"test":"123"} built from the preset field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

public class TestRSARequest extends BaseRSARequest {

    String test = "123";
}

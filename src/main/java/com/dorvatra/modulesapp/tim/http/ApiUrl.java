/*
 * Holds one public static, non-final string field.
 */
package com.dorvatra.modulesapp.tim.http;

public class ApiUrl {


    public static String DEFAULT_IMAGE_ADRESS = "dfdfdf";

}

package com.ralvano.hindibook;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String Eng_API_URL = "http://www.scripture-api.example/api/v2.0/";
  public static final String Hindi_API_URL = "http://www.scripture-api.example/hindi/api/v1.0/";
  public static final String APPLICATION_ID = "com.ralvano.hindibook";
  public static final String Eng_postdetails = "http://www.scripture-api.example/api/v2.0/postdetails.php?postid=";
  public static final String Hindi_postdetails = "http://www.scripture-api.example/hindi/api/v1.0/postdetails.php?postid=";
  public static final String Eng_spinnerurl = "http://www.scripture-api.example/api/v2.0/spinner.php";
  public static final String Hindi_spinnerurl = "http://www.scripture-api.example/hindi/api/v1.0/spinner.php";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}

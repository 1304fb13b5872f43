package cz.dorvezo.cloudsoftphoneWhitelabel;

public final class BuildConfig {
  /** Whether the build type is debug */
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "cz.dorvezo.cloudsoftphoneWhitelabel";

  public static final String BUILD_VERSION = "25.2.17";

  /** The build type of the package, such as "debug" or "release" */
  public static final String BUILD_TYPE = "release";
}

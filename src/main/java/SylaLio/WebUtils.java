package SylaLio;

/**
 * Web helpers, with the string helpers of StringUtils.
 */
class WebUtils extends StringUtils {

  /**
   * The last part of path after its last '/'.
   */
  static String getFileName(String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * The URL of the current thread's request, or null.
   */
  static String getRequestUrl() {
    return CurrentRequest.get() == null ? null : CurrentRequest.get().url;
  }
}

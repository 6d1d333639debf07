/*
 * Named string properties, read and changed by key. Every method declares Exception, so callers
 * must handle a failing source.
 */
package SylaLio;

/**
 * A collection of named property values.
 */
public interface PropertySource {

  boolean hasProperty(String key) throws Exception;

  String getProperty(String key) throws Exception;

  void setProperty(String key, String value) throws Exception;

  void setIntProperty(String key, int value) throws Exception;

  void removeProperty(String key) throws Exception;
}

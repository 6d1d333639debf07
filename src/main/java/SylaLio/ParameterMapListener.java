package SylaLio;

import java.util.ArrayList;

/**
 * Takes what a connector reports besides rows: maps parsed from an error and log messages.
 */
public interface ParameterMapListener {

    void onParameterMaps(ArrayList<ParameterMap> maps) throws DriverException;

    void onLog(LogEvent event) throws DriverException;
}

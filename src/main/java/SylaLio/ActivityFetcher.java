package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Reads an activities export file (the item's "url") and hands each activity to the handler as
 * the context's current row, under the names the name map gives to its JSON paths.
 */
public class ActivityFetcher {

    public void fetchActivities(OperationItem metadata, OperationItem params, FetchHandler handler, ArrayList<String> paths,
            Hashtable<String, String> nameMap) throws DriverException {
        String root = paths.get(0);
        XmlStructureConfig request = new XmlStructureConfig();
        request.setUrl(params.get("url"));
        request.setPath(root);
        request.setMethod("get");
        ExecContext context = (ExecContext) metadata.getContext();
        try {
            RequestContext.run(context.getConnection().getConnection(), params, row -> {
                ParameterMap activity = new ParameterMap();
                for (Map.Entry<String, String> e : nameMap.entrySet()) {
                    String path = e.getKey().substring(root.length()).replace('/', '.');
                    activity.set(e.getValue(), row.get(path));
                }
                context.setCurrent(activity);
                handler.mapActivityFields(context);
            }, request);
        } catch (DriverException e) {
            throw e;
        } catch (ProviderException e) {
            throw new DriverException(e.getCode(), e.getMessage(), e);
        }
    }
}

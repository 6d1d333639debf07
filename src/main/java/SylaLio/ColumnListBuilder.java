package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects columns; update makes the ones added so far the list that toList gives.
 */
public class ColumnListBuilder extends ColumnList<ColumnDescriptor> {

  private List<ColumnDescriptor> built = new ArrayList<ColumnDescriptor>();

  public int count() {
    return size();
  }

  public void update() {
    built = new ArrayList<ColumnDescriptor>(this);
  }

  public List<ColumnDescriptor> toList() {
    return built;
  }
}

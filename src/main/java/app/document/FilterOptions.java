package app.document;

import java.util.ArrayList;

/**
 * Plain holder for a filter's label, enabled flag and values.
 */
public class FilterOptions {

  public String label;
  public boolean enabled;
  public ArrayList<String> values;
}

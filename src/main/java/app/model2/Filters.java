package app.model2;

import java.util.List;

public class Filters {
    /** In-app product ids. */
    public List<String> values;
    /** Subscription ids. */
    public List<String> labels;
}

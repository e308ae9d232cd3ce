package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.SOURCE)
public @interface Feature {
    /**
     * Type of the feature.
     */
    String type();

    /**
     * Description of the feature.
     */
    String description();
}

/*
 * Stand-in for Icepick's @State (see Icepick.java): marks a field that is saved with the instance
 * state. Kept at run time, since the stand-in finds these fields by reflection.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
